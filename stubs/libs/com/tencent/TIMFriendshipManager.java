// Stand-in for the Tencent IM SDK's TIMFriendshipManager (com.tencent): the account profiles of the in-memory IM
// service (see TIMManager). It has no friend requests: the friend list is every other account the service knows, as
// in a company directory. setNickName sets the signed-in user's own nickname. Answers come on the main looper.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void getUsersProfile(List<String> users, TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMManager im = TIMManager.getInstance();
        if (!im.checkLogin(cb)) {
            return;
        }
        List<TIMUserProfile> result = new ArrayList<TIMUserProfile>();
        for (String id : users) {
            result.add(im.profile(id));
        }
        im.answer(cb, result);
    }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        TIMManager im = TIMManager.getInstance();
        if (!im.checkLogin(cb)) {
            return;
        }
        List<TIMUserProfile> result = new ArrayList<TIMUserProfile>();
        synchronized (im) {
            for (TIMUserProfile p : im.users.values()) {
                if (!p.getIdentifier().equals(im.loginUser())) {
                    result.add(p);
                }
            }
        }
        im.answer(cb, result);
    }

    public void setNickName(String nick, final TIMCallBack cb) {
        TIMManager im = TIMManager.getInstance();
        final String me = im.loginUser();
        if (me != null) {
            im.profile(me).nickName = nick == null ? "" : nick;
        }
        im.post(new Runnable() {
            public void run() {
                if (me != null) {
                    cb.onSuccess();
                } else {
                    cb.onError(TIMManager.ERR_NOT_LOGGED_IN, "not logged in");
                }
            }
        });
    }
}
