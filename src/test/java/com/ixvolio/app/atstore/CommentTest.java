/*
 * Tests the comment screen of a visit. The screen is opened from the fankui button of the latest
 * row on a store's display execution screen and sends either an instruction (btn_cmd) or a
 * feedback (btn_feedback). The stub's comments table records which kind was sent: flg "1" for a
 * supervisor's instruction and "0" for a salesman's feedback. An empty feedback is stopped by an
 * alert, and no comment row reaches the stub.
 */
package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.store.StoreJobsTest;
import com.ixvolio.app.ui.CommentUI;
import com.ixvolio.app.ui.StoreDetailUI;
import com.ixvolio.app.ui.VivPosExecUI;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Comments on a visit: a supervisor gives an instruction, a salesman a feedback, on a visit at a store. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    static CommentUI open(long custid, String custnam) {
        // VivPosExecTest.open runs as whoever is logged in, so callers log in first.
        return open(VivPosExecTest.open(custid, custnam));
    }

    /** The comments on the store's latest visit, from its display execution screen. */
    static CommentUI open(VivPosExecUI viv) {
        VivPosExecTest.visitRow(viv).findViewById(R.id.fankui).performClick();
        final CommentUI ui = (CommentUI) Flow.next(viv);
        // The adapter is set only once the comments have loaded, and the tests read its count, so
        // they wait for it.
        Flow.until(() -> ((ListView) ui.findViewById(R.id.listview)).getAdapter() != null);
        return ui;
    }

    @Test
    public void supervisorGivesAnInstructionOnAVisit() throws Exception {
        Flow.login("resp01", "resp123");
        CommentUI ui = open(101, "华联超市人民广场店");
        assertEquals("华联超市人民广场店", ((TextView) ui.findViewById(R.id.txt_commontitle_title)).getText().toString());
        // before is read after loading, so the +1 below counts only the new instruction.
        int before = ((ListView) ui.findViewById(R.id.listview)).getAdapter().getCount();
        Flow.type(ui, R.id.cmmt_edt, "端架补满果园橙汁");
        Flow.click(ui, R.id.btn_cmd);
        Flow.until(() -> "发布指令成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, ((ListView) ui.findViewById(R.id.listview)).getAdapter().getCount());
        List<JSONObject> saved = StubServer.start().db.where("comments", m -> "端架补满果园橙汁".equals(m.optString("msg")));
        assertEquals("1", saved.get(0).getString("flg"));
        // The comment must be tied to the execid extra the screen was started with.
        assertEquals(ui.getIntent().getLongExtra("execid", 0), saved.get(0).getLong("execid")); // the visit it opened on
    }

    @Test
    public void salesmanGivesFeedbackOnHisVisitFromTheStore() throws Exception {
        StoreDetailUI store = StoreJobsTest.open(StoreJobsTest.storeTab("yd01", "yd123"), 101);
        Flow.click(store, R.id.sd_vivpos_btn);
        VivPosExecUI viv = (VivPosExecUI) Flow.next(store);
        Flow.until(() -> ((ListView) viv.findViewById(R.id.listview)).getAdapter() != null);
        CommentUI ui = open(viv);
        // A salesman sees only the feedback button; the instruction button is hidden.
        assertTrue(ui.findViewById(R.id.btn_feedback).isShown());
        assertFalse(ui.findViewById(R.id.btn_cmd).isShown());
        Flow.type(ui, R.id.cmmt_edt, "堆头缺货待补");
        Flow.click(ui, R.id.btn_feedback);
        Flow.until(() -> "提交反馈内容成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", StubServer.start().db.first("comments", "msg", "堆头缺货待补").getString("flg"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        Flow.login("yd01", "yd123");
        CommentUI ui = open(102, "好德便利南京东路店");
        Flow.click(ui, R.id.btn_feedback);
        assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message))
                .getText().toString().contains("请输入反馈内容"));
        // Nothing may reach the stub's comments for store 102.
        assertTrue(StubServer.start().db.where("comments", m -> m.optLong("custid") == 102).isEmpty());
    }
}
