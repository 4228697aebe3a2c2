/*
 * Runs notices, work logs, general forms and approval flows end to end, across more than one
 * signed-in account. Most tests act as one user, then log in as another and check what that user
 * sees, so each half waits on list fields read from the screens by name and filled as replies
 * arrive. Rows are opened by building a view from the screen's adapter and clicking it; results of
 * picker screens are handed back by hand; and the backend's stored rows confirm what was sent. The
 * helpers find rows by title, name or order number, read dialogs, fetch a notice's page, and fill
 * the company's one expense flow.
 */
package com.ixvolio.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.bean.CrossChckBean;
import com.ixvolio.app.bean.Notice;
import com.ixvolio.app.bean.SalOrgBean;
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
import com.ixvolio.app.ui.SalOrgUI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Notices, work logs and forms, and approval flows. */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {

    static int indexOfNotice(List<Notice> rows, String title) {
        // A plain linear search by title; it returns -1 when the title is missing, which the tests
        // also use to assert that a notice is absent.
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).title.equals(title))
                return i;
        return -1;
    }

    static String alertText() {
        // The latest dialog is cast to AlertDialog so that its message view can be read.
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    static NoticeUI notices(String acct, String pwd) throws Exception {
        NoticeUI ui = (NoticeUI) Team.fromChat(Flow.login(acct, pwd), R.id.conversation_notice_btn);
        final List<Notice> rows = Team.field(ui, "nlst");
        // The screen is returned only once a known notice is in its list, so callers can look up
        // rows by title at once.
        Flow.until(() -> indexOfNotice(rows, "门店陈列标准") >= 0);
        return ui;
    }

    @Test
    public void salesmanReadsANotice() throws Exception {
        NoticeUI ui = notices("yd01", "yd123");
        List<Notice> rows = Team.field(ui, "nlst");
        int fresh = indexOfNotice(rows, "门店陈列标准");
        // This notice exists but is not listed for this salesman.
        assertEquals(-1, indexOfNotice(rows, "春节期间配送安排"));
        assertEquals(View.GONE, ui.findViewById(R.id.framelayout).getVisibility());

        // page returns the URL, a newline, then the body, so nid=3 followed by a newline proves
        // the URL ends with that id.
        String page = page(ui, fresh);
        assertTrue(page, page.startsWith("http") && page.contains("notice.do?nid=3\n") && page.contains("端架须全品项陈列"));
        // Opening the notice records its id 3 in the listnid preference.
        assertTrue(SharedPrefsStrListUtil.getStrListValue(ui, "listnid").contains("3"));

        // a notice read after the list is loaded again adds to those read before
        NoticeUI again = notices("yd01", "yd123");
        page(again, indexOfNotice(Team.<List<Notice>>field(again, "nlst"), "新品果园橙汁上市"));
        List<String> read = SharedPrefsStrListUtil.getStrListValue(again, "listnid");
        assertTrue(read.toString(), read.contains("3") && read.contains("2"));
    }

    @Test
    public void managerPublishesANoticeTheSalesmanThenReads() throws Exception {
        NoticeUI ui = notices("mgr01", "mgr123");
        Flow.click(ui, R.id.publish_img);
        PublishNotice publish = (PublishNotice) Flow.next(ui);
        Flow.click(publish, R.id.btn_commontitle_right);
        // An empty title is refused with an alert; the next press, with a title and message but no
        // picture, is refused for the missing photo.
        assertEquals("请输入公告标题！", alertText());

        String title = "周末促销" + System.nanoTime();
        Flow.type(publish, R.id.title_edt, title);
        Flow.type(publish, R.id.msg_edt, "周六周日门店堆头陈列");
        Flow.click(publish, R.id.btn_commontitle_right);
        assertEquals("请先拍照片!", alertText());
        // Two small JPEG files are added through addPictuer, standing in for one camera shot and
        // one gallery pick.
        for (String name : new String[] {"camera", "gallery"}) {
            File photo = File.createTempFile(name, ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            publish.addPictuer(photo.getPath());
        }
        Flow.click(publish, R.id.btn_commontitle_right);
        // The wait is on the success toast, because the upload finishes asynchronously.
        Flow.until(() -> "发布公告成功!".equals(ShadowToast.getTextOfLatestToast()));

        NoticeUI read = notices("yd01", "yd123");
        final List<Notice> seen = Team.field(read, "nlst");
        // The new notice is listed first for the salesman.
        assertEquals(0, indexOfNotice(seen, title));
        // its page shows the two pictures it was published with
        assertEquals(3, page(read, 0).split("<img src=\"http://127.0.0.1:[0-9]+/pic/").length);
    }

    /** The page of the index-th notice, as the screen that its row opens loads it. */
    static String page(NoticeUI ui, int index) throws Exception {
        BaseAdapter adapter = Team.field(ui, "nadapter");
        // The row view is built straight from the adapter and clicked, so the list need not lay it
        // out.
        adapter.getView(index, null, new FrameLayout(ui)).performClick();
        NoticeWebUI web = (NoticeWebUI) Flow.next(ui);
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL the WebView was told to load is fetched directly, and the \A delimiter reads the
        // whole body as one token.
        try (InputStream in = new URL(url).openStream(); Scanner page = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return url + "\n" + page.next();
        }
    }

    @Test
    public void aCrossRegionCheckRaisesTheNoticeBannerThatListsIt() throws Exception {
        Activity home = Flow.login("yd01", "yd123");
        CrossChckBean line = new CrossChckBean();
        line.prodcod = "P1001";
        line.batchno = "2026010108001001";
        // The quantity is held in an EditText, as the check screen's line would hold it.
        line.eqty = new EditText(home);
        line.eqty.setText("2");
        // The check is saved through ApiClient directly, for store 107 with no files attached.
        assertTrue(ApiClient.savecross((AppContext) home.getApplication(), 107, "窜货", "外区批次",
                java.util.Arrays.asList(line), new java.util.HashMap<String, File>()).isSuccessful());
        NoticeUI ui = notices("yd01", "yd123");
        assertEquals(View.VISIBLE, ui.findViewById(R.id.allrtlt).getVisibility());
        int shown = Integer.parseInt(((TextView) ui.findViewById(R.id.ind_tv)).getText().toString());
        Flow.click(ui, R.id.allrtlt);
        final ListView checks = (ListView) Flow.next(ui).findViewById(R.id.listview);
        // The wait is until the adapter holds rows beyond its footers, so the list reply has
        // arrived.
        Flow.until(() -> checks.getAdapter() != null && checks.getAdapter().getCount() > checks.getFooterViewsCount());
        // The data rows, which are the count minus headers and footers, must match the number on
        // the banner.
        assertEquals(shown, checks.getAdapter().getCount() - checks.getHeaderViewsCount() - checks.getFooterViewsCount());
    }

    /** The text field in the index-th field view of a form screen. */
    static EditText formField(Activity form, int index, int id) {
        // Field views are children of layout_content in form order, and each one is searched for
        // the given edit id.
        return (EditText) ((LinearLayout) form.findViewById(R.id.layout_content)).getChildAt(index).findViewById(id);
    }

    static LogBean newestLogOf(List<LogBean> rows, String usrnam) {
        // This returns the first row by that user name, or null when there is none.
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
        // fids holds the template ids in list order, so its index is the row to click.
        Flow.until(() -> fids.contains("F01"));
        Shadows.shadowOf(list).performItemClick(fids.indexOf("F01"));
        final GnFormActivity form = (GnFormActivity) Flow.next(tmpl);
        final LinearLayout fields = (LinearLayout) form.findViewById(R.id.layout_content);
        // The daily log form is ready once both of its field views are added.
        Flow.until(() -> fields.getChildCount() == 2);
        // the daily log asks for a leader's review only: no participants, approvers or approval buttons
        assertTrue(form.findViewById(R.id.leadrecyleview).isShown());
        assertFalse(form.findViewById(R.id.id_recyclerview_horizontal).isShown() || form.findViewById(R.id.shenpirecyleview).isShown()
                || form.findViewById(R.id.agreebtn).isShown());

        // the day's work is required
        Flow.click(form, R.id.title_ok_btn);
        // Submitting with the work empty is refused with a toast.
        assertEquals("检查填写项是否标准或遗漏。", ShadowToast.getTextOfLatestToast());
        // Running the queued main-thread tasks clears the refused submit before the field is
        // filled.
        ShadowLooper.idleMainLooper();
        // nanoTime makes the entry unique, so the supervisor's view can be matched on it.
        String work = "拜访华联超市" + System.nanoTime();
        formField(form, 0, R.id.methodedit).setText(work);
        Flow.click(form, R.id.title_ok_btn);
        // The form finishes once the save succeeds.
        Flow.until(() -> form.isFinishing());

        LogAndReportActivity respLogs = (LogAndReportActivity) Team.fromChat(Flow.login("resp01", "resp123"), R.id.conversation_log_btn);
        final List<LogBean> rows = Team.field(respLogs, "mLst");
        // The wait is until the supervisor's list holds a log by the salesman.
        Flow.until(() -> newestLogOf(rows, "李业代") != null);
        BaseAdapter adapter = Team.field(respLogs, "nadapter");
        adapter.getView(rows.indexOf(newestLogOf(rows, "李业代")), null, new FrameLayout(respLogs)).performClick();
        final Activity look = Flow.next(respLogs);
        assertTrue(look instanceof LookGnFormActivity);
        final LinearLayout shown = (LinearLayout) look.findViewById(R.id.layout_content);
        Flow.until(() -> shown.getChildCount() == 2);
        // The first field of the read-only view shows the text the salesman wrote.
        assertEquals(work, ((TextView) shown.getChildAt(0).findViewById(R.id.datetv)).getText().toString());
    }

    /** In the people picker, taps the row of this department or person once the level shows it. */
    static void pick(SalOrgUI org, String nam) {
        final List<SalOrgBean> rows = Team.field(org, "mLst");
        // Each level of the picker loads asynchronously, so the wait is until a row with this name
        // appears.
        Flow.until(() -> rows.stream().anyMatch(r -> nam.equals(r.nam)));
        BaseAdapter adapter = Team.field(org, "mAdapter");
        for (int i = 0; i < rows.size(); i++)
            if (nam.equals(rows.get(i).nam)) {
                // Clicking a department opens its level and clicking a person ticks or unticks
                // them; only the first matching row is clicked.
                adapter.getView(i, null, new FrameLayout(org)).performClick();
                return;
            }
    }

    static String chosen(SalOrgUI org) {
        return ((TextView) org.findViewById(R.id.number)).getText().toString();
    }

    @Test
    public void theApplicantPicksHisApprover() throws Exception {
        final FlowFormActivity form = expenseForm(approvals("yd01", "yd123"));
        ViewGroup approvers = (ViewGroup) form.findViewById(R.id.shenpirecyleview);
        // Tapping the first approver tile opens the people picker.
        approvers.getChildAt(0).findViewById(R.id.img_01).performClick();
        SalOrgUI org = (SalOrgUI) Flow.next(form);
        pick(org, "示例食品有限公司");
        pick(org, "周公司");
        // a pick on a lower level adds to the one above, and unticking it drops it again
        pick(org, "华东大区");
        pick(org, "吴总监");
        // After the second pick, two people are chosen: the first pick plus one from the lower
        // level.
        assertEquals("已选择:2人", chosen(org));
        pick(org, "吴总监");
        assertEquals("已选择:1人", chosen(org));
        Flow.click(org, R.id.show);
        // Pending main-thread work runs before the picker's result is handed back to the form by
        // hand.
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(form).receiveResult(org.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(org).getResultIntent());
        // The first tile now shows the picked approver.
        assertEquals("周公司", ((TextView) approvers.getChildAt(0).findViewById(R.id.leadname_tv)).getText().toString());
        // unticking him and leaving with the back button keeps the pick
        for (int visit = 0; visit < 2; visit++) {
            approvers.getChildAt(1).findViewById(R.id.img_01).performClick();
            org = (SalOrgUI) Flow.next(form);
            pick(org, "示例食品有限公司");
            assertEquals("已选择:1人", chosen(org));
            pick(org, "周公司");
            assertEquals("已选择:0人", chosen(org));
            Flow.click(org, R.id.title_left_btn);
        }
        // each tile takes its own width: the add tile stays beside the picked approver
        ShadowLooper.idleMainLooper();
        // Once laid out, the second tile has a width and starts inside the row.
        assertTrue(approvers.getChildAt(1).getWidth() > 0 && approvers.getChildAt(1).getLeft() < approvers.getWidth());
        Flow.click(form, R.id.title_ok_btn);
        Flow.until(() -> form.isFinishing());
        // Index 1 of the stored approver list holds the account cpy01.
        assertEquals("cpy01", newestApplication().getJSONArray("apprlst").getJSONObject(1).getString("acct"));
    }

    /** The application the backend received last. */
    static JSONObject newestApplication() throws Exception {
        List<JSONObject> apps = StubServer.start().db.rows("flowapply");
        // This assumes the backend appends rows, so the last one is the newest.
        return apps.get(apps.size() - 1);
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

    /** The expense application (the company's one flow) opened from the approvals and filled in. */
    static FlowFormActivity expenseForm(ApprLstActivity mine) {
        Flow.click(mine, R.id.publish_img);
        final FlowTmpUI flows = (FlowTmpUI) Flow.next(mine);
        final ListView list = (ListView) flows.findViewById(R.id.tmpl_list);
        // The company has exactly one flow, so its template list must hold one row.
        Flow.until(() -> list.getAdapter().getCount() == 1);
        Shadows.shadowOf(list).performItemClick(0);
        final FlowFormActivity form = (FlowFormActivity) Flow.next(flows);
        final LinearLayout fields = (LinearLayout) form.findViewById(R.id.layout_content);
        Flow.until(() -> fields.getChildCount() == 2);
        // The first field takes the amount and the second the reason.
        formField(form, 0, R.id.edit_et).setText("380");
        formField(form, 1, R.id.methodedit).setText("上海客户拜访交通费");
        return form;
    }

    @Test
    public void salesmanAppliesHisSupervisorApprovesAndHeSeesItApproved() throws Exception {
        ApprLstActivity mine = approvals("yd01", "yd123");
        final FlowFormActivity form = expenseForm(mine);
        Flow.click(form, R.id.title_ok_btn);
        Flow.until(() -> form.isFinishing());

        final String ordno = newestApplication().getString("ordno");
        ((PullToRefreshBase<?>) Team.field(mine, "CrePullToRefresh")).setRefreshing();
        final List<ApprLstByCreBean> created = Team.field(mine, "mCreLst");
        Flow.until(() -> created.stream().anyMatch(r -> ordno.equals(r.ordno) && "M".equals(r.flwsta)));

        // his supervisor finds it waiting for him and approves it
        ApprLstActivity resp = approvals("resp01", "resp123");
        final List<ApprLstByAppr> waiting = Team.field(resp, "mApprLst");
        // The supervisor's waiting list is polled until the application's order number appears.
        Flow.until(() -> indexOfOrd(waiting, ordno) >= 0);
        BaseAdapter adapter = Team.field(resp, "mAppradapter");
        adapter.getView(indexOfOrd(waiting, ordno), null, new FrameLayout(resp)).performClick();
        final LookFlwActivity look = (LookFlwActivity) Flow.next(resp);
        final LinearLayout shown = (LinearLayout) look.findViewById(R.id.layout_content);
        // The approval screen shows both fields, the first with the amount entered.
        Flow.until(() -> shown.getChildCount() == 2);
        assertEquals("380", ((TextView) shown.getChildAt(0).findViewById(R.id.datetv)).getText().toString());
        assertTrue(look.findViewById(R.id.agreebtn).isShown());
        // An opinion is typed before agreeing, and the screen finishes once the decision is saved.
        Flow.type(look, R.id.audimsgtv, "同意");
        Flow.click(look, R.id.agreebtn);
        Flow.until(() -> look.isFinishing());

        // back on his phone, his application shows approved
        mine = approvals("yd01", "yd123");
        final List<ApprLstByCreBean> decided = Team.field(mine, "mCreLst");
        // After the approval, the application shows status E in the applicant's list.
        Flow.until(() -> decided.stream().anyMatch(r -> ordno.equals(r.ordno) && "E".equals(r.flwsta)));
        BaseAdapter mineAdapter = Team.field(mine, "mCreadapter");
        // The first row of the applicant's list is checked, and its status label must begin with
        // 审批通过.
        View row = mineAdapter.getView(0, null, new FrameLayout(mine));
        assertTrue(((TextView) row.findViewById(R.id.apprsta)).getText().toString().startsWith("审批通过"));
        row.performClick();
        // The applicant's own application opens without the approve button.
        assertFalse("no approval buttons on his own application", Flow.next(mine).findViewById(R.id.agreebtn).isShown());
    }
}
