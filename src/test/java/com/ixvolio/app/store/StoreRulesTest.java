/*
 * Checks the refusals and role rules of the store screens, built on StoreJobsTest's login, store
 * tab and detail helpers. Outcomes are read from alert messages, toasts, the detail screen's state
 * text and today's visits rows on the stub server. yd01 checks in at store 107, which is in range.
 * At store 109 yd01 is refused twice: once for distance, and once while still checked in at 107.
 */
package com.ixvolio.app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.ui.LeaveAppUI;
import com.ixvolio.app.ui.NewStoreUI;
import com.ixvolio.app.ui.Store;
import com.ixvolio.app.ui.StoreDetailUI;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

/** The rules the store jobs rest on: the check-in radius, one store at a time, roles, required fields. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    @Test
    public void checkInIsRefusedOutsideTheRadiusAndWhileAtAnotherStore() throws Exception {
        Store store = StoreJobsTest.storeTab("yd01", "yd123");
        StoreDetailUI far = StoreJobsTest.open(store, 109);
        Flow.click(far, R.id.sd_checkin_btn);
        assertTrue(alert().contains("超出300米的签到范围"));
        // No visit row of uid 5 at store 109 today, so the refusal wrote nothing.
        assertTrue(visits(109, 5).isEmpty());
        StoreDetailUI near = StoreJobsTest.open(store, 107);
        Flow.click(near, R.id.sd_checkin_btn);
        Flow.until(() -> "已签到".equals(text(near, R.id.sd_state_tv)));
        StoreDetailUI again = StoreJobsTest.open(store, 109);
        Flow.click(again, R.id.sd_checkin_btn);
        // The refusal names the store the user is still checked in at.
        assertEquals("请先在“可的便利人民大道店”离店后再签到", alert());
        Flow.click(near, R.id.sd_leave_btn);
        Flow.until(() -> "未签到".equals(text(near, R.id.sd_state_tv)));
    }

    @Test
    public void kaSalesmanSeesHisStoresAndOpensTheCarVariant() throws Exception {
        Store store = StoreJobsTest.storeTab("ka01", "ka123");
        List<Long> ids = StoreJobsTest.ids(StoreJobsTest.stores(store));
        // The store list of ka01 holds 108 but not 107, the store yd01 checks in at above.
        assertTrue(ids.contains(108L) && !ids.contains(107L));
        // For this role the detail screen is started with the mode extra "car".
        assertEquals("car", StoreJobsTest.open(store, 108).getIntent().getStringExtra("mode"));
    }

    @Test
    public void managerChecksInAsAManagerVisit() throws Exception {
        android.app.Activity main = Flow.login("mgr01", "mgr123");
        // The manager opens store 101 through UIHelper directly, with the store fetched by
        // ApiClient and the fixed values given.
        UIHelper.showMgrStore2(main, ApiClient.findCustDtByCustid((AppContext) main.getApplication(), 101), "0",
                121.4737, 31.2304);
        StoreDetailUI d = (StoreDetailUI) Flow.next(main);
        Flow.click(d, R.id.sd_checkin_btn);
        Flow.until(() -> "已签到".equals(text(d, R.id.sd_state_tv)));
        // The visit row written under uid 3 carries mgrflg 1.
        assertEquals(1, visits(101, 3).get(0).optInt("mgrflg"));
        Flow.click(d, R.id.sd_leave_btn);
        Flow.until(() -> "未签到".equals(text(d, R.id.sd_state_tv)));
    }

    @Test
    public void emptyOfflineReasonAndStoreNameAreRefused() throws Exception {
        Store store = StoreJobsTest.storeTab("ka01", "ka123");
        Flow.click(store, R.id.title_refresh_btn);
        // An empty reason is sent from the leave screen opened by title_refresh_btn.
        StoreJobsTest.apply((LeaveAppUI) Flow.next(store), "");
        Flow.until(() -> "请填写离线原因".equals(ShadowToast.getTextOfLatestToast()));
        Flow.click(store, R.id.new_store_ll);
        NewStoreUI form = (NewStoreUI) Flow.next(store);
        // its channels, then its warehouses, load first
        Flow.until(() -> ((android.widget.Spinner) form.findViewById(R.id.ns_wh_spn)).getAdapter() != null);
        Flow.click(form, R.id.ns_save_btn);
        assertEquals("请填写门店名称和地址", alert());
        // The refusal keeps the form open.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void storeDetailOpensTheStoresScreensAndGatesThoseOfTheVisit() throws Exception {
        StoreDetailUI d = StoreJobsTest.open(StoreJobsTest.storeTab("yd01", "yd123"), 109);
        // Buttons and screen names pair by index.
        int[] buttons = {R.id.sd_agm_btn, R.id.sd_market_btn, R.id.sd_check_btn, R.id.sd_equ_btn, R.id.sd_vivpos_btn};
        String[] screens = {"AgmManageUI", "MarketInfoUI", "CheckMarket", "EquManageUI", "VivPosExecUI"};
        for (int i = 0; i < buttons.length; i++) {
            Flow.click(d, buttons[i]);
            android.content.Intent next = Shadows.shadowOf(d).getNextStartedActivity();
            assertEquals("com.ixvolio.app.ui." + screens[i], next.getComponent().getClassName());
            // These five open even before check-in, each with the store's custid.
            assertEquals(109, next.getLongExtra("custid", 0));
        }
        Flow.click(d, R.id.sd_changeprod_btn);
        Flow.click(d, R.id.sd_task_btn);
        assertEquals("请先签到！", ShadowToast.getTextOfLatestToast());
        // Null means neither sd_changeprod_btn nor sd_task_btn started a screen, since any start
        // would have stayed in the queue.
        assertEquals(null, Shadows.shadowOf(d).getNextStartedActivity());
    }

    private static String alert() {
        // The message text of the latest AlertDialog, taken from the standard android.R.id.message
        // view.
        return ((TextView) ((AlertDialog) ShadowAlertDialog.getLatestDialog()).findViewById(android.R.id.message))
                .getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<JSONObject> visits(long custid, long uid) throws Exception {
        Db db = StoreJobsTest.db();
        // Rows of this store and user whose optdat lies within today.
        return Db.between(Db.byUser(Db.byStore(db.rows("visits"), custid), "optusr", uid), "optdat",
                stubserver.Call.today(), stubserver.Call.today());
    }
}
