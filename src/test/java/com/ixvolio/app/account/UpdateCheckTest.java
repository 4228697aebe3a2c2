package com.ixvolio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.ui.Login;
import com.ixvolio.app.ui.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Settings' "check version" asks checkVersion.do: an older app is offered the new version, a
 * current one is told so; the login offers the new version to an older app as well.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	/**
	 * Matched in full by showedToast, so any change to the app's wording of the current-version
	 * toast breaks these tests.
	 */
	private static final String CURRENT = "当前已是最新版本";

	/** The title of the update offer, once shown. */
	private static String offerTitle() {
		// Scans every dialog shown so far, not only the latest, so the offer is found even if
		// another dialog opened after it. Returns null when no title starts with the offer's
		// prefix.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getTitle().toString().startsWith("发现新版本")) {
				return shadowOf((AlertDialog) d).getTitle().toString();
			}
		}
		return null;
	}

	private static void installedVersion(String v) {
		Application app = RuntimeEnvironment.getApplication();
		// Overwrites the versionName the package manager reports, which is what the app sends as
		// its version. Here 1.0 counts as current and 0.9 as older.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = v;
	}

	/** Presses "check version" in the promoter's Settings and waits for the answer: the current-version toast or the offer. */
	private static void checkFromSettings(String version) throws Exception {
		Settings settings = ProfileTest.promoterSettings();
		installedVersion(version);
		Flow.click(settings, R.id.versioninfo_tv);
		// Waits for either outcome, so the same helper serves both tests; the assertions then tell
		// which one came.
		Flow.until(() -> ShadowToast.showedToast(CURRENT) || offerTitle() != null);
	}

	@Test
	public void currentVersionIsToldItIsCurrent() throws Exception {
		checkFromSettings("1.0");
		assertTrue(ShadowToast.showedToast(CURRENT));
		assertNull(offerTitle());
	}

	@Test
	public void olderVersionIsOfferedTheNewOne() throws Exception {
		checkFromSettings("0.9");
		assertEquals("发现新版本 1.0", offerTitle());
		assertFalse(ShadowToast.showedToast(CURRENT));
	}

	@Test
	public void theLoginOffersTheNewVersionToAnOlderApp() throws Exception {
		StubServer.start();
		installedVersion("0.9");
		Login login = PasswordTest.tryLogin("sg01", "sg123");
		Flow.until(() -> offerTitle() != null);
		assertEquals("发现新版本 1.0", offerTitle());
		// The offer must keep the login screen open rather than letting it finish.
		assertFalse(login.isFinishing());
	}
}
