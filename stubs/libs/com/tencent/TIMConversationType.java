// Stand-in for the Tencent IM SDK's TIMConversationType (com.tencent).
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
