package com.ixvolio.app.presenter;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Hands every IM message that arrives to its observers (PushUtil, ConversationUI, ChatActivity),
 * one TIMMessage per notification.
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    /** The one instance, for an observer that leaves without making it listen again (getInstance). */
    public static final MessageEvent instance = new MessageEvent();

    /**
     * Guards against adding the listener to TIMManager twice.
     */
    private boolean listening = false;

    public static synchronized MessageEvent getInstance() {
        // Repeated calls register the listener only once, until clear resets the flag.
        if (!instance.listening) {
            TIMManager.getInstance().addMessageListener(instance);
            instance.listening = true;
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        for (TIMMessage msg : list) {
            onNewMessage(msg);
        }
        return false;
    }

    /** Also called for a message this user sent, so open lists show it too. */
    public void onNewMessage(TIMMessage msg) {
        // Without setChanged, Observable skips notifyObservers. Observers run on the calling
        // thread, which is why the screens post their work to the UI thread.
        setChanged();
        notifyObservers(msg);
    }

    /** Stops listening at logout; the next getInstance() listens again. */
    public void clear() {
        TIMManager.getInstance().removeMessageListener(this);
        listening = false;
    }
}
