// Stand-in for the Tencent IM SDK's TIMElemType (com.tencent): the kind of one part of a message.
package com.tencent;

public enum TIMElemType {
    Invalid, Text
}
