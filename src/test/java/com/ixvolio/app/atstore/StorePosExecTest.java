package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.bean.BaseToPic;
import com.ixvolio.app.result.PosExecResult;
import com.ixvolio.app.store.StoreJobsTest;
import com.ixvolio.app.ui.StoreDetailUI;
import com.ixvolio.app.ui.StorePosExec;

import java.io.File;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubServer;

/** Display execution photos: the store's latest execution, one more photo, saved onto it. */
@RunWith(RobolectricTestRunner.class)
public class StorePosExecTest {

    @Test
    public void salesmanAddsADisplayPhotoToTheLatestExecution() throws Exception {
        Flow.login("yd01", "yd123");
        // as the store detail does: findposexec, then the screen with its result
        PosExecResult latest = ApiClient.findposexec((AppContext) RuntimeEnvironment.getApplication(), 102);
        int had = latest.getPiclst().size();
        final StorePosExec ui = Flow.start(StorePosExec.class, new Intent().putExtra("data", latest));
        GridView grid = (GridView) ui.findViewById(R.id.gridview);
        assertEquals(had + 1, grid.getAdapter().getCount()); // the execution's pictures and the add tile
        AtStore.photo(ui, grid.getAdapter().getView(had, null, grid).findViewById(R.id.posimg));
        Flow.type(ui, R.id.msgedt, "新增冷柜陈列");
        Flow.click(ui, R.id.btn_commontitle_right);
        Flow.until(() -> ui.isFinishing());
        JSONArray pics = StubServer.start().db.first("custchcks", "ckid", latest.execid).getJSONArray("picdt");
        assertEquals(had + 1, pics.length());
        assertEquals("新增冷柜陈列", StubServer.start().db.first("custchcks", "ckid", latest.execid).getString("msg"));
    }

    @Test
    public void salesmanOpensHisOwnExecutionNotTheSupervisorsInspection() throws Exception {
        AppContext app = (AppContext) Flow.login("resp01", "resp123").getApplication();
        File photo = File.createTempFile("chck", ".jpg");
        BaseToPic pic = new BaseToPic();
        pic.filename = photo.getName();
        pic.pstycod = "A";
        long today = ApiClient.findCustCurTasklst(app, 4, 101).getChckhist().ckid; // as his task list opens it
        assertTrue(ApiClient.saveCustTasklst(app, today, 101, "巡店", "", "1", null, null, Collections.singletonList(pic),
                Collections.singletonMap(photo.getName(), photo), "").isSuccessful());

        StoreDetailUI store = StoreJobsTest.open(StoreJobsTest.storeTab("yd01", "yd123"), 101);
        Flow.click(store, R.id.sd_checkin_btn);
        Flow.until(() -> "已签到".equals(((TextView) store.findViewById(R.id.sd_state_tv)).getText().toString()));
        Flow.click(store, R.id.sd_posexec_btn);
        Flow.until(() -> Shadows.shadowOf(store).peekNextStartedActivity() != null);
        StorePosExec ui = (StorePosExec) Flow.next(store);
        Flow.click(store, R.id.sd_leave_btn);
        Flow.until(() -> "未签到".equals(((TextView) store.findViewById(R.id.sd_state_tv)).getText().toString()));
        assertEquals("李业代", ((PosExecResult) ui.getIntent().getSerializableExtra("data")).optusrnam);
    }
}
