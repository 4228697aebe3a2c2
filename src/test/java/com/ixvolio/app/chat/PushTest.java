/*
 * Feeds push payloads straight into the app's push intent service and checks the effects: rows in
 * the local database, badges on the home tabs, a counter in shared preferences, and a system
 * notification. push builds the JSON by hand, with the target user id in uid and a fresh nanoTime
 * srcno, so that each push is distinct. Comparing uid 4 with uid 5 shows that only a push for the
 * signed-in user raises badges, counters or a notification, while both are stored. A second test
 * counts the broadcast receivers registered for an action to check that each screen registers once
 * and unregisters when it is destroyed.
 */
package com.ixvolio.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.service.GeTuiIntentService;
import com.ixvolio.app.team.Team;
import com.ixvolio.app.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Pushes delivered through the Getui stand-in to the app's GeTuiIntentService. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * One application context serves the service, the database, the preferences and the
	 * notification manager, so all the checks see the same state.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Hands the payload to the service as the push SDK does. */
	private void push(String trg, String act, long uid, String title) {
		// A new service is built and created for each push.
		GeTuiIntentService service = Robolectric.buildService(GeTuiIntentService.class).create().get();
		// The values are joined into the JSON without escaping, so trg, act and title must not
		// contain quotes; srcno differs on every call.
		String json = "{\"trg\":\"" + trg + "\",\"act\":\"" + act + "\",\"uid\":" + uid + ",\"title\":\"" + title
				+ "\",\"msg\":\"请查看\",\"srcno\":\"" + System.nanoTime() + "\"}";
		service.onReceiveMessageData(service, new GTTransmitMessage(json.getBytes()));
		Flow.settle();
	}

	private static int badge(Activity home, String tag) {
		// The tab's indicator view holds the badge, and its visibility (VISIBLE or GONE) is
		// returned.
		View tab = shadowOf(shadowOf(((Main) home).getTabHost()).getSpecByTag(tag)).getIndicatorAsView();
		return tab.findViewById(R.id.badge_view).getVisibility();
	}

	private Notification notification() {
		// Push notifications are checked under id 2; the result is null when none has been posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
	}

	@Test
	public void pushIsStoredAndRaisesBadgesAndANotification() throws Exception {
		Activity home = Flow.login("resp01", "resp123");
		// After login, the backend's user row must hold the same client id that the push SDK
		// reports on the device.
		assertEquals("the backend holds the push client id", PushManager.getInstance().getClientid(app),
				StubServer.start().db.userByAcct("resp01").optString("pushcid"));
		// The stored count is taken first, so the assertion below proves that exactly one row was
		// added.
		int stored = DBHelper.getInstance(app).findPushMsgList("OFL", "CRE").size();

		push("OFL", "CRE", 4, "离线申请");
		assertEquals(stored + 1, DBHelper.getInstance(app).findPushMsgList("OFL", "CRE").size());
		assertEquals(View.VISIBLE, badge(home, "team"));
		assertEquals("离线申请", shadowOf(notification()).getContentTitle().toString());

		push("NTE", "RPB", 4, "新公告");
		// The announcement push raises the NTERPBNUMBER counter to 1 as well as the chat badge.
		assertEquals(1, SharedPrefsStrListUtil.getIntValue(app, "NTERPBNUMBER", 0));
		assertEquals(View.VISIBLE, badge(home, "chat"));
	}

	private int listeners(String action) {
		return shadowOf((Application) app).getReceiversForIntent(new Intent(action)).size();
	}

	/** The system shows the screen again, then destroys it: it holds its one receiver until then, and none after. */
	private void listensOnceWhileItLives(Activity screen, String action) {
		// The count is taken while the screen is alive, so it already includes that screen's
		// receiver.
		int held = listeners(action);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		// Resuming must not register a second receiver.
		assertEquals(held, listeners(action));
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
		assertEquals(held - 1, listeners(action));
	}

	@Test
	public void screensShowingPushCountsListenOnceWhileTheyLive() throws Exception {
		Activity home = Flow.login("resp01", "resp123");
		// The visit-follow tab screen is checked on its own, and then a settings screen and its
		// data-sync screen are checked.
		listensOnceWhileItLives(Team.tab(home, "visit－follow"), "action.updateSHENHE");
		Activity chat = Team.tab(home, "chat");
		Flow.click(chat, R.id.conversation_setting_btn);
		Activity settings = Flow.next(chat);
		Flow.click(settings, R.id.tab_c);
		Flow.clickText(settings, "数据同步");
		listensOnceWhileItLives(Flow.next(settings), "com.ixvolio.app.service.SyncData_INC");
		listensOnceWhileItLives(settings, "action.updateNOTICE");
		// Logging in as another account gives a different home screen, which listens for its own
		// action.
		listensOnceWhileItLives(Flow.login("sg01", "sg123"), "action.updateYDSHENHE");
	}

	@Test
	public void pushForAnotherUserIsStoredButRaisesNothing() throws Exception {
		Activity home = Flow.login("resp01", "resp123");
		int stored = DBHelper.getInstance(app).findPushMsgList("NTE", "RPB").size();
		push("NTE", "RPB", 5, "新公告");
		assertEquals(stored + 1, DBHelper.getInstance(app).findPushMsgList("NTE", "RPB").size());
		// A push for uid 5 is stored, but the counter stays 0, the badge stays GONE and no
		// notification is posted.
		assertEquals(0, SharedPrefsStrListUtil.getIntValue(app, "NTERPBNUMBER", 0));
		assertEquals(View.GONE, badge(home, "chat"));
		assertNull(notification());
	}
}
