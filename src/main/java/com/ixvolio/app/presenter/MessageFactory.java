package com.ixvolio.app.presenter;

import com.tencent.TIMMessage;

/**
 * Wraps an IM message for display; a message without elements gives null.
 */
public class MessageFactory {

    public static Message getMessage(TIMMessage message) {
        // Callers skip a null result, so a message without elements is never listed or summarised.
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        return new Message(message);
    }
}
