/*
 * Runs the visit review screens end to end through Flow against the StubServer. It covers a
 * salesman's own visit list and summary, a supervisor approving task results and an offline-day
 * application, a manager's store feedback, and judging a task shared to the group. Helpers open
 * screens as a given user (teamMember, leave), find a list row by its record's ckid (visitRow),
 * read the summary pager's pages (list, count, names) and read stub table rows back (row) to check
 * what was saved. Each test logs in before starting screens and waits with Flow.until for the
 * asynchronous loads before touching rows.
 */
package com.ixvolio.app.appr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.CustTaskExec;
import com.ixvolio.app.AppContext;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.result.CustdtResult;
import com.ixvolio.app.ui.ApprCustTaskUI;
import com.ixvolio.app.ui.CmmtCustTaskUI;
import com.ixvolio.app.ui.ShareApprCustTaskActivity;
import com.ixvolio.app.ui.StoreDetailUI;
import com.ixvolio.app.ui.ApprLeaveAppUI;
import com.ixvolio.app.ui.CurVisitSumUI;
import com.ixvolio.app.ui.LeaveAppUI;
import com.ixvolio.app.ui.Main;
import com.ixvolio.app.ui.Visit;
import com.ixvolio.app.ui.VisitFollow;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Visit review jobs: my visits and their feedback, approving task results and offline days. */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    /** Today's visits of salesman yd01 (uid 5) as his supervisor opens them from the team screen. */
    static VisitFollow teamMember() throws Exception {
        Flow.login("resp01", "resp123");
        // Moves visit record 3's optdat to the present moment, in the stub's "yyyy-MM-dd HH:mm:ss"
        // form, so the record counts as today's and is listed.
        row("custchcks", "ckid", 3).put("optdat", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        // uid 5 selects yd01's records. The list must reach at least two rows: visit ckid 3 and
        // the leave shown as -1, which both helpers below look up.
        VisitFollow v = Flow.start(VisitFollow.class, new Intent().putExtra("uid", 5L));
        Flow.until(Rows.atLeast(v, R.id.listview, 2));
        return v;
    }

    /** The row of the visit list whose record has this ckid (a leave shows as -appid). */
    static View visitRow(Activity a, int id, long ckid) {
        // Rows.row builds a ListView row through its adapter, so its tag is the CustTaskExec of
        // that position.
        for (int i = 0; i < Rows.count(a, id); i++) {
            View v = Rows.row(a, id, i);
            if (((CustTaskExec) v.getTag()).ckid == ckid) {
                return v;
            }
        }
        // A missing record fails the test with its ckid instead of returning null.
        throw new AssertionError("no visit " + ckid);
    }

    static android.view.ViewGroup list(android.view.ViewGroup pager, int page) {
        // The page's listView has a single child that holds the rows, so the child count of that
        // container is the number of rows shown.
        return (android.view.ViewGroup) ((android.view.ViewGroup) pager.getChildAt(page).findViewById(R.id.listView)).getChildAt(0);
    }

    static int count(android.view.ViewGroup pager, int page) {
        return list(pager, page).getChildCount();
    }

    static java.util.List<String> names(android.view.ViewGroup pager, int page) {
        java.util.List<String> l = new java.util.ArrayList<String>();
        for (int i = 0; i < count(pager, page); i++) {
            l.add(AgmTest.text(list(pager, page).getChildAt(i), R.id.custnamtv));
        }
        return l;
    }

    static JSONObject row(String table, String key, long id) throws Exception {
        // start() is used to reach the running stub's db. first returns the first row of table
        // whose key column equals id.
        return StubServer.start().db.first(table, key, id);
    }

    @Test
    public void salesmanReviewsHisVisitsAndTheirFeedback() throws Exception {
        Main home = (Main) Flow.login("yd01", "yd123");
        // The Visit screen is started with the very intent the Main tab host holds for its "visit"
        // tab, so it gets the extras the tab would give it.
        Intent tab = Shadows.shadowOf(Shadows.shadowOf(home.getTabHost()).getSpecByTag("visit")).getContentAsIntent();
        Visit visit = Flow.start(Visit.class, tab);
        Flow.until(Rows.atLeast(visit, R.id.listview, 3));
        // Each lookup throws if its row is missing: 3 is a visit, -1 is the offline-day
        // application with appid 1.
        visitRow(visit, R.id.listview, 3);
        visitRow(visit, R.id.listview, -1);
        // The count labels fill in after their own request, so the test waits for a number of at
        // least 1 followed by the unit suffix before checking the second label.
        Flow.until(() -> AgmTest.text(visit, R.id.tv_auth).matches("[1-9]\\d*家"));
        assertTrue(AgmTest.text(visit, R.id.tv_follow).matches("[1-9]\\d*家"));
        Flow.click(visit, R.id.layout_summsg);
        CurVisitSumUI sum = (CurVisitSumUI) Flow.next(visit);
        android.view.ViewGroup pager = (android.view.ViewGroup) sum.findViewById(R.id.viewPager);
        // each page has its own request: wait for both
        Flow.until(() -> pager.getChildCount() == 2 && names(pager, 0).contains("徐汇老街食杂店")
                && names(pager, 1).contains("徐汇老街食杂店"));
        int mine = names(pager, 0).indexOf("徐汇老街食杂店");
        assertEquals("no empty-list note under rows", View.GONE, pager.getChildAt(0).findViewById(R.id.lvmsgtv).getVisibility());
        // A broadcast carrying VIVFDBNUMBER 3 must, once the looper settles, set the zhilingpoint
        // badge to "3".
        sum.sendBroadcast(new Intent("action.updateYDSHENHE").putExtra("VIVFDBNUMBER", 3));
        Flow.settle();
        assertEquals("3", AgmTest.text(sum, R.id.zhilingpoint));
        // mine was found on page 0 before the broadcast, so this click opens that store's task.
        list(pager, 0).getChildAt(mine).performClick();
        ApprCustTaskUI task = (ApprCustTaskUI) AgmTest.opened(sum);
        assertEquals("徐汇老街食杂店", AgmTest.text(task, R.id.txt_commontitle_title));
    }

    @Test
    public void supervisorApprovesTaskResults() throws Exception {
        VisitFollow v = teamMember();
        visitRow(v, R.id.listview, 3).performClick();
        ApprCustTaskUI task = (ApprCustTaskUI) AgmTest.opened(v);
        Flow.click(task, R.id.rb_ally);
        Flow.click(task, R.id.btn_commontitle_right);
        Flow.until(Rows.finished(task));
        // Choosing rb_ally and saving must store execval "Y" on the first trackchck entry of
        // record 3.
        assertEquals("Y", row("custchcks", "ckid", 3).getJSONArray("trackchck").getJSONObject(0).getString("execval"));
    }

    /** yd01's offline-day application, opened from his visits. */
    static ApprLeaveAppUI leave(VisitFollow v) throws Exception {
        visitRow(v, R.id.listview, -1).performClick();
        ApprLeaveAppUI appr = (ApprLeaveAppUI) Flow.next(v);
        Flow.until(() -> "李业代".equals(AgmTest.text(appr, R.id.creusr_tv)));
        return appr;
    }

    @Test
    public void supervisorApprovesAnOfflineDayAndTheApplicantSeesIt() throws Exception {
        ApprLeaveAppUI appr = leave(teamMember());
        // Submitting with an empty opinion brings up an alert, and the stored apprsta stays "C".
        Flow.click(appr, R.id.dialog_ok_btn);
        assertEquals("请输入审批意见!", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
        assertEquals("C", row("leaveapps", "appid", 1).getString("apprsta"));
        Flow.type(appr, R.id.apprmsg_edt, "同意离线");
        Flow.click(appr, R.id.dialog_ok_btn);
        Flow.until(Rows.finished(appr));
        assertEquals("Y", row("leaveapps", "appid", 1).getString("apprsta"));

        // Once apprsta is "Y", mgr01 opens the same application and refuses it with cancel. The
        // screen answers with the already-decided toast, and apprsta stays "Y".
        Flow.login("mgr01", "mgr123"); // another superior opens the decided application and refuses it
        VisitFollow again = Flow.start(VisitFollow.class, new Intent().putExtra("uid", 5L));
        Flow.until(Rows.atLeast(again, R.id.listview, 1));
        ApprLeaveAppUI late = leave(again);
        Flow.type(late, R.id.apprmsg_edt, "不同意");
        Flow.click(late, R.id.dialog_cancel_btn);
        Flow.until(() -> "该申请已审批".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Y", row("leaveapps", "appid", 1).getString("apprsta"));

        Flow.login("yd01", "yd123");
        // Back as yd01, his own applications must show the approver and the opinion joined by a
        // colon in apprmsgtv; the loop ORs over every row, so any row may hold it.
        LeaveAppUI mine = Flow.start(LeaveAppUI.class, new Intent());
        Flow.until(Rows.atLeast(mine, R.id.listview, 1));
        boolean seen = false;
        for (int i = 0; i < Rows.count(mine, R.id.listview); i++) {
            seen |= "王主管:同意离线".equals(AgmTest.text(Rows.row(mine, R.id.listview, i), R.id.apprmsgtv));
        }
        assertTrue(seen);
    }

    @Test
    public void managerLeavesInspectionFeedbackAtAStore() throws Exception {
        Activity home = Flow.login("mgr01", "mgr123");
        // Store 108 is fetched through ApiClient and handed to UIHelper.showMgrStore2 with its
        // longitude and latitude to open the store detail.
        CustdtResult store = ApiClient.findCustDtByCustid((AppContext) home.getApplication(), 108);
        UIHelper.showMgrStore2(home, store, "0", store.getCust().lng, store.getCust().lat);
        StoreDetailUI detail = (StoreDetailUI) Flow.next(home);
        Flow.click(detail, R.id.sd_checkin_btn);
        Flow.until(() -> "已签到".equals(AgmTest.text(detail, R.id.sd_state_tv)));
        Flow.click(detail, R.id.sd_cmmt_btn);
        CmmtCustTaskUI cmmt = (CmmtCustTaskUI) Flow.next(detail);
        // Saving before anything is typed is refused with an alert.
        Flow.click(cmmt, R.id.btn_commontitle_right);
        assertEquals("请输入反馈内容或指令", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
        Flow.type(cmmt, R.id.msg_edt, "排面整齐");
        Flow.type(cmmt, R.id.cmd1_txt, "补满冷柜第二层");
        AgmTest.takePhoto(cmmt);
        Flow.click(cmmt, R.id.btn_commontitle_right);
        Flow.until(Rows.finished(cmmt));
        // One save with both a message and an instruction leaves two comment rows for store 108.
        // The second has flg "1" and the cmd1_txt text.
        java.util.List<JSONObject> made = StubServer.start().db.where("comments", m -> m.optLong("custid") == 108);
        assertEquals(2, made.size());
        assertEquals("1", made.get(1).getString("flg"));
        assertEquals("补满冷柜第二层", made.get(1).getString("msg"));
        // Leaving the store must set the state label back to not checked in.
        Flow.click(detail, R.id.sd_leave_btn);
        Flow.until(() -> "未签到".equals(AgmTest.text(detail, R.id.sd_state_tv)));
    }

    @Test
    public void supervisorJudgesATaskSharedToTheGroup() throws Exception {
        Flow.login("resp01", "resp123");
        ShareApprCustTaskActivity task = Flow.start(ShareApprCustTaskActivity.class, new Intent().putExtra("ckid", 3L));
        // The rb_x button appears only once the screen has loaded task 3 from the given ckid, so
        // the test waits for it before clicking.
        Flow.until(() -> task.findViewById(R.id.rb_x) != null);
        Flow.click(task, R.id.rb_x);
        Flow.click(task, R.id.btn_commontitle_right);
        Flow.until(Rows.finished(task));
        // Refusing with rb_x must store execval "N" on record 3's first trackchck entry.
        assertEquals("N", row("custchcks", "ckid", 3).getJSONArray("trackchck").getJSONObject(0).getString("execval"));
    }
}
