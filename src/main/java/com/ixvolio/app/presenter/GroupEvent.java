package com.ixvolio.app.presenter;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * Reports a group the user was not known to be in, seen when a message from it arrives, so
 * GroupInfo reloads its list.
 */
public class GroupEvent extends Observable implements Observer {

    private static GroupEvent instance = new GroupEvent();

    public static GroupEvent getInstance() {
        return instance;
    }

    public void init() {
        // init wires both links; until it is called no group events are raised.
        MessageEvent.getInstance().addObserver(this);
        addObserver(GroupInfo.getInstance());
    }

    @Override
    public void update(Observable observable, Object data) {
        TIMMessage msg = (TIMMessage) data;
        // The peer of a group conversation is the group id, which is passed on to observers.
        if (msg.getConversation().getType() == TIMConversationType.Group
                && !GroupInfo.getInstance().isInGroup(msg.getConversation().getPeer())) {
            setChanged();
            notifyObservers(msg.getConversation().getPeer());
        }
    }
}
