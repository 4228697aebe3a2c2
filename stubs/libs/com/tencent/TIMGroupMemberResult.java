// Stand-in for the Tencent IM SDK's TIMGroupMemberResult (com.tencent): what an invitation did for one account.
package com.tencent;

public class TIMGroupMemberResult {
    /** 1: added; 2: already a member. */
    private final long result;
    private final String user;

    TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }
}
