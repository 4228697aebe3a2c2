// Stand-in for the Tencent IM SDK's TIMConversation (com.tencent): the signed-in user's conversation with one account
// (C2C) or one group; its messages live in the in-memory service (TIMManager).
package com.tencent;

import java.util.List;

public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    long readSeq;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        TIMManager.getInstance().send(owner, type, peer, msg, cb);
    }

    /** Up to count messages before lastMsg (or the latest ones when it is null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        TIMManager.getInstance().history(this, count, lastMsg, cb);
    }

    public void setReadMessage() {
        TIMManager.getInstance().markRead(this);
    }

    public long getUnreadMessageNum() {
        return TIMManager.getInstance().unread(this);
    }

    String owner() {
        return owner;
    }
}
