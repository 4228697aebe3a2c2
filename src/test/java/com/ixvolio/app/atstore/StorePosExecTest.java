/*
 * Tests the display execution photo screen reached from a store's detail. posexec checks in at the
 * store, opens the execution screen, then leaves the store, so the returned screen outlives the
 * check-in. The first test has one save refused for lack of a photo, then adds a photo and saves,
 * and reads today's execution and the store's check list back through ApiClient. The second test
 * first saves another user's inspection for the same store, then shows that the salesman's screen
 * still carries his own execution.
 */
package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.bean.BaseToPic;
import com.ixvolio.app.bean.ExecChck;
import com.ixvolio.app.result.PosExecResult;
import com.ixvolio.app.store.StoreJobsTest;
import com.ixvolio.app.ui.StoreDetailUI;
import com.ixvolio.app.ui.StorePosExec;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Display execution photos: the salesman's execution of today at the store, one more photo, saved onto it. */
@RunWith(RobolectricTestRunner.class)
public class StorePosExecTest {

    /** yd01's 生动化执行 at a store, opened from the store's detail while he is checked in there. */
    static StorePosExec posexec(long custid) throws Exception {
        // Opens the store from the salesman's store tab; the state text must read as checked in
        // before the execution button is pressed.
        StoreDetailUI store = StoreJobsTest.open(StoreJobsTest.storeTab("yd01", "yd123"), custid);
        Flow.click(store, R.id.sd_checkin_btn);
        Flow.until(() -> "已签到".equals(((TextView) store.findViewById(R.id.sd_state_tv)).getText().toString()));
        Flow.click(store, R.id.sd_posexec_btn);
        // The execution screen is started only after its data request returns, so this waits for
        // the started intent before taking it.
        Flow.until(() -> Shadows.shadowOf(store).peekNextStartedActivity() != null);
        StorePosExec ui = (StorePosExec) Flow.next(store);
        // Leaves the store only after the screen is captured; the returned screen keeps the intent
        // it was started with.
        Flow.click(store, R.id.sd_leave_btn);
        Flow.until(() -> "未签到".equals(((TextView) store.findViewById(R.id.sd_state_tv)).getText().toString()));
        return ui;
    }

    static PosExecResult data(StorePosExec ui) {
        // The execution shown travels as the data extra of the screen's intent, so tests read it
        // without going through the views.
        return (PosExecResult) ui.getIntent().getSerializableExtra("data");
    }

    @Test
    public void salesmanAddsADisplayPhotoToTodaysExecution() throws Exception {
        final StorePosExec ui = posexec(101);
        int had = data(ui).getPiclst().size();
        GridView grid = (GridView) ui.findViewById(R.id.gridview);
        // The grid holds one tile per existing picture plus the add tile at position had, which is
        // where the new photo is taken below.
        assertEquals(had + 1, grid.getAdapter().getCount()); // the execution's pictures and the add tile
        Flow.type(ui, R.id.msgedt, "新增冷柜陈列");
        // Saving with only a remark and no new photo must be refused with a toast.
        Flow.click(ui, R.id.btn_commontitle_right); // no photo yet: refused
        Flow.until(() -> "请先拍照片".equals(ShadowToast.getTextOfLatestToast()));
        AtStore.photo(ui, grid.getAdapter().getView(had, null, grid).findViewById(R.id.posimg));
        Flow.click(ui, R.id.btn_commontitle_right);
        Flow.until(() -> ui.isFinishing());
        // Today's date, the remark and one more picture show that the save updated today's
        // execution and did not start another one.
        PosExecResult today = ApiClient.findposexec((AppContext) ui.getApplication(), 101); // as the store detail opens it again
        assertEquals("新增冷柜陈列", today.execmsg);
        assertEquals(had + 1, today.getPiclst().size());
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        String day = ymd.format(new Date());
        assertEquals(day, ymd.format(today.optdat));
        // Counts the salesman's checks dated today in the store's check list; exactly one means
        // the save did not add a second check for today.
        int mine = 0; // his checks of today in the store's 陈列生动化 list
        for (ExecChck k : ApiClient.findChckByCustid((AppContext) ui.getApplication(), 101).getList())
            mine += "李业代".equals(k.optusrnam) && day.equals(ymd.format(k.optdat)) ? 1 : 0;
        assertEquals(1, mine);
        // The seeded check with ckid 1 keeps its message, so today's save did not overwrite an
        // older check.
        assertEquals("端架已补货", StubServer.start().db.first("custchcks", "ckid", 1).getString("msg")); // his check of March
    }

    @Test
    public void salesmanOpensHisOwnExecutionNotTheSupervisorsInspection() throws Exception {
        // Logs in as the inspecting user, whose current task list for store 101 supplies today's
        // check id below.
        AppContext app = (AppContext) Flow.login("resp01", "resp123").getApplication();
        File photo = File.createTempFile("chck", ".jpg");
        BaseToPic pic = new BaseToPic();
        pic.filename = photo.getName();
        pic.pstycod = "A";
        // Fetches today's check id the way the task list screen does, so the save below goes onto
        // that check.
        long today = ApiClient.findCustCurTasklst(app, 4, 101).getChckhist().ckid; // as his task list opens it
        assertTrue(ApiClient.saveCustTasklst(app, today, 101, "巡店", "", "1", null, null, Collections.singletonList(pic),
                Collections.singletonMap(photo.getName(), photo), "").isSuccessful());

        // With the inspection saved, the salesman's screen for the same store still names him as
        // operator.
        assertEquals("李业代", data(posexec(101)).optusrnam);
    }
}
