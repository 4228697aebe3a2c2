package com.ixvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.R;
import com.ixvolio.app.presenter.GroupInfo;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import com.tencent.TIMCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Team chat on the IM stand-in: a visit shared to a group, and a reply that comes in. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {

	private String groupId;

	@Before
	public void setUp() {
		TIMUser user = new TIMUser();
		user.setIdentifier("yd01");
		TIMManager.getInstance().login(1, user, "", new TIMCallBack() {
			public void onSuccess() {
				GroupInfo.getInstance().refresh();
			}

			public void onError(int code, String desc) {
			}
		});
		TIMGroupManager.getInstance().createGroup("Public", Arrays.asList("resp01"), "拜访群" + System.nanoTime(),
				new TIMValueCallBack<String>() {
					public void onSuccess(String id) {
						groupId = id;
						GroupInfo.getInstance().refresh();
					}

					public void onError(int code, String desc) {
					}
				});
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list(ChatActivity chat) {
		return (ListView) chat.findViewById(R.id.chat_list);
	}

	@Test
	public void sharedVisitGoesToTheGroupAndOpensTheTask() {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		app.setProperty("custtask", "{\"type\":\"custtask\",\"body\":{\"custnam\":\"华联超市\",\"ckid\":42,\"msg\":\"排面整改\"},\"router\":\"\"}");
		ChooseGroupActivity choose = Robolectric.buildActivity(ChooseGroupActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView groups = (ListView) choose.findViewById(R.id.list);
		int pos = -1;
		for (int i = 0; i < groups.getCount(); i++) {
			if (groupId.equals(((com.ixvolio.app.bean.ProfileSummary) groups.getItemAtPosition(i)).getIdentify())) {
				pos = i;
			}
		}
		assertTrue("the new group is listed", pos >= 0);
		shadowOf(groups).performItemClick(pos);
		Intent open = shadowOf(choose).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list(chat).getCount());
		assertTrue(list(chat).getItemAtPosition(0).toString().contains("[分享] 华联超市 排面整改"));

		shadowOf(list(chat)).performItemClick(0);
		Intent task = shadowOf(chat).getNextStartedActivity();
		assertEquals(ShareApprCustTaskActivity.class.getName(), task.getComponent().getClassName());
		assertEquals(42L, task.getLongExtra("ckid", 0));
	}

	@Test
	public void replyFromTheGroupShowsInChatAndConversationList() {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("identify", groupId).putExtra("type", TIMConversationType.Group)).setup().get();
		ConversationUI conversations = Robolectric.buildActivity(ConversationUI.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		TIMMessage reply = new TIMMessage();
		TIMTextElem text = new TIMTextElem();
		text.setText("收到");
		reply.addElement(text);
		TIMManager.getInstance().deliver("resp01", TIMConversationType.Group, groupId, reply);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, list(chat).getCount());
		assertTrue(list(chat).getItemAtPosition(0).toString().startsWith("resp01"));
		ListView convs = (ListView) conversations.findViewById(R.id.conversation_list);
		boolean listed = false;
		for (int i = 0; i < convs.getCount(); i++) {
			listed |= convs.getItemAtPosition(i).toString().contains("收到");
		}
		assertTrue("the group's last message is listed", listed);
	}
}
