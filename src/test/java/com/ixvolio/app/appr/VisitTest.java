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
import com.ixvolio.app.ui.ApprCustTaskUI;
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

import stubserver.StubServer;

/** Visit review jobs: my visits and their feedback, approving task results and offline days. */
@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    /** Today's visits of salesman yd01 (uid 5) as his supervisor opens them from the team screen. */
    static VisitFollow teamMember() throws Exception {
        Flow.login("resp01", "resp123");
        row("custchcks", "ckid", 3).put("optdat", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        VisitFollow v = Flow.start(VisitFollow.class, new Intent().putExtra("uid", 5L));
        Flow.until(Rows.atLeast(v, R.id.listview, 2));
        return v;
    }

    /** The row of the visit list whose record has this ckid (a leave shows as -appid). */
    static View visitRow(Activity a, int id, long ckid) {
        for (int i = 0; i < Rows.count(a, id); i++) {
            View v = Rows.row(a, id, i);
            if (((CustTaskExec) v.getTag()).ckid == ckid) {
                return v;
            }
        }
        throw new AssertionError("no visit " + ckid);
    }

    static android.view.ViewGroup list(android.view.ViewGroup pager, int page) {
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

    /** The page of visits that got comments: the one holding store 102's visit (the other holds followed store 103). */
    static int cmmtPage(android.view.ViewGroup pager) {
        return names(pager, 0).contains("好德便利南京东路店") ? 0 : 1;
    }

    static JSONObject row(String table, String key, long id) throws Exception {
        return StubServer.start().db.first(table, key, id);
    }

    @Test
    public void salesmanReviewsHisVisitsAndTheirFeedback() throws Exception {
        Main home = (Main) Flow.login("yd01", "yd123");
        Intent tab = Shadows.shadowOf(Shadows.shadowOf(home.getTabHost()).getSpecByTag("visit")).getContentAsIntent();
        Visit visit = Flow.start(Visit.class, tab);
        Flow.until(Rows.atLeast(visit, R.id.listview, 3));
        visitRow(visit, R.id.listview, 3);
        visitRow(visit, R.id.listview, -1);
        Flow.click(visit, R.id.layout_summsg);
        CurVisitSumUI sum = (CurVisitSumUI) Flow.next(visit);
        android.view.ViewGroup pager = (android.view.ViewGroup) sum.findViewById(R.id.viewPager);
        Flow.until(() -> pager.getChildCount() == 2 && count(pager, 0) + count(pager, 1) >= 2);
        assertEquals(java.util.Arrays.asList("好德便利南京东路店"), names(pager, cmmtPage(pager)));
        sum.sendBroadcast(new Intent("action.updateYDSHENHE").putExtra("VIVFDBNUMBER", 3));
        Flow.settle();
        assertEquals("3", AgmTest.text(sum, R.id.zhilingpoint));
        list(pager, cmmtPage(pager)).getChildAt(0).performClick();
        ApprCustTaskUI task = (ApprCustTaskUI) AgmTest.opened(sum);
        assertEquals("好德便利南京东路店", AgmTest.text(task, R.id.txt_commontitle_title));
    }

    @Test
    public void supervisorApprovesTaskResults() throws Exception {
        VisitFollow v = teamMember();
        visitRow(v, R.id.listview, 3).performClick();
        ApprCustTaskUI task = (ApprCustTaskUI) AgmTest.opened(v);
        Flow.click(task, R.id.rb_ally);
        Flow.click(task, R.id.btn_commontitle_right);
        Flow.until(Rows.finished(task));
        assertEquals("Y", row("custchcks", "ckid", 3).getJSONArray("trackchck").getJSONObject(0).getString("execval"));
    }

    @Test
    public void supervisorApprovesAnOfflineDayAndTheApplicantSeesIt() throws Exception {
        VisitFollow v = teamMember();
        visitRow(v, R.id.listview, -1).performClick();
        ApprLeaveAppUI appr = (ApprLeaveAppUI) Flow.next(v);
        Flow.until(() -> "李业代".equals(AgmTest.text(appr, R.id.creusr_tv)));
        Flow.click(appr, R.id.dialog_ok_btn);
        assertEquals("请输入审批意见!", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
        assertEquals("C", row("leaveapps", "appid", 1).getString("apprsta"));
        Flow.type(appr, R.id.apprmsg_edt, "同意离线");
        Flow.click(appr, R.id.dialog_ok_btn);
        Flow.until(Rows.finished(appr));
        assertEquals("Y", row("leaveapps", "appid", 1).getString("apprsta"));
        Flow.login("yd01", "yd123");
        LeaveAppUI mine = Flow.start(LeaveAppUI.class, new Intent());
        Flow.until(Rows.atLeast(mine, R.id.listview, 1));
        boolean seen = false;
        for (int i = 0; i < Rows.count(mine, R.id.listview); i++) {
            seen |= "王主管:同意离线".equals(AgmTest.text(Rows.row(mine, R.id.listview, i), R.id.apprmsgtv));
        }
        assertTrue(seen);
    }
}
