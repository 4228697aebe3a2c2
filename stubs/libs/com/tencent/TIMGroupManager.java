// Stand-in for the Tencent IM SDK's TIMGroupManager (com.tencent): the groups of the in-memory IM service (see
// TIMManager). createGroup makes a group owned by the signed-in user, inviteGroupMember adds accounts to one; answers
// come on the main looper.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private int groupSeq;

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** type is "Public", "Private", "ChatRoom", ...; answers the new group's id. */
    public void createGroup(String type, List<String> members, String name, TIMValueCallBack<String> cb) {
        TIMManager im = TIMManager.getInstance();
        if (!im.checkLogin(cb)) {
            return;
        }
        String id;
        synchronized (im) {
            id = "@TGS#" + (++groupSeq);
            TIMManager.Group g = new TIMManager.Group(new TIMGroupBaseInfo(id, name, type));
            long now = System.currentTimeMillis() / 1000;
            String owner = im.loginUser();
            g.members.add(new TIMGroupMemberInfo(owner, now, TIMGroupMemberRoleType.Owner));
            if (members != null) {
                for (String m : members) {
                    if (!g.hasMember(m)) {
                        g.members.add(new TIMGroupMemberInfo(m, now, TIMGroupMemberRoleType.Normal));
                        im.profile(m);
                    }
                }
            }
            im.groups.put(id, g);
        }
        im.answer(cb, id);
    }

    /**
     * The service's admin side, as the app's backend calls it (not a call of the SDK): makes the group with that id
     * when it is new, adds the accounts it lacks, and gives each account the nickname the backend holds.
     */
    public void importGroup(String id, String type, String name, Map<String, String> nicks) {
        TIMManager im = TIMManager.getInstance();
        synchronized (im) {
            TIMManager.Group g = im.groups.get(id);
            if (g == null) {
                g = new TIMManager.Group(new TIMGroupBaseInfo(id, name, type));
                im.groups.put(id, g);
            }
            for (Map.Entry<String, String> m : nicks.entrySet()) {
                if (!g.hasMember(m.getKey())) {
                    g.members.add(new TIMGroupMemberInfo(m.getKey(), System.currentTimeMillis() / 1000,
                            TIMGroupMemberRoleType.Normal));
                }
                im.profile(m.getKey()).nickName = m.getValue();
            }
        }
    }

    /** The groups the signed-in user is a member of. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        TIMManager im = TIMManager.getInstance();
        if (!im.checkLogin(cb)) {
            return;
        }
        List<TIMGroupBaseInfo> result = new ArrayList<TIMGroupBaseInfo>();
        synchronized (im) {
            for (TIMManager.Group g : im.groups.values()) {
                if (g.hasMember(im.loginUser())) {
                    result.add(g.info);
                }
            }
        }
        im.answer(cb, result);
    }

    /** Adds the accounts that the group lacks; answers one result per account. */
    public void inviteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        TIMManager im = TIMManager.getInstance();
        if (!im.checkLogin(cb)) {
            return;
        }
        List<TIMGroupMemberResult> result = new ArrayList<TIMGroupMemberResult>();
        synchronized (im) {
            TIMManager.Group g = im.groups.get(groupId);
            if (g == null) {
                im.fail(cb, TIMManager.ERR_NO_GROUP, "no group " + groupId);
                return;
            }
            for (String m : members) {
                boolean added = !g.hasMember(m);
                if (added) {
                    g.members.add(new TIMGroupMemberInfo(m, System.currentTimeMillis() / 1000, TIMGroupMemberRoleType.Normal));
                    im.profile(m);
                }
                result.add(new TIMGroupMemberResult(m, added ? 1 : 2));
            }
        }
        im.answer(cb, result);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        TIMManager im = TIMManager.getInstance();
        if (!im.checkLogin(cb)) {
            return;
        }
        List<TIMGroupMemberInfo> result;
        synchronized (im) {
            TIMManager.Group g = im.groups.get(groupId);
            if (g == null) {
                im.fail(cb, TIMManager.ERR_NO_GROUP, "no group " + groupId);
                return;
            }
            result = new ArrayList<TIMGroupMemberInfo>(g.members);
        }
        im.answer(cb, result);
    }
}
