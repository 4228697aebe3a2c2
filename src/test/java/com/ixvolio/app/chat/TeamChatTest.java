/*
 * Exercises team chat on the IM SDK against the stub backend, in the company group GRP_C01 that it
 * creates for company C01. The tests start tab screens from their tab intents, find list rows by
 * text, and follow each started activity through Flow.next. deliver injects messages as if they
 * were sent from another client, and direct SDK calls make groups, so the app sees data it did not
 * create itself. The checks cover the group's member count from the backend's users table, shared
 * visit rows, notifications while the app is in the background, the member picker's result, and
 * the group picker's stored choice.
 */
package com.ixvolio.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.ProfileSummary;
import com.ixvolio.app.bean.SortModel;
import com.ixvolio.app.ui.ChoiceQunzuActivity;
import com.ixvolio.app.ui.ChooseFriendUI;
import com.ixvolio.app.ui.ConnectionUI;
import com.ixvolio.app.ui.ConversationUI;
import com.ixvolio.app.ui.Main;
import com.ixvolio.app.ui.ShareApprCustTaskActivity;
import com.ixvolio.app.ui.ShareMemberActivity;
import com.ixvolio.app.ui.Visit;
import com.ixvolio.app.widget.TemplateTitle;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;

/** Team chat on the IM stand-in, in the company group the backend sets up (seed im.pubcpygrpid). */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {

	private static final String GROUP = "GRP_C01";

	private static int companyUsers() throws Exception {
		// The group's title shows this count, and the member picker lists this count minus the
		// signed-in user.
		return StubServer.start().db.where("users", u -> "C01".equals(u.optString("cpycod"))).size();
	}

	/** The row whose text (or group id) holds that text, -1 when none. */
	private static int row(ListView list, String text) {
		// The scan runs from the bottom, so the newest matching row, such as the latest message,
		// is found first.
		for (int i = list.getCount() - 1; i >= 0; i--) {
			Object item = list.getItemAtPosition(i);
			// ProfileSummary rows are matched on their identifier and name, so a group id like
			// GRP_C01 also matches.
			String s = item instanceof ProfileSummary ? ((ProfileSummary) item).getIdentify() + " "
					+ ((ProfileSummary) item).getName() : String.valueOf(item);
			if (s.contains(text)) {
				return i;
			}
		}
		return -1;
	}

	private static Activity clickRow(Activity a, int listId, String text) {
		ListView list = (ListView) a.findViewById(listId);
		int pos = row(list, text);
		assertTrue(text + " is listed", pos >= 0);
		// The assertion above fails the test with the text named, instead of clicking position -1.
		shadowOf(list).performItemClick(pos);
		return Flow.next(a);
	}

	private static Intent tab(Activity home, String tag) {
		// The tab's content intent lets the tab screen be started as a plain activity, outside the
		// TabHost.
		return shadowOf(shadowOf(((Main) home).getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	private static ConversationUI chatTab(Activity home) {
		ConversationUI conversations = Flow.start(ConversationUI.class, tab(home, "chat"));
		Flow.settle();
		return conversations;
	}

	public static void deliver(String from, TIMConversationType type, String to, String text) {
		TIMMessage msg = new TIMMessage();
		TIMTextElem elem = new TIMTextElem();
		elem.setText(text);
		msg.addElement(elem);
		// The message arrives as if sent from another client, and settling lets the app's
		// listeners run.
		TIMManager.getInstance().deliver(from, type, to, msg);
		Flow.settle();
	}

	@Test
	public void sharedVisitGoesToTheCompanyGroupAndOpensTheTask() throws Exception {
		Activity home = Flow.login("yd01", "yd123");
		Activity visit = Flow.start(Visit.class, tab(home, "visit"));
		Flow.click(visit, R.id.layout_summsg);
		Activity sum = Flow.next(visit);
		final ViewGroup pager = (ViewGroup) sum.findViewById(R.id.viewPager);
		// This waits for both pages of the summary and for at least one row on the first page.
		Flow.until(() -> pager.getChildCount() == 2 && rows(pager, 0).getChildCount() > 0);
		View item = rows(pager, 0).getChildAt(0);
		// The store's name is kept, so the shared message can be found in the group chat.
		String store = ((TextView) item.findViewById(R.id.custnamtv)).getText().toString();
		item.findViewById(R.id.fenxiang).performClick();
		Activity choose = Flow.next(sum);
		Flow.settle();
		assertTrue("the group shows its member count", row((ListView) choose.findViewById(R.id.list), "示例食品有限公司(" + companyUsers() + "人)") >= 0);

		Activity chat = clickRow(choose, R.id.list, GROUP);
		Flow.settle();
		// The shared visit appears in the chat as a row prefixed with [分享] and the store name, and
		// clicking it opens the task screen.
		Activity task = clickRow(chat, R.id.chat_list, "[分享] " + store);
		assertTrue(task instanceof ShareApprCustTaskActivity);
		final long ckid = task.getIntent().getLongExtra("ckid", 0);
		// Exactly one visit row has this ckid with operator 5, which ties the opened task to the
		// salesman's own visit.
		assertEquals("the shared visit is the salesman's", 1,
				StubServer.start().db.where("custchcks", k -> k.optLong("ckid") == ckid && k.optLong("optusr") == 5).size());
	}

	/** The rows of one page of the visit summary. */
	private static ViewGroup rows(ViewGroup pager, int page) {
		// The first child of the page's listView is the container whose children are the rows.
		return (ViewGroup) ((ViewGroup) pager.getChildAt(page).findViewById(R.id.listView)).getChildAt(0);
	}

	@Test
	public void replyFromTheGroupShowsInThePromotersConversationListAndChat() throws Exception {
		Activity sales = Flow.login("sg01", "sg123");
		// The chat entry is reached from a button on the promoter's home screen.
		Flow.click(sales, R.id.wechatimg);
		Activity conversations = Flow.next(sales);
		assertTrue(conversations instanceof ConversationUI);
		// nanoTime makes the reply unique, so the row found is this one and not an earlier run's.
		String reply = "收到" + System.nanoTime();
		deliver("resp01", TIMConversationType.Group, GROUP, reply);

		Activity chat = clickRow(conversations, R.id.conversation_list, reply);
		Flow.settle();
		ListView lines = (ListView) chat.findViewById(R.id.chat_list);
		// The chat line's text begins with the sender's account.
		assertTrue(String.valueOf(lines.getItemAtPosition(row(lines, reply))).startsWith("resp01"));
	}

	@Test
	public void messageInTheBackgroundBecomesANotification() throws Exception {
		Activity home = Flow.login("yd01", "yd123");
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		deliver("resp01", TIMConversationType.C2C, "yd01", "在前台");
		// While the home screen is in the foreground, a message posts no notification under id 1.
		assertNull("no notification while a screen is shown", shadowOf(nm).getNotification(1));

		// Pausing the home screen puts the app in the background, so the next message becomes a
		// notification.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		deliver("resp01", TIMConversationType.C2C, "yd01", "明早开会");
		Notification n = shadowOf(nm).getNotification(1);
		assertNotNull(n);
		assertEquals("明早开会", shadowOf(n).getContentText().toString());
		// Tapping the notification opens Main.
		assertEquals(Main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void memberIsChosenFromTheCompanyDirectory() throws Exception {
		Activity home = Flow.login("yd01", "yd123");
		// A private group of the user, made in another IM client.
		final String name = "门店小组" + System.nanoTime();
		// The group is made through the SDK directly, and its callbacks ignore the result; the
		// settle that follows lets the creation complete.
		TIMGroupManager.getInstance().createGroup("Private", Arrays.asList("resp01"), name, new TIMValueCallBack<String>() {
			public void onSuccess(String id) {
			}

			public void onError(int code, String desc) {
			}
		});
		Flow.settle();
		ConversationUI conversations = chatTab(home);
		Flow.click(conversations, R.id.conversation_contacts_btn);
		Activity contacts = Flow.next(conversations);
		assertTrue(contacts instanceof ConnectionUI);
		Activity chat = clickRow(contacts, R.id.connection_list, name);
		Flow.click(chat, R.id.chat_member_btn);
		Activity members = Flow.next(chat);
		assertTrue(members instanceof ShareMemberActivity);
		Flow.settle();
		((TemplateTitle) members.findViewById(R.id.group_mem_title)).getChildAt(2).performClick();
		final ChooseFriendUI choose = (ChooseFriendUI) Flow.next(members);
		Flow.until(() -> ((ListView) choose.findViewById(R.id.country_lvcountry)).getCount() > 0);

		ListView users = (ListView) choose.findViewById(R.id.country_lvcountry);
		// Every company user except the signed-in one is listed.
		assertEquals("the other users of the company", companyUsers() - 1, users.getCount());
		for (int i = 0; i < users.getCount(); i++) {
			SortModel u = (SortModel) users.getItemAtPosition(i);
			// Only resp01, who is already a member, must be unselectable; the user's name is the
			// failure message.
			assertEquals(u.getName(), "resp01".equals(u.getAcct()), u.unableSelect);
			if ("dir01".equals(u.getAcct())) {
				shadowOf(users).performItemClick(i);
			}
		}
		Flow.click(choose, R.id.show);
		// The result lists the current user, the existing member, then the new pick, in that
		// order.
		assertEquals(Arrays.asList("yd01", "resp01", "dir01"),
				shadowOf(choose).getResultIntent().getStringArrayListExtra("select"));
		// back in the group, the chosen friend is one of its members
		shadowOf(members).receiveResult(choose.getIntent(), Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		final ListView list = (ListView) members.findViewById(R.id.list);
		Flow.until(() -> list.getCount() == 3);
	}

	@Test
	public void groupIsPickedForAForm() throws Exception {
		Flow.login("yd01", "yd123");
		Activity pick = Flow.start(ChoiceQunzuActivity.class, new Intent());
		Flow.settle();
		ListView groups = (ListView) pick.findViewById(R.id.list);
		// Picking the group's row finishes the screen with OK and stores the choice in the
		// application's list.
		shadowOf(groups).performItemClick(row(groups, GROUP));
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		assertEquals(GROUP, app.getmQunzuChoiceLst().get(0).acct);
		assertFalse(app.getmQunzuChoiceLst().get(0).name.isEmpty());
	}
}
