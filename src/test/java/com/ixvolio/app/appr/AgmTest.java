/*
 * Drives the agreement screens end to end under Robolectric and checks both what the screens show
 * and the rows the stub backend stored. Each test logs in through Flow, opens a screen, waits with
 * Flow.until for its asynchronous loads, and follows each started activity with Flow.next or
 * opened. Agreements are read back from the stub server's database by store id, so a count taken
 * before an action can be compared with one taken after it. The helpers at the bottom read text
 * views, wait for a started activity, and answer a camera request with a generated image file.
 */
package com.ixvolio.app.appr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.ApprLstByAppr;
import com.ixvolio.app.team.Team;
import com.ixvolio.app.ui.AgmManageUI;
import com.ixvolio.app.ui.ApprLstActivity;
import com.ixvolio.app.ui.AuditCoopAgmActivity;
import com.ixvolio.app.ui.CooperAgmActivity;
import com.ixvolio.app.ui.ReportLogActivity;
import com.ixvolio.app.ui.VIVTmplUI;
import com.ixvolio.app.ui.VVCooperAgmActivity;

import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;
import stubserver.StubServer;

/** Agreement jobs: apply at a store, view one with its close-report log, approve and audit. */
@RunWith(RobolectricTestRunner.class)
public class AgmTest {

    /** The store's agreements screen, as the store detail opens it, once its list is loaded. */
    static AgmManageUI agreements(String acct, String pwd, long custid, int rows) throws Exception {
        // The login comes first because the screen loads its list as the signed-in user, so the
        // rows depend on who that is.
        Flow.login(acct, pwd);
        AgmManageUI ui = Flow.start(AgmManageUI.class,
                new Intent().putExtra("custid", custid).putExtra("custnam", "store " + custid));
        // The wait is on the row count and not a single settle, so the caller gets the screen only
        // once the list reply has been bound.
        Flow.until(Rows.atLeast(ui, R.id.list_view, rows));
        return ui;
    }

    static List<JSONObject> agmsOf(long custid) throws Exception {
        // The rows are read again on every call, so a count taken before an action reflects the
        // backend's state at that moment.
        return Db.byStore(StubServer.start().db.rows("vivagms"), custid);
    }

    @Test
    public void salesmanAppliesForAnAgreementWithAPhoto() throws Exception {
        // No rows are awaited here, because the test counts the store's stored agreements itself
        // instead of relying on the list.
        AgmManageUI agm = agreements("yd01", "yd123", 106, 0);
        // Counting before applying lets the size check below prove that exactly one agreement was
        // added.
        int before = agmsOf(106).size();
        Flow.click(agm, R.id.title_ok_btn);
        VIVTmplUI tmpl = (VIVTmplUI) Flow.next(agm);
        Flow.until(Rows.atLeast(tmpl, R.id.list_view, 1));
        Rows.row(tmpl, R.id.list_view, 0).performClick();
        // Waiting for the template screen to finish ensures that the application screen it started
        // is the next activity.
        Flow.until(Rows.finished(tmpl));
        CooperAgmActivity app = (CooperAgmActivity) Flow.next(tmpl);
        // The filter button opens a screen with the template's terms, whose text is checked on the
        // next line.
        Flow.click(app, R.id.title_filter_btn);
        assertEquals("端架须陈列本品不少于4个排面，每月拍照上传。", text(Flow.next(app), R.id.info_tv).trim());
        ((TextView) app.findViewById(R.id.startdattv)).setText("2026-04-01");
        Flow.type(app, R.id.dayedt, "2026-09-30");
        Flow.type(app, R.id.feeedt, "200");
        Flow.type(app, R.id.xledt, "80");
        // The photo is attached before submitting, so the only thing under test is a complete
        // application.
        takePhoto(app);
        Flow.click(app, R.id.title_ok_btn);
        // Waiting for the screen to finish means the save request has completed before the
        // database is read.
        Flow.until(Rows.finished(app));
        List<JSONObject> agms = agmsOf(106);
        assertEquals(before + 1, agms.size());
        // The new agreement is the store's last row, and its status, end date, creator name and
        // single picture show that the form's values reached the backend.
        JSONObject a = agms.get(agms.size() - 1);
        assertEquals("C", a.getString("apprsta"));
        assertEquals("2026-09-30", a.getString("enddat"));
        assertEquals("李业代", a.getString("creusrnam"));
        assertEquals(1, a.getJSONArray("picdt").length());
    }

    @Test
    public void anApplicationWithoutFeeIsNotSent() throws Exception {
        Flow.login("yd01", "yd123");
        // This starts the template screen directly for store 105 and skips the agreement list.
        VIVTmplUI tmpl = Flow.start(VIVTmplUI.class, new Intent().putExtra("custid", 105L));
        Flow.until(Rows.atLeast(tmpl, R.id.list_view, 1));
        Rows.row(tmpl, R.id.list_view, 0).performClick();
        Flow.until(Rows.finished(tmpl));
        CooperAgmActivity app = (CooperAgmActivity) Flow.next(tmpl);
        ((TextView) app.findViewById(R.id.startdattv)).setText("2026-04-01");
        Flow.type(app, R.id.dayedt, "2026-09-30");
        // Every field except the fee is filled in, so the only check that can fail is the missing
        // fee.
        Flow.type(app, R.id.xledt, "80");
        takePhoto(app);
        Flow.click(app, R.id.title_ok_btn);
        // Settling lets the alert dialog appear before the latest one is read.
        Flow.settle();
        assertEquals("请输入费用！", ((TextView) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
        // Store 105 still has no agreements, which shows that nothing was sent.
        assertTrue(agmsOf(105).isEmpty());
    }

    @Test
    public void salesmanViewsAnAgreementAndItsCloseReports() throws Exception {
        AgmManageUI agm = agreements("yd01", "yd123", 102, 1);
        Rows.row(agm, R.id.list_view, 0).performClick();
        // The row's click fetches the agreement before it starts the view screen, so opened waits
        // for that start and Flow.next alone would be too early.
        VVCooperAgmActivity view = (VVCooperAgmActivity) opened(agm);
        assertEquals("120", text(view, R.id.xledt));
        assertEquals("审批意见: 同意执行", text(view, R.id.apprtv));
        // On the read-only view, the OK button leads to the close-report log.
        Flow.click(view, R.id.title_ok_btn);
        ReportLogActivity log = (ReportLogActivity) Flow.next(view);
        // Two log rows are awaited, but only the first row's month, status and log text are
        // checked; the log text ends with the approver, the decision and the remark.
        Flow.until(Rows.atLeast(log, R.id.listView, 2));
        assertEquals("2026-01", ((TextView) Rows.row(log, R.id.listView, 0).findViewById(R.id.ymtv)).getText().toString());
        assertEquals("已核销", ((TextView) Rows.row(log, R.id.listView, 0).findViewById(R.id.apprstatv)).getText().toString());
        assertTrue(((TextView) Rows.row(log, R.id.listView, 0).findViewById(R.id.apprlogtv)).getText().toString().endsWith(" 王主管 同意 照片齐全"));
    }

    @Test
    public void supervisorAuditsAndTheApplicantSeesTheNewStatus() throws Exception {
        AgmManageUI agm = agreements("resp01", "resp123", 107, 1);
        Rows.row(agm, R.id.list_view, 0).performClick();
        // For this account, the same kind of row opens the audit screen, whereas the applicant's
        // click further down opens the read-only view.
        AuditCoopAgmActivity audit = (AuditCoopAgmActivity) opened(agm);
        Flow.type(audit, R.id.method, "同意，按时执行");
        Flow.click(audit, R.id.title_finish);
        // Waiting for the audit screen to finish ensures the decision is stored before the
        // agreement row is read.
        Flow.until(Rows.finished(audit));
        JSONObject a = agmsOf(107).get(0);
        assertEquals("王主管", a.getString("apprusrnam"));
        // Logging in again as the applicant reloads the list, so its status label reflects the
        // audit.
        AgmManageUI mine = agreements("yd01", "yd123", 107, 1);
        assertEquals("已通过", text(Rows.row(mine, R.id.list_view, 0), R.id.apprstatv));
        // the applicant opens his approved agreement read-only and goes on to its close-report log
        Rows.row(mine, R.id.list_view, 0).performClick();
        VVCooperAgmActivity view = (VVCooperAgmActivity) opened(mine);
        Flow.click(view, R.id.title_ok_btn);
        assertTrue(Flow.next(view) instanceof ReportLogActivity);
    }

    @Test
    public void supervisorsApprovalCentreListsAnAgreementApplicationAndOpensIt() throws Exception {
        // The approval centre is reached from its button on the chat screen.
        ApprLstActivity centre = (ApprLstActivity) Team.fromChat(Flow.login("resp01", "resp123"), R.id.conversation_appr_btn);
        // The screen's own list object is held, so the wait below sees the rows as the screen
        // fills that list.
        final List<ApprLstByAppr> waiting = Team.field(centre, "mApprLst");
        // This waits until the last waiting item's flow number starts with AGM, which is the
        // agreement application this test needs.
        Flow.until(() -> !waiting.isEmpty() && waiting.get(waiting.size() - 1).flwno.startsWith("AGM"));
        BaseAdapter rows = Team.field(centre, "mAppradapter");
        // The row view is built straight from the adapter with a throwaway parent, so it does not
        // depend on the list having laid out that position.
        android.view.View row = rows.getView(waiting.size() - 1, null, new FrameLayout(centre));
        assertTrue(text(row, R.id.custnamtv).startsWith("客户名称: "));
        row.performClick();
        assertTrue(opened(centre) instanceof AuditCoopAgmActivity);
    }

    @Test
    public void refusingWithoutAnOpinionIsNotSent() throws Exception {
        // Store 104's first agreement starts in status C, and the last check shows that it stays
        // there.
        AgmManageUI agm = agreements("resp01", "resp123", 104, 1);
        Rows.row(agm, R.id.list_view, 0).performClick();
        AuditCoopAgmActivity audit = (AuditCoopAgmActivity) opened(agm);
        // With no opinion typed, this button press must be refused with a toast and must send
        // nothing.
        Flow.click(audit, R.id.title_next);
        Flow.settle();
        assertEquals("请输入审批意见!", ShadowToast.getTextOfLatestToast());
        assertEquals("C", agmsOf(104).get(0).getString("apprsta"));
    }

    /** The screen that a's request opened once its reply came. */
    static Activity opened(final Activity a) {
        Flow.until(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so Flow.next can still take it
                // afterwards.
                return Shadows.shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        return Flow.next(a);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Takes a picture with the camera the screen calls, as the camera app would. */
    static void takePhoto(Activity a) throws Exception {
        // External storage is reported as mounted, so a screen that checks the storage state
        // before taking a photo will go on to start the camera.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Flow.click(a, R.id.add_img);
        // This takes the request the screen started for a result and checks that it asks for image
        // capture.
        ShadowActivity.IntentForResult req = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.intent.getAction());
        // The screen names its output file through EXTRA_OUTPUT, and a 40 by 30 PNG is written to
        // that path, as a camera app would do.
        String path = ((android.net.Uri) req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the screen has to read the picture from the path
        // it chose.
        Shadows.shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, null);
        Flow.settle();
    }
}
