// Stand-in for the Tencent IM SDK's TIMGroupMemberRoleType (com.tencent): a member's role in a group.
package com.tencent;

public enum TIMGroupMemberRoleType {
    Owner, Admin, Normal, NotMember
}
