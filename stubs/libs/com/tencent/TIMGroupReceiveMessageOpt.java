// Stand-in for the Tencent IM SDK's TIMGroupReceiveMessageOpt (com.tencent): how a member takes a group's messages.
package com.tencent;

public enum TIMGroupReceiveMessageOpt {
    ReceiveAndNotify, NotReceive, ReceiveNotNotify
}
