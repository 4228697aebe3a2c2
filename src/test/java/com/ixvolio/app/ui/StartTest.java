/*
 * Starts the app's first screens and logs in as each role, checking which screen comes next. tabs
 * reads the TabHost specs of Main and reduces each tab's intent to the simple class name of its
 * screen.
 */
package com.ixvolio.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

/** The app starts at the guide, shows the login, and each role lands on its home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void guideOpensTheLogin() {
        Guid guid = Flow.start(Guid.class, new Intent());
        // Runs main-looper tasks that fall due within one second; only then is the login expected
        // to have started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Flow.next(guid) instanceof Login);
    }

    @Test
    public void emptyUserNameIsRefused() {
        Login login = Flow.start(Login.class, new Intent());
        Flow.type(login, R.id.pwdedt, "x");
        Flow.click(login, R.id.loginbtn);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请正确输入您的用户名",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The refusal shows an alert and leaves the login open.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void eachRoleLandsOnItsHome() throws Exception {
        assertEquals(Arrays.asList("Store", "Order", "Visit", "ConversationUI"), tabs(Flow.login("yd01", "yd123")));
        assertEquals(Arrays.asList("DeliveryUI", "DeliveryMgr", "SJSetting"), tabs(Flow.login("drv01", "drv123")));
        assertEquals(Arrays.asList("MngTeamUI", "MngRouteGuid", "MngRespDirOrder", "ConversationUI"),
                tabs(Flow.login("mgr01", "mgr123")));
        // sg01 lands on Sales rather than Main.
        assertTrue(Flow.login("sg01", "sg123") instanceof Sales);
    }

    /** The screens of the home's tabs, in the order the tab tags are known to Main. */
    private static List<String> tabs(Activity home) {
        assertTrue(home instanceof Main);
        ShadowTabHost host = Shadows.shadowOf(((Main) home).getTabHost());
        List<String> screens = new ArrayList<String>();
        // The fixed tag order gives a stable list; tags a role lacks give null and are skipped.
        // "visit－follow" uses a full-width dash and must match exactly.
        for (String tag : new String[] {"store", "mgrvisit", "team", "delivery-list", "order", "mng_follow",
                "visit－follow", "delivery-manager", "visit", "mng_visit", "mgr_dir_ord", "settings", "chat"}) {
            TabHost.TabSpec spec = host.getSpecByTag(tag);
            if (spec != null) {
                String cls = Shadows.shadowOf(spec).getContentAsIntent().getComponent().getClassName();
                // A name with no dot is kept whole, as lastIndexOf gives -1.
                screens.add(cls.substring(cls.lastIndexOf('.') + 1));
            }
        }
        return screens;
    }
}
