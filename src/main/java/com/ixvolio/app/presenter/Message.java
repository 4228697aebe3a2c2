package com.ixvolio.app.presenter;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.json.JSONObject;

/**
 * One chat message as the app shows it. Text goes as text elements; a shared store task goes as
 * the JSON text {"type":"custtask","body":{...,"ckid":..}} that the route adapters build.
 */
public class Message {

    private final TIMMessage message;

    public Message(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    public String getSender() {
        // A null sender becomes "", so lines built from it never show "null".
        return message.getSender() == null ? "" : message.getSender();
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /** The message's text: the text elements joined. */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        // Elements that are not text are skipped. A message without text gives "".
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                sb.append(((TIMTextElem) elem).getText());
            }
        }
        return sb.toString();
    }

    /** The shared task's body, or null for a plain text message. */
    public JSONObject getShareBody() {
        String text = getText();
        // Ordinary text is not parsed as JSON. Text that starts with "{" but is not valid JSON
        // falls to the catch and counts as plain text.
        if (!text.startsWith("{")) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // JSON of any other type counts as plain text. A missing or non-object body also gives
            // null.
            return "custtask".equals(json.optString("type")) ? json.optJSONObject("body") : null;
        } catch (Exception e) {
            return null;
        }
    }

    public String getSummary() {
        JSONObject body = getShareBody();
        if (body != null) {
            // optString gives "" for a missing key, so a partial body still yields a summary.
            return "[分享] " + body.optString("custnam") + " " + body.optString("msg");
        }
        return getText();
    }
}
