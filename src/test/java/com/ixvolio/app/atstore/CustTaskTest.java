/*
 * Covers a store's daily task list. fill goes through the four tabs: it answers each task,
 * photographs the add buttons tagged with that tab's code A to D, then writes a note and saves.
 * taskList does this as yd01 for a store and returns the saved record's ckid. judge opens that
 * record as resp01 on the approval screen and clicks one chosen answer on every task. answers
 * joins a record's answers, so a test can compare the salesman's answers (srcexecval) with the
 * supervisor's decisions (execval). Each helper waits for its screen to finish before returning.
 */
package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.bean.Chckhist;
import com.ixvolio.app.bean.TrackData;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.ui.ApprCustTaskUI;
import com.ixvolio.app.ui.CustTaskUI;
import com.ixvolio.app.ui.VivPosExecUI;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Today's task list at a store: open it from the display screen, answer, take photos, save. */
@RunWith(RobolectricTestRunner.class)
public class CustTaskTest {

    /** Answers every task yes (the first one no, when no is set), photographs each tab, writes the note and saves. */
    static void fill(CustTaskUI task, String note, boolean no) throws Exception {
        View root = task.findViewById(android.R.id.content);
        String[] codes = {"A", "B", "C", "D"};
        int[] tabs = {R.id.tab_a, R.id.tab_b, R.id.tab_c, R.id.tab_d};
        // tabs[t] and codes[t] pair up: on tab t only the add buttons tagged codes[t] are
        // photographed.
        for (int t = 0; t < tabs.length; t++) { // each tab: confirm its checks, photograph it
            Flow.click(task, tabs[t]);
            Flow.settle();
            for (View yes : AtStore.views(root, R.id.rb_ally)) { // those not answered no
                // The search walks the whole content view, not only the shown tab. Without this
                // check, a later pass could turn the first task's no back into yes.
                if (!((RadioButton) ((View) yes.getParent()).findViewById(R.id.rb_x)).isChecked()) {
                    yes.performClick();
                }
            }
            if (no && t == 0) { // the first task: no
                // rb_x entry 0 is the first task. It is clicked after the yes pass of tab 0, so
                // the no is not overwritten.
                AtStore.views(root, R.id.rb_x).get(0).performClick();
            }
            for (View add : AtStore.views(root, R.id.add_img)) {
                if (codes[t].equals(add.getTag())) {
                    AtStore.photo(task, add);
                    // Photos are named by the second, so two taken within the same second would
                    // share a name; the test below expects four pictures whose first and last
                    // picids differ.
                    Thread.sleep(1100); // pictures are named by the second
                }
            }
        }
        Flow.type(task, R.id.msg_edt, note);
        Flow.click(task, R.id.btn_commontitle_right);
        Flow.until(() -> task.isFinishing());
    }

    /** yd01's task list of today at the store, done on the task list screen; returns the record's ckid. */
    static long taskList(long custid, String note) throws Exception {
        AppContext app = (AppContext) Flow.login("yd01", "yd123").getApplication();
        // The current task record for uid 5 (yd01) at the store is fetched and passed as the
        // "data" extra. no is true, so the first task is answered no.
        fill(Flow.start(CustTaskUI.class, new Intent().putExtra("data", ApiClient.findCustCurTasklst(app, 5, custid).getChckhist())),
                note, true);
        // The record is fetched again after saving, so the ckid returned belongs to the saved
        // record.
        return ApiClient.findCustCurTasklst(app, 5, custid).getChckhist().ckid;
    }

    /** resp01 opens the record on the approval screen, as his visit lists do, clicks every button with this id on each tab, and submits. */
    static void judge(long ckid, int button) throws Exception {
        Activity home = Flow.login("resp01", "resp123");
        Chckhist record = ApiClient.findCustTaskByCkid((AppContext) home.getApplication(), ckid).getChckhist();
        UIHelper.showApprCustTask(home, record);
        ApprCustTaskUI appr = (ApprCustTaskUI) Flow.next(home);
        for (int tab : new int[] {R.id.tab_a, R.id.tab_b, R.id.tab_c, R.id.tab_d}) {
            Flow.click(appr, tab);
            Flow.settle();
            // Every button with this id is clicked on each tab, so each task gets the same
            // decision.
            for (View b : AtStore.views(appr.getWindow().getDecorView(), button)) {
                b.performClick();
            }
        }
        Flow.click(appr, R.id.btn_commontitle_right);
        Flow.until(() -> appr.isFinishing());
    }

    /** The answers of a record as its screens read them: execval, or with src, the first answer. */
    static String answers(Chckhist record, boolean src) {
        StringBuilder sb = new StringBuilder();
        for (TrackData t : record.getDatalst()) {
            // With src this is the answer yd01 gave; otherwise it is the decision stored in
            // execval.
            sb.append(src ? t.srcexecval : t.execval);
        }
        return sb.toString();
    }

    @Test
    public void supervisorApprovesOneTaskListAndRefusesTheOther() throws Exception {
        long approved = taskList(107, "冷柜已补货"), refused = taskList(102, "端架缺货");
        judge(approved, R.id.rb_ally);
        judge(refused, R.id.rb_x);
        AppContext app = (AppContext) Flow.login("yd01", "yd123").getApplication();
        Chckhist a = ApiClient.findCustTaskByCkid(app, approved).getChckhist();
        Chckhist r = ApiClient.findCustTaskByCkid(app, refused).getChckhist();
        // The decisions follow the clicked button: all "Y" for the approved list and all "N" for
        // the refused one, with at least two tasks in each.
        assertTrue(answers(a, false).matches("YY+") && answers(r, false).matches("NN+")); // the decisions
        // The salesman's own answers are kept as given: all "Y" except the single "N" that fill
        // put on the first task.
        assertTrue(answers(a, true).matches("Y*NY*") && answers(r, true).matches("Y*NY*")); // yd01's answers
        assertEquals("冷柜已补货", a.msg);
        assertEquals("端架缺货", r.msg);
        // One photo per tab gives four pictures, and the first and last have different picids.
        assertEquals(4, a.getChkpiclst().size());
        assertTrue(a.getChkpiclst().get(0).picid != a.getChkpiclst().get(3).picid);
    }

    @Test
    public void salesmanDoesTodaysTaskList() throws Exception {
        Flow.login("yd01", "yd123");
        final VivPosExecUI viv = VivPosExecTest.open(103, "联华快客西藏中路店");
        ListView list = (ListView) viv.findViewById(R.id.listview);
        View today = list.getAdapter().getView(0, null, list);
        ViewGroup table = (ViewGroup) today.findViewById(R.id.vivtablelayout);
        ViewGroup row = (ViewGroup) table.getChildAt(table.getChildCount() - 1);
        // The last cell of the last row of today's table starts the task list; the test waits
        // until that start is recorded.
        row.getChildAt(row.getChildCount() - 1).performClick();
        Flow.until(() -> Shadows.shadowOf(viv).peekNextStartedActivity() != null);
        final CustTaskUI task = (CustTaskUI) Flow.next(viv);
        fill(task, "冷柜已整理", false);
        List<JSONObject> saved = StubServer.start().db.where("custchcks",
                k -> k.optLong("custid") == 103 && "冷柜已整理".equals(k.optString("msg")));
        assertEquals(1, saved.size());
        assertEquals(4, saved.get(0).getJSONArray("picdt").length());
        // With no set to false, the saved trackchck holds "Y" answers.
        assertTrue(saved.get(0).getJSONArray("trackchck").toString().contains("\"execval\":\"Y\""));
    }

    @Test
    public void unansweredTasksAreNotSaved() throws Exception {
        Flow.login("yd01", "yd123");
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Intent intent = new Intent().putExtra("data", ApiClient.findCustCurTasklst(app, 5, 104).getChckhist());
        CustTaskUI task = Flow.start(CustTaskUI.class, intent);
        // Saving with no task answered is refused with an alert. After settling, the screen is
        // still open and custchcks holds nothing for store 104.
        Flow.click(task, R.id.btn_commontitle_right);
        assertEquals("请先对任务确认!", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
        Flow.settle();
        assertTrue(!task.isFinishing());
        assertTrue(StubServer.start().db.where("custchcks", k -> k.optLong("custid") == 104).isEmpty());
    }
}
