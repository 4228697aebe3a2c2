package com.ixvolio.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Settings' "check version" asks checkVersion.do: an older app is offered the new version, a current one is told so. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private AppContext app;

	@Before
	public void login() throws Exception {
		StubServer.start();
		app = (AppContext) RuntimeEnvironment.getApplication();
		LoginResult r = ApiClient.login(app, "sg01", "sg123", "1.0");
		app.saveLoginInfo(r.getUser(), r.getYds(), r.cpyconfigJson, true);
	}

	private void checkFromSettings() throws InterruptedException {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		ShadowToast.reset();
		ShadowAlertDialog.reset();
		settings.checkVersion(null);
		for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null
				&& ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void currentVersionIsToldItIsCurrent() throws Exception {
		checkFromSettings();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void olderVersionIsOfferedTheNewOne() throws Exception {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		checkFromSettings();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("发现新版本 1.0", shadowOf(dialog).getTitle().toString());
	}
}
