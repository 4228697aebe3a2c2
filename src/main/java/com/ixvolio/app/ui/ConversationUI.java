/*
 * Lists the user's IM conversations, both group and one-to-one, with a name, an unread count and
 * the last message text. The list is rebuilt from the IM SDK on every resume and on every
 * MessageEvent notification. Each row's summary starts empty and is filled in later by an
 * asynchronous last-message fetch. The conversations and rows lists stay index-aligned, so a
 * tapped row opens the matching chat.
 */
package com.ixvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixvolio.app.R;
import com.ixvolio.app.common.PushUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.presenter.FriendshipInfo;
import com.ixvolio.app.presenter.GroupInfo;
import com.ixvolio.app.presenter.Message;
import com.ixvolio.app.presenter.MessageEvent;
import com.ixvolio.app.presenter.MessageFactory;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Team chat (团队沟通): the user's conversations, each with its last message and unread count.
 * A tap opens the chat; the contacts button opens ConnectionUI. It also starts PushUtil, which
 * turns messages that arrive in the background into notifications.
 */
public class ConversationUI extends BaseActivity implements Observer {

    /**
     * Index-aligned with rows; both are cleared and refilled together in refresh.
     */
    private final List<TIMConversation> conversations = new ArrayList<TIMConversation>();
    /**
     * Each map holds the keys name and summary, shown in text1 and text2 of the row.
     */
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // Only obtains the PushUtil instance; no reference is kept here.
        PushUtil.getInstance();
        // Subscribing also makes sure the IM message listener is running.
        MessageEvent.getInstance().addObserver(this);
        initView();
    }

    /** The notices (badge NTERPBNUMBER on this tab), work logs and forms, approvals, and Settings. */
    public void showNotices(View v) {
        startActivity(new Intent(this, NoticeUI.class));
    }

    public void showLogs(View v) {
        startActivity(new Intent(this, LogAndReportActivity.class));
    }

    public void showApprovals(View v) {
        startActivity(new Intent(this, ApprLstActivity.class));
    }

    public void showSettings(View v) {
        UIHelper.showsetting(this);
    }

    @Override
    public void initView() {
        findViewById(R.id.conversation_contacts_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConversationUI.this, ConnectionUI.class));
            }
        });
        ListView listView = (ListView) findViewById(R.id.conversation_list);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"name", "summary"}, new int[] {android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TIMConversation conv = conversations.get(position);
                ChatActivity.navToChat(ConversationUI.this, conv.getPeer(), conv.getType(), "");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These reloads are asynchronous, so names fetched here show up on a later refresh.
        GroupInfo.getInstance().refresh();
        FriendshipInfo.getInstance().refresh();
        refresh();
    }

    /** Rebuilds the list from the IM conversations. */
    private void refresh() {
        // Clearing both lists together keeps positions aligned.
        conversations.clear();
        rows.clear();
        long count = TIMManager.getInstance().getConversationCount();
        for (long i = 0; i < count; i++) {
            TIMConversation conv = TIMManager.getInstance().getConversationByIndex(i);
            // Only group and C2C conversations are listed; other types are skipped.
            if (conv.getType() != TIMConversationType.Group && conv.getType() != TIMConversationType.C2C) {
                continue;
            }
            final Map<String, String> row = new HashMap<String, String>();
            String name = conv.getType() == TIMConversationType.Group
                    ? GroupInfo.getInstance().getGroupName(conv.getPeer()) : "";
            long unread = conv.getUnreadMessageNum();
            // With peer g1 and 3 unread messages, the name reads g1 (3); with 0 unread there is no
            // suffix.
            row.put("name", (StringUtils.isEmpty(name) ? conv.getPeer() : name)
                    + (unread > 0 ? " (" + unread + ")" : ""));
            // A placeholder until the fetch below returns.
            row.put("summary", "");
            // Null as the last message asks for the newest one.
            conv.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMMessage> list) {
                    // An empty result, or a message with no elements, leaves the summary empty.
                    Message last = list.isEmpty() ? null : MessageFactory.getMessage(list.get(0));
                    if (last != null) {
                        // Writes into the captured map; if refresh has run again since, that map
                        // is no longer shown and the write has no effect.
                        row.put("summary", last.getSummary());
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // Added in the same step as the row, so both lists keep the same index.
            conversations.add(conv);
            rows.add(row);
        }
        // The empty-state text shows only when no conversation passed the type filter.
        findViewById(R.id.conversation_empty_tv).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any message in any conversation rebuilds the whole list, on the UI thread because
        // adapters must change there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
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
