/*
 * Contacts list screen: all the user's groups first, then friends, in one ListView. The items and
 * faceurls lists are filled together, so a position gives both the row object and its avatar hint
 * for ProfileSummaryAdapter. A tap hands the row's own onClick the screen as context.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.ProfileSummaryAdapter;
import com.ixvolio.app.bean.ProfileSummary;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.presenter.FriendProfile;
import com.ixvolio.app.presenter.FriendshipInfo;
import com.ixvolio.app.presenter.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts (通讯录): the user's groups, then the contacts. A tap opens the chat.
 */
public class ConnectionUI extends BaseActivity {

    /**
     * Index-aligned with faceurls; both lists are filled only in initView.
     */
    private final List<ProfileSummary> items = new ArrayList<ProfileSummary>();
    /**
     * The avatar hint for each row: 1 for a group, the friend's URL, or an empty string.
     */
    private final List<String> faceurls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        initView();
    }

    @Override
    public void initView() {
        findViewById(R.id.connection_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Groups are listed by type in this fixed order, so for example Public groups come before
        // Private ones.
        for (String type : new String[] {"Public", "Private", "ChatRoom"}) {
            // Each call also starts an asynchronous group reload, so the rows come from the
            // previous load.
            for (ProfileSummary group : GroupInfo.getInstance().getGroupListByType(type)) {
                items.add(group);
                // "1" makes ProfileSummaryAdapter draw the group head.
                faceurls.add("1");
            }
        }
        for (FriendProfile friend : FriendshipInfo.getInstance().getFriends()) {
            items.add(friend);
            // Null or empty URLs are stored as an empty string.
            faceurls.add(StringUtils.isEmpty(friend.getAvatarUrl()) ? "" : friend.getAvatarUrl());
        }
        ListView listView = (ListView) findViewById(R.id.connection_list);
        listView.setAdapter(new ProfileSummaryAdapter(this, R.layout.item_profile_summary, items, faceurls, null));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A group row opens its group chat through GroupInfo.Group.onClick.
                items.get(position).onClick(ConnectionUI.this);
            }
        });
    }

    @Override
    public void inflateContentViews(Object rspData, String act) {
    }
}
