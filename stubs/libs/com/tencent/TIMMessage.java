// Stand-in for the Tencent IM SDK's TIMMessage (com.tencent): a message of one or more parts, with its sender, its
// conversation (seen from the signed-in user) and its time.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<TIMElem>();
    String sender;
    TIMConversationType type;
    /** The group id, or the receiving account of a C2C message. */
    String target;
    long timestamp;
    long seq;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().loginUser());
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public TIMConversation getConversation() {
        if (type == null) {
            return null;
        }
        String peer = target;
        if (type == TIMConversationType.C2C && target != null && target.equals(TIMManager.getInstance().loginUser())) {
            peer = sender;
        }
        return TIMManager.getInstance().getConversation(type, peer);
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        // Always ReceiveAndNotify here; the SDK gives the user's receive option for the group.
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }
}
