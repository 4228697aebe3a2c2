package com.ixvolio.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.Notice;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.team.Team;
import com.ixvolio.app.widget.pulltorefresh.PullToRefreshBase;
import com.ixvolio.app.bean.ApprLstByAppr;
import com.ixvolio.app.bean.ApprLstByCreBean;
import com.ixvolio.app.bean.LogBean;
import com.ixvolio.app.ui.ApprLstActivity;
import com.ixvolio.app.ui.FlowFormActivity;
import com.ixvolio.app.ui.FlowTmpUI;
import com.ixvolio.app.ui.GnFormActivity;
import com.ixvolio.app.ui.GnTmpUI;
import com.ixvolio.app.ui.LogAndReportActivity;
import com.ixvolio.app.ui.LookFlwActivity;
import com.ixvolio.app.ui.LookGnFormActivity;
import com.ixvolio.app.ui.NoticeUI;
import com.ixvolio.app.ui.NoticeWebUI;
import com.ixvolio.app.ui.PublishNotice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Notices, work logs and forms, and approval flows. */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {

    static int indexOfNotice(List<Notice> rows, String title) {
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).title.equals(title))
                return i;
        return -1;
    }

    static String alertText() {
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    static NoticeUI notices(String acct, String pwd) throws Exception {
        NoticeUI ui = (NoticeUI) Team.fromChat(Flow.login(acct, pwd), R.id.conversation_notice_btn);
        final List<Notice> rows = Team.field(ui, "nlst");
        Flow.until(() -> indexOfNotice(rows, "门店陈列标准") >= 0);
        return ui;
    }

    @Test
    public void salesmanReadsANotice() throws Exception {
        NoticeUI ui = notices("yd01", "yd123");
        List<Notice> rows = Team.field(ui, "nlst");
        int fresh = indexOfNotice(rows, "门店陈列标准");
        assertEquals(-1, indexOfNotice(rows, "春节期间配送安排"));
        assertEquals(View.GONE, ui.findViewById(R.id.framelayout).getVisibility());

        BaseAdapter adapter = Team.field(ui, "nadapter");
        adapter.getView(fresh, null, new FrameLayout(ui)).performClick();
        NoticeWebUI web = (NoticeWebUI) Flow.next(ui);
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("notice.do?nid=3"));
        try (InputStream in = new URL(url).openStream(); Scanner page = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            assertTrue(page.next().contains("端架须全品项陈列"));
        }
        assertTrue(SharedPrefsStrListUtil.getStrListValue(ui, "listnid").contains("3"));
    }

    @Test
    public void managerPublishesANoticeTheSalesmanThenReads() throws Exception {
        NoticeUI ui = notices("mgr01", "mgr123");
        Flow.click(ui, R.id.publish_img);
        PublishNotice publish = (PublishNotice) Flow.next(ui);
        Flow.click(publish, R.id.btn_commontitle_right);
        assertEquals("请输入公告标题！", alertText());

        String title = "周末促销" + System.nanoTime();
        Flow.type(publish, R.id.title_edt, title);
        Flow.type(publish, R.id.msg_edt, "周六周日门店堆头陈列");
        Flow.click(publish, R.id.btn_commontitle_right);
        assertEquals("请先拍照片!", alertText());
        File photo = File.createTempFile("notice", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        publish.addPictuer(photo.getPath());
        Flow.click(publish, R.id.btn_commontitle_right);
        Flow.until(() -> "发布公告成功!".equals(ShadowToast.getTextOfLatestToast()));

        final List<Notice> seen = Team.field(notices("yd01", "yd123"), "nlst");
        assertEquals(0, indexOfNotice(seen, title));
    }

    /** The text field in the index-th field view of a form screen. */
    static EditText formField(Activity form, int index, int id) {
        return (EditText) ((LinearLayout) form.findViewById(R.id.layout_content)).getChildAt(index).findViewById(id);
    }

    static LogBean newestLogOf(List<LogBean> rows, String usrnam) {
        for (LogBean b : rows)
            if (usrnam.equals(b.optusrnam))
                return b;
        return null;
    }

    @Test
    public void salesmanWritesAWorkLogHisSupervisorReads() throws Exception {
        LogAndReportActivity logs = (LogAndReportActivity) Team.fromChat(Flow.login("yd01", "yd123"), R.id.conversation_log_btn);
        Flow.click(logs, R.id.publish_img);
        final GnTmpUI tmpl = (GnTmpUI) Flow.next(logs);
        final ListView list = (ListView) tmpl.findViewById(R.id.tmpl_list);
        final List<String> fids = Team.field(tmpl, "fids");
        Flow.until(() -> fids.contains("F01"));
        Shadows.shadowOf(list).performItemClick(fids.indexOf("F01"));
        final GnFormActivity form = (GnFormActivity) Flow.next(tmpl);
        final LinearLayout fields = (LinearLayout) form.findViewById(R.id.layout_content);
        Flow.until(() -> fields.getChildCount() == 2);
        // the daily log asks for a leader's review only: no participants, approvers or approval buttons
        assertTrue(form.findViewById(R.id.leadrecyleview).isShown());
        assertFalse(form.findViewById(R.id.id_recyclerview_horizontal).isShown() || form.findViewById(R.id.shenpirecyleview).isShown()
                || form.findViewById(R.id.agreebtn).isShown());

        // the day's work is required
        Flow.click(form, R.id.title_ok_btn);
        assertEquals("检查填写项是否标准或遗漏。", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        String work = "拜访华联超市" + System.nanoTime();
        formField(form, 0, R.id.methodedit).setText(work);
        Flow.click(form, R.id.title_ok_btn);
        Flow.until(() -> form.isFinishing());

        LogAndReportActivity respLogs = (LogAndReportActivity) Team.fromChat(Flow.login("resp01", "resp123"), R.id.conversation_log_btn);
        final List<LogBean> rows = Team.field(respLogs, "mLst");
        Flow.until(() -> newestLogOf(rows, "李业代") != null);
        BaseAdapter adapter = Team.field(respLogs, "nadapter");
        adapter.getView(rows.indexOf(newestLogOf(rows, "李业代")), null, new FrameLayout(respLogs)).performClick();
        final Activity look = Flow.next(respLogs);
        assertTrue(look instanceof LookGnFormActivity);
        final LinearLayout shown = (LinearLayout) look.findViewById(R.id.layout_content);
        Flow.until(() -> shown.getChildCount() == 2);
        assertEquals(work, ((TextView) shown.getChildAt(0).findViewById(R.id.datetv)).getText().toString());
    }

    static int indexOfOrd(List<ApprLstByAppr> rows, String ordno) {
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).ordno.equals(ordno))
                return i;
        return -1;
    }

    static ApprLstActivity approvals(String acct, String pwd) throws Exception {
        return (ApprLstActivity) Team.fromChat(Flow.login(acct, pwd), R.id.conversation_appr_btn);
    }

    @Test
    public void salesmanAppliesHisSupervisorApprovesAndHeSeesItApproved() throws Exception {
        ApprLstActivity mine = approvals("yd01", "yd123");
        Flow.click(mine, R.id.publish_img);
        final FlowTmpUI flows = (FlowTmpUI) Flow.next(mine);
        final ListView list = (ListView) flows.findViewById(R.id.tmpl_list);
        Flow.until(() -> list.getAdapter().getCount() == 1);
        Shadows.shadowOf(list).performItemClick(0);
        final FlowFormActivity form = (FlowFormActivity) Flow.next(flows);
        final LinearLayout fields = (LinearLayout) form.findViewById(R.id.layout_content);
        Flow.until(() -> fields.getChildCount() == 2);
        formField(form, 0, R.id.edit_et).setText("380");
        formField(form, 1, R.id.methodedit).setText("上海客户拜访交通费");
        Flow.click(form, R.id.title_ok_btn);
        Flow.until(() -> form.isFinishing());

        ((PullToRefreshBase<?>) Team.field(mine, "CrePullToRefresh")).setRefreshing();
        final List<ApprLstByCreBean> created = Team.field(mine, "mCreLst");
        Flow.until(() -> !created.isEmpty() && "M".equals(created.get(0).flwsta));
        final String ordno = created.get(0).ordno;

        // his supervisor finds it waiting for him and approves it
        ApprLstActivity resp = approvals("resp01", "resp123");
        final List<ApprLstByAppr> waiting = Team.field(resp, "mApprLst");
        Flow.until(() -> indexOfOrd(waiting, ordno) >= 0);
        BaseAdapter adapter = Team.field(resp, "mAppradapter");
        adapter.getView(indexOfOrd(waiting, ordno), null, new FrameLayout(resp)).performClick();
        final LookFlwActivity look = (LookFlwActivity) Flow.next(resp);
        final LinearLayout shown = (LinearLayout) look.findViewById(R.id.layout_content);
        Flow.until(() -> shown.getChildCount() == 2);
        assertEquals("380", ((TextView) shown.getChildAt(0).findViewById(R.id.datetv)).getText().toString());
        assertTrue(look.findViewById(R.id.agreebtn).isShown());
        Flow.type(look, R.id.audimsgtv, "同意");
        Flow.click(look, R.id.agreebtn);
        Flow.until(() -> look.isFinishing());

        // back on his phone, his application shows approved
        mine = approvals("yd01", "yd123");
        final List<ApprLstByCreBean> decided = Team.field(mine, "mCreLst");
        Flow.until(() -> !decided.isEmpty() && ordno.equals(decided.get(0).ordno) && "E".equals(decided.get(0).flwsta));
        BaseAdapter mineAdapter = Team.field(mine, "mCreadapter");
        View row = mineAdapter.getView(0, null, new FrameLayout(mine));
        assertTrue(((TextView) row.findViewById(R.id.apprsta)).getText().toString().startsWith("审批通过"));
        row.performClick();
        assertFalse("no approval buttons on his own application", Flow.next(mine).findViewById(R.id.agreebtn).isShown());
    }
}
