// Stand-in for the Tencent IM SDK's TIMManager (com.tencent), a messaging and sign-in service that can't be had: a
// plain in-memory service in this process. Any non-empty account signs in; accounts, groups, members and messages live
// here for the life of the process; every call that takes a callback answers on the main looper, as the SDK does.
// deliver(...) plays the service when another account sends a message: it is stored and, when it is for the signed-in
// user, handed to the message listeners. Offline push settings are kept; there is no offline push.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps accounts, groups, conversations and messages in maps and lists guarded by this object's
 * lock, and hands results to callbacks through a Handler on the main looper. Sending and delivery
 * both go through store, which stamps each message with a rising seq and makes the conversations
 * of sender and recipients. history, markRead and unread then scan all stored messages for those
 * that belong to one conversation, comparing seq with that conversation's readSeq.
 */
public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_NO_GROUP = 10010;
    static final int ERR_NOT_MEMBER = 10007;

    private static final TIMManager INSTANCE = new TIMManager();

    static final class Group {
        final TIMGroupBaseInfo info;
        final List<TIMGroupMemberInfo> members = new ArrayList<TIMGroupMemberInfo>();

        Group(TIMGroupBaseInfo info) {
            this.info = info;
        }

        boolean hasMember(String user) {
            for (TIMGroupMemberInfo m : members) {
                if (m.getUser().equals(user)) {
                    return true;
                }
            }
            return false;
        }
    }

    private Handler main;
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<TIMMessageListener>();
    final Map<String, TIMUserProfile> users = new LinkedHashMap<String, TIMUserProfile>();
    final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private final List<TIMMessage> messages = new ArrayList<TIMMessage>();
    private final Map<String, List<TIMConversation>> conversations = new HashMap<String, List<TIMConversation>>();
    private String loginUser;
    private TIMOfflinePushSettings offlinePushSettings;
    private long seq;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any non-blank identifier signs in here and sdkAppId and userSig are ignored, where the real
     * SDK has the service check the signature for that app before sign-in succeeds.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        final String id = user == null ? null : user.getIdentifier();
        if (id == null || id.trim().length() == 0) {
            post(new Runnable() {
                public void run() {
                    cb.onError(70013, "identifier is empty");
                }
            });
            return;
        }
        synchronized (this) {
            loginUser = id;
            profile(id);
        }
        post(new Runnable() {
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public TIMOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The signed-in user's conversation with that account or group, made when it is first asked for. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(loginUser, type, peer);
    }

    public synchronized long getConversationCount() {
        return conversationsOf(loginUser).size();
    }

    public synchronized TIMConversation getConversationByIndex(long index) {
        List<TIMConversation> list = conversationsOf(loginUser);
        return index >= 0 && index < list.size() ? list.get((int) index) : null;
    }

    /** The service receives a message that another account sends to a group or to an account. */
    public void deliver(String sender, TIMConversationType type, String peer, TIMMessage msg) {
        final boolean forMe;
        synchronized (this) {
            if (type == TIMConversationType.Group && !groups.containsKey(peer)) {
                throw new IllegalArgumentException("no group " + peer);
            }
            store(sender, type, peer, msg);
            forMe = loginUser != null && !loginUser.equals(sender) && recipients(type, peer).contains(loginUser);
        }
        if (forMe) {
            final List<TIMMessage> list = Collections.singletonList(msg);
            post(new Runnable() {
                public void run() {
                    for (TIMMessageListener l : listeners) {
                        l.onNewMessages(list);
                    }
                }
            });
        }
    }

    // ---- the service ----

    synchronized String loginUser() {
        return loginUser;
    }

    void post(Runnable r) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.post(r);
    }

    /** Runs the call when someone is signed in, else answers "not logged in". */
    boolean checkLogin(final TIMValueCallBack<?> cb) {
        if (loginUser() != null) {
            return true;
        }
        post(new Runnable() {
            public void run() {
                cb.onError(ERR_NOT_LOGGED_IN, "not logged in");
            }
        });
        return false;
    }

    <T> void answer(final TIMValueCallBack<T> cb, final T value) {
        post(new Runnable() {
            public void run() {
                cb.onSuccess(value);
            }
        });
    }

    void fail(final TIMValueCallBack<?> cb, final int code, final String desc) {
        post(new Runnable() {
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    synchronized TIMUserProfile profile(String id) {
        TIMUserProfile p = users.get(id);
        if (p == null) {
            p = new TIMUserProfile(id);
            users.put(id, p);
        }
        return p;
    }

    void send(String owner, TIMConversationType type, String peer, TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        if (!checkLogin(cb)) {
            return;
        }
        synchronized (this) {
            Group g = groups.get(peer);
            if (type == TIMConversationType.Group && (g == null || !g.hasMember(owner))) {
                fail(cb, g == null ? ERR_NO_GROUP : ERR_NOT_MEMBER, "cannot send to group " + peer);
                return;
            }
            store(owner, type, peer, msg);
        }
        answer(cb, msg);
    }

    void history(TIMConversation conv, int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> cb) {
        if (!checkLogin(cb)) {
            return;
        }
        List<TIMMessage> result = new ArrayList<TIMMessage>();
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
                TIMMessage m = messages.get(i);
                if (belongs(m, conv) && (last == null || m.seq < last.seq)) {
                    result.add(m);
                }
            }
        }
        answer(cb, result);
    }

    synchronized void markRead(TIMConversation conv) {
        for (TIMMessage m : messages) {
            if (belongs(m, conv)) {
                conv.readSeq = Math.max(conv.readSeq, m.seq);
            }
        }
    }

    synchronized long unread(TIMConversation conv) {
        long n = 0;
        for (TIMMessage m : messages) {
            if (m.seq > conv.readSeq && belongs(m, conv) && !m.sender.equals(conv.owner())) {
                n++;
            }
        }
        return n;
    }

    private void store(String sender, TIMConversationType type, String peer, TIMMessage msg) {
        msg.sender = sender;
        msg.type = type;
        msg.target = peer;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.seq = ++seq;
        messages.add(msg);
        profile(sender);
        conversation(sender, type, peer);
        for (String user : recipients(type, peer)) {
            conversation(user, type, type == TIMConversationType.C2C ? sender : peer);
        }
    }

    private List<String> recipients(TIMConversationType type, String peer) {
        List<String> result = new ArrayList<String>();
        if (type == TIMConversationType.Group) {
            for (TIMGroupMemberInfo m : groups.get(peer).members) {
                result.add(m.getUser());
            }
        } else {
            result.add(peer);
        }
        return result;
    }

    private static boolean belongs(TIMMessage m, TIMConversation conv) {
        if (m.type != conv.getType()) {
            return false;
        }
        if (m.type == TIMConversationType.Group) {
            return m.target.equals(conv.getPeer());
        }
        String owner = conv.owner();
        return (m.sender.equals(owner) && m.target.equals(conv.getPeer()))
                || (m.sender.equals(conv.getPeer()) && m.target.equals(owner));
    }

    private List<TIMConversation> conversationsOf(String owner) {
        List<TIMConversation> list = conversations.get(owner);
        if (list == null) {
            list = new ArrayList<TIMConversation>();
            conversations.put(owner, list);
        }
        return list;
    }

    private TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        List<TIMConversation> list = conversationsOf(owner);
        for (TIMConversation c : list) {
            if (c.getType() == type && c.getPeer().equals(peer)) {
                return c;
            }
        }
        TIMConversation c = new TIMConversation(owner, type, peer);
        list.add(c);
        return c;
    }
}
