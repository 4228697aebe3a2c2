/*
 * Shows the user's public and private groups in one list so one can be picked for sharing. Tapping
 * a row opens that group's chat with a "share" flag and closes this screen. Groups come from the
 * GroupInfo singleton, public ones first and then private ones. Each public group's name is
 * rewritten asynchronously to include its member count, and any group named "未命名" is renamed from
 * its members' nicknames. These callbacks change the shared ProfileSummary objects in place and
 * then call notifyDataSetChanged on the adapter that holds the combined list.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.ProfileSummaryAdapter;
import com.ixvolio.app.bean.ProfileSummary;
import com.ixvolio.app.presenter.GroupInfo;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分享群组
 */
public class ChooseGroupActivity extends BaseActivity {

	private ListView listView;
	private List<ProfileSummary> list;
	private ProfileSummaryAdapter profileadapter;
	private Button leftbtn;
	private TextView tvTitle;
	private String type;
	private List<ProfileSummary> listprivate;
	/**
	 * Combined list behind both the adapter and the click handler. Public groups come first, then
	 * private ones, and the async callbacks rename its items in place.
	 */
	private List<ProfileSummary> huizong = new ArrayList<ProfileSummary>();
	private String typetwo = "Private";
	private List<String> Identify = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
		initview();
	}

	private void initview() {
		leftbtn = (Button) findViewById(R.id.title_left_btn);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		leftbtn.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.VISIBLE);
		leftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChooseGroupActivity.this.finish();
			}
		});
		tvTitle.setText("选择分享群组");

		listView = (ListView) findViewById(R.id.list);

		// Member counts are requested for public groups only, and the results arrive later through
		// getMember's callback.
		list = GroupInfo.getInstance().getGroupListByType("Public");
		for (int i = 0; i < list.size(); i++) {
			getMember(list.get(i));
		}
		listprivate = GroupInfo.getInstance().getGroupListByType(typetwo);
		huizong.addAll(list);
		for (int i = 0; i < list.size(); i++) {
			Identify.add(list.get(i).getIdentify());
		}
		
		for (int i = 0; i < listprivate.size(); i++) {
			huizong.add(listprivate.get(i));
			Identify.add(listprivate.get(i).getIdentify());
		}
		for (int i = 0; i < huizong.size(); i++) {
			// Only the placeholder name triggers a nickname lookup, for public and private groups
			// alike.
			if ("未命名".equals(huizong.get(i).getName())) {
				getNickName(huizong.get(i));
			}
		}

		// The group callbacks call notifyDataSetChanged on this field, so it has to be set before
		// they refresh the list.
		profileadapter = new ProfileSummaryAdapter(this, R.layout.item_profile_summary, huizong, null, null);
		listView.setAdapter(profileadapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes huizong directly, which lines up because the adapter was
				// built on the same list in the same order.
				ChatActivity.navToChat(ChooseGroupActivity.this, huizong.get(position).getIdentify(),
						TIMConversationType.Group, "share");
				ChooseGroupActivity.this.finish();
			}
		});

	}

	// 获取群成员昵称，当没有命名群名的时候在前面群成员前面加命名
	public void getNickName(final ProfileSummary data) {

		// Chains two requests: first the group's member list, then those members' profiles. The
		// second callback builds the display name from the nicknames.
		TIMValueCallBack<List<TIMGroupMemberInfo>> cb = new TIMValueCallBack<List<TIMGroupMemberInfo>>() {

			List<String> users = new ArrayList<String>();

			@Override
			public void onError(int code, String desc) {

			}

			@Override
			public void onSuccess(List<TIMGroupMemberInfo> infoList) {
				for (TIMGroupMemberInfo info : infoList) {
					System.out.println("user: " + info.getUser() + "join time: "
							+ info.getJoinTime() + "role: " + info.getRole());
					users.add(info.getUser());
				}
				TIMFriendshipManager.getInstance().getUsersProfile(users,
						new TIMValueCallBack<List<TIMUserProfile>>() {
							List<String> NickName = new ArrayList<String>();

							@Override
							public void onError(int code, String desc) {
								// 错误码code和错误描述desc，可用于定位请求失败原因
								System.out.println("getUsersProfile failed: "
										+ code + " desc");
							}

							@Override
							public void onSuccess(List<TIMUserProfile> result) {
								int renshu = 0;
								System.out.println("List<TIMUserProfile> result------------");
								for (TIMUserProfile res : result) {
									renshu++;
									NickName.add(res.getNickName());
									System.out.println("identifier: "
											+ res.getIdentifier() + " nickName: "
											+ res.getNickName() + " remark: "
											+ res.getRemark());
								}
								// The name uses at most the first two nicknames plus the profile
								// count. For example, members A, B and C give "A、B...(3人)", and a
								// single member A gives "A...(1人)".
								if (NickName.size() > 0) {
									// 只有一个成员时只显示一个昵称
									String names = NickName.size() > 1
											? NickName.get(0) + "、" + NickName.get(1)
											: NickName.get(0);
									System.out.println("List<TIMUserProfile> result------------"
											+ names + "...");
									data.setName(names + "...(" + renshu
											+ "人)");
									profileadapter.notifyDataSetChanged();
								} else {
									// With no profiles returned, the name is set to empty.
									data.setName("");
								}
							}
						});

			}

		};
		System.out.println("群组id------------" + data.getIdentify());
		TIMGroupManager.getInstance().getGroupMembers(data.getIdentify(), cb);
	}

	public void getMember(final ProfileSummary data) {

		// The counter lives in this callback instance, so each group counts its own members.
		TIMValueCallBack<List<TIMGroupMemberInfo>> cb = new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
			int renshu = 0;

			@Override
			public void onError(int code, String desc) {

			}

			@Override
			public void onSuccess(List<TIMGroupMemberInfo> infoList) {
				for (TIMGroupMemberInfo info : infoList) {
					renshu++;
				}
				// A name that already contains a count is used as it is, so the suffix is not
				// added twice; otherwise a group "Team" with 5 members becomes "Team(5人)".
				if (GroupInfo.getInstance().getGroupName(data.getIdentify())
						.contains("人)")) {
					data.setName(GroupInfo.getInstance().getGroupName(
							data.getIdentify()));
				} else {
					data.setName(GroupInfo.getInstance().getGroupName(
							data.getIdentify())
							+ "(" + renshu + "人)");
				}
				profileadapter.notifyDataSetChanged();
			}

		};
		TIMGroupManager.getInstance().getGroupMembers(data.getIdentify(), cb);

	}

}
