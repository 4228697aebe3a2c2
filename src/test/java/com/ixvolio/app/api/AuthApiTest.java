/*
 * Drives ApiClient's login, password change, version check, logout and dictionary download
 * directly against the StubServer, with no screen in between. Each test starts the stub first and
 * hands the application to the client as an AppContext. Calls that need a session log in before
 * them. The password test changes the password back at its end, so a later login with the seeded
 * password can still succeed.
 */
package com.ixvolio.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.result.LocalDBResult;
import com.ixvolio.app.result.LoginResult;
import com.ixvolio.app.result.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Login, password change, version check, session end and the dictionary download against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AuthApiTest {
	private AppContext app;

	@Before
	public void setUp() throws Exception {
		// The stub has to be running before any ApiClient call, since every request in these tests
		// goes to it.
		StubServer.start();
		app = (AppContext) RuntimeEnvironment.getApplication();
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		LoginResult ok = ApiClient.login(app, "resp01", "resp123", "1.0");
		assertTrue(ok.getMsg(), ok.isSuccessful());
		assertEquals("1", ok.getUser().getMobilerole());
		assertEquals(3, ok.getYds().size());
		// Version "1.0" equals the server's newest, so isUpdate is 0; the next test sends "0.9"
		// and gets isUpdate 1 with newVersion "1.0".
		assertEquals(0, ok.isUpdate);
		assertFalse(ApiClient.login(app, "resp01", "wrong", "1.0").isSuccessful());
	}

	@Test
	public void olderVersionAsksForTheUpdate() throws Exception {
		LoginResult r = ApiClient.login(app, "yd01", "yd123", "0.9");
		assertTrue(r.isSuccessful());
		assertEquals(1, r.isUpdate);
		assertEquals("1.0", r.newVersion);
	}

	@Test
	public void changedPasswordReplacesTheOldOne() throws Exception {
		// A null version is sent because only the password matters here.
		assertTrue(ApiClient.login(app, "drv01", "drv123", null).isSuccessful());
		assertFalse(ApiClient.changepassword(app, "drv01", "bad", "drv456").isSuccessful());
		assertTrue(ApiClient.changepassword(app, "drv01", "drv123", "drv456").isSuccessful());
		assertFalse(ApiClient.login(app, "drv01", "drv123", null).isSuccessful());
		assertTrue(ApiClient.login(app, "drv01", "drv456", null).isSuccessful());
		// Puts drv123 back, unchecked, so logins with the seeded password still work if the stub's
		// data outlives this test.
		ApiClient.changepassword(app, "drv01", "drv456", "drv123");
	}

	@Test
	public void dictionaryDownloadFillsTheLocalTables() throws Exception {
		ApiClient.login(app, "yd01", "yd123", null);
		LocalDBResult r = ApiClient.findLocalDB(app);
		assertTrue(r.getMsg(), r.isSuccessful());
		DBHelper db = DBHelper.getInstance(app);
		// Clearing first means rows left by another test can't decide the first-row checks below.
		db.clearDB();
		db.saveAllDict(r.getDictLst());
		db.saveAllOrg(r.getOrgLst());
		assertEquals("现金", db.getDictLst("customers.payway").get(0).fldtxt);
		assertEquals("大卖场", db.getOrgMsg("custchn", "C0101").orgnam);
		db.clearDB(); // DBHelper is a singleton that outlives the test
	}

	@Test
	public void afterLogoutTheSessionHasExpired() throws Exception {
		ApiClient.login(app, "yd01", "yd123", null);
		assertTrue(ApiClient.logout(app, "yd01").isSuccessful());
		// The same call that succeeded while logged in now reports Result.ERR_SSTIMEOUT instead of
		// data.
		assertEquals(Result.ERR_SSTIMEOUT, ApiClient.findLocalDB(app).getResultCod());
	}
}
