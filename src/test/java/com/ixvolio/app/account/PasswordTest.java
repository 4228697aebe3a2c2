/*
 * Checks the change-password screen reached from the driver's settings tab. The test helpers log
 * in as drv01, open the change screen by its text, fill in the old password, the new one and its
 * confirmation, and press the title bar's right button. The first test expects the old password to
 * fail at the next login and the new one to reach Main. It then puts the stub password back so
 * later logins still work. The second test expects a wrong old password to raise a toast, and a
 * mismatched confirmation to raise an alert, leaving the stored password unchanged.
 */
package com.ixvolio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.ui.ChangePwdUI;
import com.ixvolio.app.ui.Login;
import com.ixvolio.app.ui.Main;
import com.ixvolio.app.ui.SJSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Changing the password from the driver's settings: the new one is needed at the next login. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /** The driver logs in and opens his settings tab. */
    static SJSetting driverSettings() throws Exception {
        // Logs in as the seeded driver and treats the home screen that opens as Main.
        Main home = (Main) Flow.login("drv01", "drv123");
        // Starts the Activity from the intent of the tab tagged "settings" directly, rather than
        // through the tab host.
        return Flow.start(SJSetting.class, Shadows.shadowOf(Shadows.shadowOf(home.getTabHost())
                .getSpecByTag("settings")).getContentAsIntent());
    }

    static String alertMessage() {
        // Returns null when no dialog has been shown. Otherwise it returns the text of the latest
        // dialog's message view.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Fills the login screen and presses login. */
    static Login tryLogin(String acct, String pwd) {
        Login login = Flow.start(Login.class, new Intent());
        Flow.type(login, R.id.usredt, acct);
        Flow.type(login, R.id.pwdedt, pwd);
        Flow.click(login, R.id.loginbtn);
        return login;
    }

    /**
     * Opens settings as the driver, follows the 修改密码 row to ChangePwdUI, fills the three fields
     * and submits.
     */
    private static ChangePwdUI change(String old, String pwd, String again) throws Exception {
        Activity settings = driverSettings();
        Flow.clickText(settings, "修改密码");
        ChangePwdUI ui = (ChangePwdUI) Flow.next(settings);
        Flow.type(ui, R.id.oldpwd_txt, old);
        Flow.type(ui, R.id.newpwd_txt, pwd);
        Flow.type(ui, R.id.newpwd2_txt, again);
        Flow.click(ui, R.id.btn_commontitle_right);
        return ui;
    }

    @Test
    public void theNewPasswordIsNeededAtTheNextLogin() throws Exception {
        ChangePwdUI ui = change("drv123", "drv456", "drv456");
        try {
            // The screen finishing is taken as the sign that the change went through.
            Flow.until(ui::isFinishing);
            tryLogin("drv01", "drv123");
            Flow.until(() -> "用户名或密码错误".equals(alertMessage()));
            assertTrue(Flow.login("drv01", "drv456") instanceof Main);
        } finally {
            // Restores the seed password even if an assert failed, so other tests that log in with
            // drv123 still pass. StubServer.start() is called here to reach the server's db.
            StubServer.start().db.userByAcct("drv01").put("password", "drv123");
        }
    }

    @Test
    public void aWrongOldPasswordOrAMismatchIsRefused() throws Exception {
        ChangePwdUI ui = change("wrong", "drv456", "drv456");
        // With a wrong old password, the test waits for the toast and then expects the screen to
        // stay open.
        Flow.until(() -> ShadowToast.showedToast("原密码错误"));
        assertFalse(ui.isFinishing());

        ui = change("drv123", "drv456", "drv789");
        // The mismatch alert is checked at once, without running the looper.
        assertEquals("新密码和确认密码不一致，请重新输入!", alertMessage());
        // settle then lets any pending request finish before checking that the stub still stores
        // the old password.
        Flow.settle();
        assertFalse(ui.isFinishing());
        assertEquals("drv123", StubServer.start().db.userByAcct("drv01").optString("password"));
    }
}
