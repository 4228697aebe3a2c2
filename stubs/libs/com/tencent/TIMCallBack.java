// Stand-in for the Tencent IM SDK's TIMCallBack (com.tencent): the answer to a call that returns no value.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
