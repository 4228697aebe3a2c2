/*
 * Checks jobs run from Settings, each starting from a real login through Flow. Exiting through the
 * confirm dialog must finish the open screens. After a salesman exits from the chat tab's
 * settings, a chat message delivered later must raise no notification. Refreshing dictionaries
 * must replace a stale local row with the stub's data for payway and departments. An offline map
 * entry must switch between downloaded and removed on successive clicks. Two back presses on the
 * home screen must exit, with a toast after the first.
 */
package com.ixvolio.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.chat.TeamChatTest;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.PubDict;
import com.ixvolio.app.team.Team;
import com.ixvolio.app.ui.Main;
import com.ixvolio.app.ui.OfflineMapUI;
import com.ixvolio.app.ui.Settings;
import com.tencent.TIMConversationType;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Settings' own jobs: reaching it from the chat tab, refreshing the local dictionaries, offline maps, exiting. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void aSalesmanExitsFromTheChatTabsSettingsAndGetsNoMoreChatNotifications() throws Exception {
        // Team.tab gives the chat tab Activity of the salesman's home screen.
        Activity chat = Team.tab(Flow.login("yd01", "yd123"), "chat");
        Flow.click(chat, R.id.conversation_setting_btn);
        Settings s = (Settings) Flow.next(chat);
        Flow.click(s, R.id.tab_c);
        Flow.clickText(s, "退出登录");
        // Confirms the exit dialog; idling the looper then runs the work that the confirmation
        // posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // the system pauses the closed screens and destroys the chat tab
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(s);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chat);
        // A message delivered after logout must not produce the notification with id 1.
        TeamChatTest.deliver("sg01", TIMConversationType.C2C, "yd01", "明早开会");
        assertNull(Shadows.shadowOf((NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }

    @Test
    public void refreshingTheDictionariesRefillsTheLocalTables() throws Exception {
        Settings s = ProfileTest.promoterSettings();
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        PubDict stale = new PubDict();
        stale.tblnam = "customers.payway";
        stale.fldkey = "9";
        stale.fldtxt = "旧字典";
        // A row with key 9 that the stub does not provide; the refresh must delete it, not merge
        // around it.
        db.save(stale);
        ShadowToast.reset(); // the promoter's home fills an empty dictionary at login, with the same toast
        Flow.clickText(s, "初始化本地数据");
        Flow.until(() -> ShadowToast.showedToast("字典更新成功！"));
        assertNull(db.getDict("customers.payway", "9"));
        // After the refresh, the second payway row must be 月结, and the department org table must
        // be filled as well.
        assertEquals("月结", db.getDictLst("customers.payway").get(1).fldtxt);
        assertEquals("华东大区", db.getOrgMsg("dept", "D10").orgnam);
    }

    @Test
    public void anOfflineMapIsDownloadedAndRemoved() throws Exception {
        Activity settings = PasswordTest.driverSettings();
        Flow.clickText(settings, "离线地图");
        OfflineMapUI maps = (OfflineMapUI) Flow.next(settings);
        ListView list = (ListView) maps.findViewById(R.id.om_list);
        // Before download, the first city shows zero size.
        assertEquals("未下载（0KB）", state(list));
        // The click passes a null view and id 0. settle lets the download finish before the state
        // is read.
        list.performItemClick(null, 0, 0);
        Flow.settle();
        assertEquals("已下载，点击删除", state(list));
        // On a downloaded entry, a second click deletes the map at once; no settle is needed
        // before the toast and state checks.
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowToast.showedToast("已删除上海市离线地图"));
        assertEquals("未下载（0KB）", state(list));
    }

    /** The shown state of the first city. */
    private static Object state(ListView list) {
        // Each list item is a Map, and its "state" key holds the text shown.
        return ((Map<?, ?>) list.getItemAtPosition(0)).get("state");
    }

    @Test
    public void exitClosesEveryScreen() throws Exception {
        Activity sales = Flow.login("sg01", "sg123");
        Settings s = ProfileTest.settingsOf(sales);
        Flow.clickText(s, "退出登录");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Both the Settings screen and the home screen behind it must be finishing.
        assertTrue(s.isFinishing());
        assertTrue(sales.isFinishing());
    }

    @Test
    public void aDoubleBackOnTheHomeExits() throws Exception {
        Main home = (Main) Flow.login("drv01", "drv123");
        // Only ACTION_DOWN events are sent. The first press shows the toast and keeps the screen;
        // the second finishes it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
