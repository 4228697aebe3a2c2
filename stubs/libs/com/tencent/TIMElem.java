// Stand-in for the Tencent IM SDK's TIMElem (com.tencent): one part of a message.
package com.tencent;

public class TIMElem {
    public TIMElemType getType() {
        return TIMElemType.Invalid;
    }
}
