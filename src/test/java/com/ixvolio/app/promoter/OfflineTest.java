/*
 * Exercises the promoter's work offline and checks three places: the app's ACache, the local sync
 * queue in DBHelper for the kind "销量提报", and the stub server's sgsalerpts rows.
 * clockedInAndOffline starts each test from a clocked-in shift and a finished download. Each test
 * uses its own custid, so queue and report checks by custid see only that test's rows. The last
 * test compares where the home's buttons lead before and after the download.
 */
package com.ixvolio.app.promoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.cache.ACache;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.SyncData;
import com.ixvolio.app.service.UploadTaskService;
import com.ixvolio.app.bean.Chckhist;
import com.ixvolio.app.result.EquMsgResult;
import com.ixvolio.app.ui.CustTaskUI;
import com.ixvolio.app.ui.EquManageUI;
import com.ixvolio.app.ui.Sales;
import com.ixvolio.app.ui.VivPosExecUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Call;
import stubserver.Db;

/** Offline at the store: the read cache, the write queue, and the replay once back online. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void reportOfflineThenSyncToTheBackend() throws Exception {
        Sales sales = clockedInAndOffline(104);
        // The download has cached the store's product list under a key that ends in its custid.
        assertNotNull(ACache.get(sales).getAsObject("syncgetSGSaleRptProdByCustId_104"));

        Promoter.report(sales, "7", "2");
        Flow.until(() -> "离线保存成功!".equals(ShadowToast.getTextOfLatestToast()));
        // One queued row and no server report: the save stayed on the device.
        assertEquals(1, queued(104).size());
        assertTrue(reports(104).isEmpty());

        Flow.click(sales, R.id.shujuxiazai);
        final Activity mgr = Flow.next(sales);
        // Robolectric only records started services, so the test takes the upload intent and
        // creates and starts UploadTaskService itself.
        Intent upload = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UploadTaskService.class, upload).create().startCommand(0, 1);
        // The manager screen shows 处理完毕 in handletv once the upload has run.
        Flow.until(() -> "处理完毕".equals(((TextView) mgr.findViewById(R.id.handletv)).getText().toString()));
        assertTrue(queued(104).isEmpty());
        // The synced line carries the 7 whole and 2 loose units typed into the report.
        JSONObject line = reports(104).get(0).getJSONArray("dtlst").getJSONObject(0);
        assertEquals(7, line.getInt("sale"));
        assertEquals(2, line.getInt("bsale"));
    }

    @Test
    public void aSecondOfflineSaveReplacesTheQueuedOneWhichCanBeDeleted() throws Exception {
        Sales sales = clockedInAndOffline(105);
        Promoter.report(sales, "1", "0");
        Flow.settle();
        Promoter.report(sales, "5", "0");
        Flow.settle();
        List<SyncData> rows = queued(105);
        assertEquals(1, rows.size());
        // The queued JSON holds sale as the string "5" from the second save, not "1".
        assertTrue(rows.get(0).jsonparam.contains("\"sale\":\"5\""));

        Flow.click(sales, R.id.shujuxiazai);
        Activity mgr = Flow.next(sales);
        Flow.click(mgr, R.id.list_img);
        Activity list = Flow.next(mgr);
        List<View> names = Promoter.byId(list.getWindow().getDecorView(), R.id.custnam_tv, new ArrayList<View>());
        List<View> dels = Promoter.byId(list.getWindow().getDecorView(), R.id.del_tv, new ArrayList<View>());
        // Names and delete buttons are matched by index, which assumes both id lists come one per
        // row in the same order.
        for (int i = 0; i < names.size(); i++) {
            if ("105".equals(((TextView) names.get(i)).getText().toString())) {
                dels.get(i).performClick();
            }
        }
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Flow.until(() -> queued(105).isEmpty());
    }

    @Test
    public void displayTasksAndEquipmentComeFromTheCacheOffline() throws Exception {
        Promoter.shiftToday(101).put("actbdat", Call.now());
        Sales sales = Promoter.home();
        Flow.click(sales, R.id.zhixing);
        // getNextStartedActivity takes intents off Robolectric's queue one at a time, so each
        // check reads the screen that the last click started.
        Intent online = Shadows.shadowOf(sales).getNextStartedActivity();
        // Before the download, the button opens the online execution screen for store 101.
        assertEquals(VivPosExecUI.class.getName(), online.getComponent().getClassName());
        assertEquals(101, online.getLongExtra("custid", 0));

        Flow.click(sales, R.id.shujuxiazai);
        Flow.until(() -> "下载资产数据成功!".equals(ShadowToast.getTextOfLatestToast()));
        Flow.click(sales, R.id.zhixing);
        Intent tasks = Shadows.shadowOf(sales).getNextStartedActivity();
        assertEquals(CustTaskUI.class.getName(), tasks.getComponent().getClassName());
        // After the download, the same button opens the task screen with a Chckhist for store 101,
        // and zichan opens an equipment screen with a successful result; both are passed as
        // serialized extras.
        assertEquals(101, ((Chckhist) tasks.getSerializableExtra("data")).custid);
        Flow.click(sales, R.id.zichan);
        Intent equ = Shadows.shadowOf(sales).getNextStartedActivity();
        assertEquals(EquManageUI.class.getName(), equ.getComponent().getClassName());
        assertTrue(((EquMsgResult) equ.getSerializableExtra("data")).isSuccessful());
        Flow.click(sales, R.id.shujuxiazai);
    }

    /** sg01 clocked in at the store today, switched offline, with the cache downloaded. */
    private static Sales clockedInAndOffline(long custid) throws Exception {
        // An actbdat of now marks sg01 as clocked in on the shift.
        Promoter.shiftToday(custid).put("actbdat", Call.now());
        Sales sales = Promoter.home();
        Flow.click(sales, R.id.shujuxiazai);
        Flow.until(() -> "下载资产数据成功!".equals(ShadowToast.getTextOfLatestToast()));
        return sales;
    }

    private static List<SyncData> queued(long custid) {
        // Only this store's queued rows of that kind.
        return DBHelper.getInstance(RuntimeEnvironment.getApplication()).findNeedSyncData(custid, "销量提报");
    }

    private static List<JSONObject> reports(long custid) throws Exception {
        return Db.filter(Promoter.server().db.rows("sgsalerpts"), r -> r.optLong("custid") == custid);
    }
}
