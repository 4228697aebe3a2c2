// Stand-in for the Tencent IM SDK's TIMGroupMemberInfo (com.tencent): one member of a group.
package com.tencent;

public class TIMGroupMemberInfo {
    private final String user;
    private final long joinTime;
    private final TIMGroupMemberRoleType role;

    TIMGroupMemberInfo(String user, long joinTime, TIMGroupMemberRoleType role) {
        this.user = user;
        this.joinTime = joinTime;
        this.role = role;
    }

    public String getUser() {
        return user;
    }

    /** Seconds since the epoch. */
    public long getJoinTime() {
        return joinTime;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }
}
