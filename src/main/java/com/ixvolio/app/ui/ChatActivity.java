/*
 * Shows one IM conversation, either a group or a single contact, as a list of text lines, and
 * sends typed text into it. On open, it loads up to 50 past messages, subscribes to MessageEvent
 * for live ones, and marks the conversation read. When opened with flag share, it sends the stored
 * custtask text once. The messages and lines lists are filled together in addMessage, so a list
 * position maps to its Message. Messages this user sends appear through the send callback, because
 * the observer skips the user's own messages.
 */
package com.ixvolio.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.presenter.GroupInfo;
import com.ixvolio.app.presenter.Message;
import com.ixvolio.app.presenter.MessageEvent;
import com.ixvolio.app.presenter.MessageFactory;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * One chat (a group or one contact): its messages, and a line to send text. Opened with flag
 * "share" from ChooseGroupActivity, it first sends the task that the route screens stored under
 * the property "custtask". A tap on a shared task opens ShareApprCustTaskActivity.
 */
public class ChatActivity extends BaseActivity implements Observer {

    /**
     * Request code for picking a member to mention; checked in onActivityResult.
     */
    private static final int REQ_MEMBER = 1;

    /**
     * The conversation peer: a group id, or the other user's id for C2C.
     */
    private String identify;
    private TIMConversationType type;
    private TIMConversation conversation;
    /**
     * Kept index-aligned with lines: both lists grow only in addMessage, so a tapped row position
     * finds its Message here.
     */
    private final List<Message> messages = new ArrayList<Message>();
    /**
     * The rendered text for each message, shown by the ArrayAdapter.
     */
    private final List<String> lines = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private EditText inputEdt;
    /**
     * Not thread-safe; it is used only from addMessage on the UI thread.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Passing share as flg makes onCreate send the stored task text; any other value, such as an
     * empty string, just opens the chat.
     */
    public static void navToChat(Context context, String identify, TIMConversationType type, String flg) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("flg", flg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        identify = getIntent().getStringExtra("identify");
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        // This needs identify and type from the intent, so it comes after reading them.
        conversation = TIMManager.getInstance().getConversation(type, identify);
        // It must run before history loads, because addMessage uses the adapter it creates.
        initView();
        // getInstance also starts the IM message listener if it is not already running.
        MessageEvent.getInstance().addObserver(this);
        // Null as the last message asks for the newest 50.
        conversation.getMessage(50, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                showLongToast("读取消息失败：" + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                // The history comes newest first.
                for (int i = list.size() - 1; i >= 0; i--) {
                    // Walking backward appends the oldest message first, so the list reads top to
                    // bottom in time order.
                    addMessage(list.get(i));
                }
            }
        });
        conversation.setReadMessage();
        // A null savedInstanceState means first creation, so a screen recreated after a rotation
        // does not send the share again.
        if (savedInstanceState == null && "share".equals(getIntent().getStringExtra("flg"))) {
            // Reads the share text that the route screens stored under the property named by
            // ApiConst.ACTION_CUSTTASK.
            String share = mAppctx.getProperty(ApiConst.ACTION_CUSTTASK);
            if (!StringUtils.isEmpty(share)) {
                // Sent as plain text; Message.getShareBody later recognises it as a shared task.
                send(share);
            }
        }
    }

    @Override
    public void initView() {
        // Only groups get a looked-up name; when the name is empty, as for C2C or an unknown
        // group, the raw identify is shown.
        String title = type == TIMConversationType.Group ? GroupInfo.getInstance().getGroupName(identify) : "";
        getTextView(R.id.chat_title_tv).setText(StringUtils.isEmpty(title) ? identify : title);
        findViewById(R.id.chat_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View memberBtn = findViewById(R.id.chat_member_btn);
        // Picking a member only makes sense in a group, so the button is hidden for C2C chats.
        memberBtn.setVisibility(type == TIMConversationType.Group ? View.VISIBLE : View.GONE);
        memberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChatActivity.this, ShareMemberActivity.class);
                intent.putExtra("id", identify);
                // The type is an empty string when this group is not in GroupInfo's list.
                intent.putExtra("type", GroupInfo.getInstance().getGroupType(identify));
                startActivityForResult(intent, REQ_MEMBER);
            }
        });
        inputEdt = (EditText) findViewById(R.id.chat_input_edt);
        findViewById(R.id.chat_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input that is blank after trimming is not sent.
                String text = inputEdt.getText().toString().trim();
                if (text.length() > 0) {
                    send(text);
                    // The field is cleared as soon as sending starts, before the result is known.
                    inputEdt.setText("");
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.chat_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose text parses as a custtask share open the task screen; other taps
                // do nothing.
                JSONObject body = messages.get(position).getShareBody();
                if (body != null) {
                    Intent intent = new Intent(ChatActivity.this, ShareApprCustTaskActivity.class);
                    // optLong gives 0 when the body has no ckid.
                    intent.putExtra("ckid", body.optLong("ckid"));
                    startActivity(intent);
                }
            }
        });
    }

    private void send(String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        // The message list is updated only on success, so a failed send shows just a toast.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                showLongToast("发送失败：" + desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                // This is the only way the user's own messages reach the list, because update
                // skips messages where isSelf is true.
                addMessage(sent);
            }
        });
    }

    private void addMessage(TIMMessage msg) {
        Message message = MessageFactory.getMessage(msg);
        // Messages without elements are dropped before either list is touched, which keeps
        // messages and lines aligned.
        if (message == null) {
            return;
        }
        messages.add(message);
        String who = message.isSelf() ? "我" : message.getSender();
        // The IM timestamp is in seconds and Date takes milliseconds, so 90 becomes 90000.
        lines.add(who + "  " + sdf.format(new Date(msg.timestamp() * 1000)) + "\n" + message.getSummary());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update(Observable observable, Object data) {
        final TIMMessage msg = (TIMMessage) data;
        // Skips the user's own messages, which send already added, and messages from any other
        // conversation, matched on both type and peer.
        if (msg.isSelf() || msg.getConversation().getType() != type
                || !identify.equals(msg.getConversation().getPeer())) {
            return;
        }
        // The observer can run off the UI thread, but the adapter must change on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addMessage(msg);
                // The chat is open, so each new message is marked read right away.
                conversation.setReadMessage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_MEMBER && resultCode == RESULT_OK && data != null) {
            // The picked member's name is appended where the user is typing.
            inputEdt.append(data.getStringExtra(ShareMemberActivity.KEY_NAME));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates to this destroyed screen without starting the listener again as
        // getInstance would.
        MessageEvent.instance.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
    }
}
