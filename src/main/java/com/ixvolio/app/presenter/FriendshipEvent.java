package com.ixvolio.app.presenter;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * Reports a contact not yet in the list, seen when a one-to-one message from them arrives, so
 * FriendshipInfo reloads its list.
 */
public class FriendshipEvent extends Observable implements Observer {

    private static FriendshipEvent instance = new FriendshipEvent();

    public static FriendshipEvent getInstance() {
        return instance;
    }

    public void init() {
        // Observable ignores an observer that is already registered, so calling init again adds no
        // duplicates.
        MessageEvent.getInstance().addObserver(this);
        addObserver(FriendshipInfo.getInstance());
    }

    @Override
    public void update(Observable observable, Object data) {
        // MessageEvent must pass a TIMMessage as data, or this cast fails.
        TIMMessage msg = (TIMMessage) data;
        if (msg.getConversation().getType() == TIMConversationType.C2C
                && !FriendshipInfo.getInstance().isFriend(msg.getConversation().getPeer())) {
            // Without setChanged, notifyObservers does nothing.
            setChanged();
            notifyObservers(msg.getConversation().getPeer());
        }
    }
}
