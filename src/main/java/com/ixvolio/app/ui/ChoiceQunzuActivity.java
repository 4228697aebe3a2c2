/*
 * Lists the user's public and private groups in one list and lets the user pick one. Tapping a row
 * stores the group as a MemberBean on the application context, sets RESULT_OK and closes the
 * screen. Names are fixed up asynchronously: public groups get a member-count suffix, and groups
 * still named "未命名" are renamed from their members' nicknames. Each callback changes a
 * ProfileSummary inside huizong in place and then refreshes the adapter. initView relies on the
 * views bound by ButterKnife.bind in onCreate, so it must run after that call.
 */
package com.ixvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.adapter.ProfileSummaryAdapter;
import com.ixvolio.app.bean.MemberBean;
import com.ixvolio.app.bean.ProfileSummary;
import com.ixvolio.app.presenter.GroupInfo;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class ChoiceQunzuActivity extends BaseActivity {

    @BindView(R.id.title_left_btn)
    Button titleLeftBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.list)
    ListView listView;
    //接受所有群组

    private List<ProfileSummary> list;
    /**
     * Groups of type "Private". Unlike public groups, they get no member-count lookup from
     * getMember.
     */
    private List<ProfileSummary> listprivate;
    private String type = "Public";
    private String typetwo = "Private";
    private ProfileSummaryAdapter profileadapter;
    /**
     * Backing list of the adapter, with public groups first and then private ones, so a row
     * position indexes straight into it.
     */
    private List<ProfileSummary> huizong = new ArrayList<>();
    /**
     * Identifiers of the groups in huizong, in the same order. It is filled only in initView.
     */
    private List<String> Identify = new ArrayList<String >();


    /**
     * Counter shared by every getNickName member callback, which adds each fetched member to it.
     * The nickname callback keeps its own local count instead.
     */
    private int renshu=0;

    /**
     * Choices handed to the application context by sendToGn. Each row tap appends one entry.
     */
    private List<MemberBean> mChoiceLst = new ArrayList<>();

    private MemberBean mSelectUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        titleLeftBtn.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("选择群组");
        // Each public group also gets an asynchronous member-count lookup that rewrites its name.
        list = GroupInfo.getInstance().getGroupListByType(type);
        for (int i = 0; i < list.size(); i++) {
            getMember(list.get(i));
        }

        listprivate = GroupInfo.getInstance().getGroupListByType(typetwo);

        // The public groups go in first, so their positions in huizong match their positions in
        // list.
        huizong.addAll(list);

        for (int i = 0; i < list.size(); i++) {
            Identify.add(list.get(i).getIdentify());

        }

        for (int i = 0; i < listprivate.size(); i++) {
            huizong.add(listprivate.get(i));
            Identify.add(listprivate.get(i).getIdentify());

        }

        for (int i = 0; i < huizong.size(); i++) {

            // Any group, public or private, whose name is still the placeholder gets a
            // nickname-based name. A public group can be renamed by both lookups, and whichever
            // callback finishes last wins.
            if ("未命名".equals(huizong.get(i).getName())) {
                getNickName(huizong.get(i));

            }
        }

        //传数据

        profileadapter = new ProfileSummaryAdapter(this, R.layout.item_profile_summary, huizong,null,null);
        listView.setAdapter(profileadapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new bean is built on every tap, and its type is always "user" even though the
                // row is a group.
                mSelectUser = new MemberBean();
                mSelectUser.name = huizong.get(position).getName();
                mSelectUser.acct = huizong.get(position).getIdentify();
                mSelectUser.type = "user";
                mChoiceLst.add(mSelectUser);
                sendToGn();
            }
        });
    }


    /**
     * 获取群组成员
     */
    public void getMember(final ProfileSummary data) {

        TIMValueCallBack<List<TIMGroupMemberInfo>> cb = new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {

            }

            // The count lives in the callback instance, so each group counts only its own members.
            int renshu = 0;

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> infoList) {

                // The loop only counts members. For example, 5 members turn the name "Team" into
                // "Team(5人)".
                for (TIMGroupMemberInfo info : infoList)
                    renshu++;

                // A stored name that already contains the "人)" suffix is used unchanged, so the
                // count is not appended twice.
                if (GroupInfo.getInstance().getGroupName(data.getIdentify()).contains("人)")) {
                    data.setName(GroupInfo.getInstance().getGroupName(data.getIdentify()));
                } else {
                    data.setName(GroupInfo.getInstance().getGroupName(data.getIdentify()) + "(" + renshu + "人)");
                }
                profileadapter.notifyDataSetChanged();

            }
        };
        TIMGroupManager.getInstance().getGroupMembers(data.getIdentify(), cb);

    }


    /**
     * 获取群成员昵称
     */
    public void getNickName(final ProfileSummary data) {

        TIMValueCallBack<List<TIMGroupMemberInfo>> cb = new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {

            }

            // Member ids collected for the profile lookup below.
            List<String> users = new ArrayList<>();

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> infoList) {
                for (TIMGroupMemberInfo info : infoList) {
                    System.out.println("user: " + info.getUser() + "join time: " + info.getJoinTime() + "role: " + info.getRole());

                    users.add(info.getUser());

                    renshu++;
                }

                // Fetches the profiles of every member id gathered above in a single request.
                TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {

                        System.out.println("getUsersProfile failed: " + code + " desc");

                    }

                    List<String> NickName = new ArrayList<>();

                    @Override
                    public void onSuccess(List<TIMUserProfile> result) {
                        // This local count shadows the field, so the suffix counts the profiles
                        // returned, not the members. For example, three profiles Ann, Bo and Cy
                        // give "Ann、Bo...(3人)".
                        int renshu = 0;

                        System.out.println("List<TIMUserProfile> result------------");
                        for (TIMUserProfile res : result) {

                            renshu++;
                            NickName.add(res.getNickName());

                            System.out.println("identifier: " + res.getIdentifier() + " nickName: " + res.getNickName()
                                    + " remark: " + res.getRemark());
                        }

                        // Reads two nicknames when at least two profiles came back; a single
                        // profile uses its one nickname.
                        if (NickName.size() > 1) {


                            System.out.println("List<TIMUserProfile> result------------" + NickName.get(0) + "、" + NickName.get(1) + "...");
                            data.setName(NickName.get(0) + "、" + NickName.get(1) + "..." + "(" + renshu + "人)");
                            profileadapter.notifyDataSetChanged();
                        } else if (NickName.size() == 1) {
                            data.setName(NickName.get(0) + "(" + renshu + "人)");
                            profileadapter.notifyDataSetChanged();
                        } else {
                            // With no profiles returned, the name is blanked.
                            data.setName("");
                        }

                    }
                });


            }
        };

        System.out.println("群组id------------" + data.getIdentify());

        // The callback fires asynchronously after initView has returned, which is why it refreshes
        // the adapter itself.
        TIMGroupManager.getInstance().getGroupMembers(data.getIdentify(), cb);

    }

    /**
     * The back button simply closes the screen without setting a result.
     */
    @OnClick(R.id.title_left_btn)
    public void onViewClicked() {
        finish();
    }

    /**
     * The chosen group travels through the application context, not the intent, so the caller must
     * read it from there after RESULT_OK.
     */
    private void sendToGn() {
        mAppctx.setmQunzuChoiceLst(mChoiceLst);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        // Closes the screen through AppManager rather than calling finish directly.
        AppManager.getAppManager().finishActivity(this);
    }
}
