package com.ixvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import com.ixvolio.app.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** From the launcher each role logs in and lands on its home: Main's first tab for its role, or Sales. */
@RunWith(RobolectricTestRunner.class)
public class RoleHomeTest {

	/** Idles the main looper until the activity has started another one (the login request runs in the background). */
	private static Intent nextStarted(Activity a) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Logs in from the launcher and opens the first screen the user sees: Main's current tab, or Sales. */
	private static Class<?> home(String acct, String pwd) throws Exception {
		StubServer.start();
		Guid guid = Robolectric.buildActivity(Guid.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent toLogin = shadowOf(guid).getNextStartedActivity();
		Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.usredt)).setText(acct);
		((EditText) login.findViewById(R.id.pwdedt)).setText(pwd);
		login.findViewById(R.id.loginbtn).performClick();
		Intent next = nextStarted(login);
		assertNotNull(acct + " got no home", next);
		Activity home = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		if (home instanceof Main) {
			TabHost.TabSpec tab = shadowOf(((Main) home).getTabHost()).getCurrentTabSpec();
			next = shadowOf(tab).getContentAsIntent();
			home = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return home.getClass();
	}

	@Test
	public void eachRoleLandsOnItsHome() throws Exception {
		assertEquals(Store.class, home("yd01", "yd123"));
		assertEquals(Store.class, home("ka01", "ka123"));
		assertEquals(TeamUI.class, home("resp01", "resp123"));
		assertEquals(MngTeamUI.class, home("mgr01", "mgr123"));
		assertEquals(MngTeamUI.class, home("dir01", "dir123"));
		assertEquals(MngTeamUI.class, home("cpy01", "cpy123"));
		assertEquals(DeliveryUI.class, home("drv01", "drv123"));
		assertEquals(Sales.class, home("sg01", "sg123"));
	}
}
