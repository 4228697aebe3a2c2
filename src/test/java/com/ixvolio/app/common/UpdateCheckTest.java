package com.ixvolio.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.result.LoginResult;
import com.ixvolio.app.ui.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Settings' "check version" asks checkVersion.do: an older app is offered the new version, a current one is told so. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private static final String CURRENT = "当前已是最新版本";

	private AppContext app;

	@Before
	public void login() throws Exception {
		StubServer.start();
		app = (AppContext) RuntimeEnvironment.getApplication();
		LoginResult r = ApiClient.login(app, "sg01", "sg123", "1.0");
		app.saveLoginInfo(r.getUser(), r.getYds(), r.cpyconfigJson, true);
	}

	/** The title of the update offer, once shown. */
	private static String offerTitle() {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getTitle().toString().startsWith("发现新版本")) {
				return shadowOf((AlertDialog) d).getTitle().toString();
			}
		}
		return null;
	}

	/** Presses "check version" in Settings and waits for the answer: the current-version toast or the offer. */
	private void checkFromSettings() throws InterruptedException {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.checkVersion(null);
		for (int i = 0; i < 200 && !ShadowToast.showedToast(CURRENT) && offerTitle() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void currentVersionIsToldItIsCurrent() throws Exception {
		checkFromSettings();
		assertTrue(ShadowToast.showedToast(CURRENT));
		assertNull(offerTitle());
	}

	@Test
	public void olderVersionIsOfferedTheNewOne() throws Exception {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		checkFromSettings();
		assertEquals("发现新版本 1.0", offerTitle());
		assertFalse(ShadowToast.showedToast(CURRENT));
	}
}
