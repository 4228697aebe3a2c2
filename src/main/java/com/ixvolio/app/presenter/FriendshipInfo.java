/*
 * Keeps the user's IM contacts as FriendProfile objects, loaded asynchronously from
 * TIMFriendshipManager. getFriends and isFriend use whatever list the last successful load stored.
 */
package com.ixvolio.app.presenter;

import com.tencent.TIMFriendshipManager;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The user's IM contacts, reloaded on each read and whenever FriendshipEvent reports a new one.
 */
public class FriendshipInfo implements Observer {

    private static FriendshipInfo instance = new FriendshipInfo();

    private List<FriendProfile> friends = new ArrayList<FriendProfile>();

    public static FriendshipInfo getInstance() {
        return instance;
    }

    public void refresh() {
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            // On error the previous list stays as it was.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> list) {
                // A new list is built and then swapped in whole, so isFriend looping over the old
                // list is not disturbed.
                List<FriendProfile> result = new ArrayList<FriendProfile>();
                for (TIMUserProfile profile : list) {
                    result.add(new FriendProfile(profile));
                }
                friends = result;
            }
        });
    }

    public List<FriendProfile> getFriends() {
        // The reload finishes later, so this call returns a copy of the list from the earlier
        // load, which is empty on the first call.
        refresh();
        return new ArrayList<FriendProfile>(friends);
    }

    public boolean isFriend(String id) {
        for (FriendProfile friend : friends) {
            if (friend.getIdentify().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        friends = new ArrayList<FriendProfile>();
    }

    /**
     * Any FriendshipEvent triggers a full reload; the peer id passed as data is not used.
     */
    @Override
    public void update(Observable observable, Object data) {
        refresh();
    }
}
