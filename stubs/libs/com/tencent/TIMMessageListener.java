// Stand-in for the Tencent IM SDK's TIMMessageListener (com.tencent): told of messages that arrive for the signed-in
// user.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
