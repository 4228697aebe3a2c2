/*
 * Shows the members of the group whose id arrives in the "id" extra and returns the tapped member
 * to the caller as an "@name" mention. Loading takes two async steps: getGroupMembers answers in
 * this activity's onSuccess, which fills list and users and then asks for those users' profiles;
 * the profile callback fills Nickname and faceurl and calls inflateListView, which builds the
 * Person rows the adapter shows. users, Nickname and faceurl are parallel lists and must stay the
 * same length in the same order. For the "Private" type, a title button opens ChooseFriendUI; the
 * friends chosen there are invited, and the whole load runs again.
 */
package com.ixvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvolio.app.R;
import com.ixvolio.app.bean.ProfileSummary;
import com.ixvolio.app.presenter.GroupMemberProfile;
import com.ixvolio.app.presenter.Person;
import com.ixvolio.app.presenter.PersonAdapter;
import com.ixvolio.app.widget.TemplateTitle;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberResult;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：获取好友群成员信息
 */
public class ShareMemberActivity extends BaseActivity implements
        TIMValueCallBack<List<TIMGroupMemberInfo>> {
    /**
     * One ProfileSummary per member from the latest fetch; its identifiers become the
     * already-selected set sent to the friend picker.
     */
    List<ProfileSummary> list = new ArrayList<ProfileSummary>();
    ListView listView;
    String groupId;
    String type;
    List<String> faceurl = new ArrayList<String>();
    /**
     * Member ids in the order the server returned them; Nickname and faceurl are filled index by
     * index against this list.
     */
    private List<String> users = new ArrayList<String>();
    private List<String> Nickname = new ArrayList<String>();
    TemplateTitle title;
    private final int MEM_REQ = 100;
    private final int CHOOSE_MEM_CODE = 200;
    private List<Person> mPersons = new ArrayList<Person>();
    private int memIndex;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        title = (TemplateTitle) findViewById(R.id.group_mem_title);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        listView = (ListView) findViewById(R.id.list);
        TIMGroupManager manager = TIMGroupManager.getInstance();
        // The reply comes back through this activity's onSuccess, which then starts the profile
        // lookup.
        manager.getGroupMembers(groupId, this);
        // Only a "Private" group gets the add button; other types can only pick a member.
        if ("Private".equals(type)) {
            title.setMoreImg(R.drawable.add02);
            title.setMoreImgAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShareMemberActivity.this, ChooseFriendUI.class);
                    // Ids of the current members are passed so the picker knows who is already in
                    // the group.
                    ArrayList<String> selected = new ArrayList<String>();
                    for (ProfileSummary profile : list) {
                        selected.add(profile.getIdentify());
                    }
                    intent.putStringArrayListExtra(KEY_SELECTED, selected);
                    startActivityForResult(intent, CHOOSE_MEM_CODE);
                }
            });
        }
        // The caller's selected ids, as one string; members whose id occurs in it are left out of
        // the rows.
        mIniSelectedCids = intent.getStringExtra(KEY_SELECTED);
        mAdapter = new PersonAdapter(mPersons, this, R.layout.at_item);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Person person = (Person) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                // The caller receives the id and the name with a trailing space, and the name with
                // an "@" before it; member "u7" named Amy gives cid "u7 " and name "@Amy ".
                intent.putExtra(KEY_CID, person.getId() + " ");
                intent.putExtra(KEY_NAME, "@" + person.getName() + " ");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /** Adds the friends chosen through the add button to the group, then lists the members again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_MEM_CODE && resultCode == RESULT_OK) {
            // The picker returns the chosen ids under "select"; after a successful invite the
            // member fetch is repeated, so the list and title are rebuilt from the server.
            TIMGroupManager.getInstance().inviteGroupMember(groupId, data.getStringArrayListExtra("select"),
                    new TIMValueCallBack<List<TIMGroupMemberResult>>() {
                        @Override
                        public void onError(int i, String s) {
                            showShortToast(s);
                        }

                        @Override
                        public void onSuccess(List<TIMGroupMemberResult> results) {
                            TIMGroupManager.getInstance().getGroupMembers(groupId, ShareMemberActivity.this);
                        }
                    });
        }
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
        // Both lists are cleared first so a refetch after an invite replaces the rows instead of
        // adding to them.
        list.clear();
        users.clear();
        if (timGroupMemberInfos != null) {
            for (TIMGroupMemberInfo item : timGroupMemberInfos) {
                list.add(new GroupMemberProfile(item));
                users.add(item.getUser());
            }
            TIMFriendshipManager manager = TIMFriendshipManager.getInstance();
            // Second step: nicknames and face URLs come from the friendship profile call, not from
            // the member info.
            manager.getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int i, String s) {
                    System.out.println("没有头像" + i);
                }

                @Override
                public void onSuccess(List<TIMUserProfile> result) {
                    Nickname.clear();
                    faceurl.clear();
                    // The loop walks users rather than result, so each member gets exactly one
                    // entry even when the profile reply is shorter or in another order; a member
                    // with no profile gets empty strings. This keeps the indexes inflateListView
                    // reads in range.
                    for (String id : users) {
                        TIMUserProfile match = null;
                        for (TIMUserProfile res : result) {
                            if (id.equals(res.getIdentifier())) {
                                match = res;
                                break;
                            }
                        }
                        Nickname.add(match != null ? match.getNickName() : "");

                        faceurl.add(match != null ? match.getFaceUrl() : "");
                    }
                    mAdapter.notifyDataSetChanged();
                    // The count shown is the number of profiles returned, which can differ from
                    // the number of members.
                    title.setTitleText("群成员(" + result.size() + "人)");
                    inflateListView();
                }
            });
        }
    }

    public static final String KEY_CID = "cid";
    public static final String KEY_NAME = "name";
    public static final String KEY_SELECTED = "selected";
    private PersonAdapter mAdapter;
    private String mIniSelectedCids; //自己已选择的cid


	/**
	 * Builds one Person per id, relying on Nickname and faceurl holding one entry per id in users,
	 * in the same order.
	 */
	private void inflateListView() {
        mPersons.clear();
        for (int i = 0; i < users.size(); i++) {
            Person person = new Person();
            person.setId(users.get(i));
            person.setName(Nickname.get(i));
            person.setHeaurl(faceurl.get(i));
            mPersons.add(person);
        }
        removeSelectedCids();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Matches are collected first and removed afterwards with removeAll, so mPersons is not
     * changed while it is being walked. An id is dropped when it occurs as a substring of
     * mIniSelectedCids; when that string is null, every member stays.
     */
    private void removeSelectedCids() {
        List<Person> tmp = new ArrayList<Person>();
        for (int i = 0; i < mPersons.size(); i++) {
            Person entity = mPersons.get(i);
            if (mIniSelectedCids != null && mIniSelectedCids.contains(entity.getId())) {
                tmp.add(entity);
            }
        }
        mPersons.removeAll(tmp);
    }
}
