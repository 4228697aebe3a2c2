/*
 * Drives a promoter's home screen at the store of today's shift: the sales report, the store's
 * form templates, the feedback notice and comments, the settings, and what happens once the shift
 * is gone. Promoter sets the shift and opens the home, and checks read the stub server's stored
 * rows, the intents the home starts, toasts and shown text.
 */
package com.ixvolio.app.promoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.ui.CommentUI;
import com.ixvolio.app.ui.GnFormActivity;
import com.ixvolio.app.ui.Sales;
import com.ixvolio.app.ui.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubserver.Call;
import stubserver.Db;

/** At today's store: the sales report, the store's forms, feedback; and the promoter's settings. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Test
    public void reportTodaysSales() throws Exception {
        // A shift at store 103 today makes it the home's store, so the report is saved under that
        // custid.
        Promoter.shiftToday(103);
        Sales sales = Promoter.home();
        Activity rpt = Promoter.report(sales, "3", "1");
        Flow.until(() -> "提报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved report is looked up in the stub server's rows by store and today's date;
        // get(0) fails the test if none was saved.
        JSONObject saved = Db.filter(Promoter.server().db.rows("sgsalerpts"),
                r -> r.optLong("custid") == 103 && r.optString("rptdat").equals(Call.today())).get(0);
        assertEquals(2, saved.getJSONArray("dtlst").length());
        // The two values given to report come back as sale on the first line and bsale on the
        // second.
        assertEquals(3, saved.getJSONArray("dtlst").getJSONObject(0).getInt("sale"));
        assertEquals(1, saved.getJSONArray("dtlst").getJSONObject(1).getInt("bsale"));
        // The report screen closes itself after a successful save.
        assertEquals(true, rpt.isFinishing());
    }

    @Test
    public void theStoresFormsOpenAForm() throws Exception {
        Promoter.shiftToday(101);
        Sales sales = Promoter.home();
        Flow.click(sales, R.id.jingpin);
        Activity tmpl = Flow.next(sales);
        final ListView list = (ListView) tmpl.findViewById(R.id.tmpl_list);
        Flow.until(() -> list.getAdapter().getCount() > 0);
        // The store has two form templates; the first one opens form F11 for store 101.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent form = Shadows.shadowOf(tmpl).getNextStartedActivity();
        assertEquals(GnFormActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("F11", form.getStringExtra("fid"));
        assertEquals(101, form.getLongExtra("custid", 0));
    }

    @Test
    public void feedbackOpensTheStoresComments() throws Exception {
        Promoter.shiftToday(102);
        Sales sales = Promoter.home();
        // A push of two feedback items is simulated as the broadcast the home listens for; settle
        // lets its receiver run.
        sales.sendBroadcast(new Intent("action.updateYDSHENHE").putExtra("VIVFDBNUMBER", 2));
        Flow.settle();
        View dot = sales.findViewById(R.id.vivfdbnotice);
        assertTrue("a feedback push marks 反馈 with a dot", dot.isShown() && dot.getBackground() != null);
        Flow.click(sales, R.id.cmmtlayout);
        Intent cmmt = Shadows.shadowOf(sales).getNextStartedActivity();
        assertEquals(CommentUI.class.getName(), cmmt.getComponent().getClassName());
        assertEquals(102, cmmt.getLongExtra("custid", 0));
        // The default of -1 shows that execid was put as 0, not left out.
        assertEquals(0, cmmt.getLongExtra("execid", -1));
        // Opening the comments clears the dot.
        assertEquals(View.GONE, sales.findViewById(R.id.vivfdbnotice).getVisibility());
    }

    @Test
    public void settingsShowThePromoter() throws Exception {
        Sales sales = Promoter.home();
        Promoter.byText(sales.getWindow().getDecorView(), "设置").performClick();
        Activity set = Flow.next(sales);
        assertEquals(Settings.class, set.getClass());
        // The promoter's name field is private, so it is read by reflection.
        java.lang.reflect.Field name = Settings.class.getDeclaredField("usrnamtxt");
        name.setAccessible(true);
        assertEquals("钱导购", ((TextView) name.get(set)).getText().toString());
    }

    @Test
    public void withoutAShiftTodayTheStoreJobsAskToPlanFirst() throws Exception {
        Promoter.shiftToday(101);
        Sales sales = Promoter.home();
        // the day's shift is dropped while she is away: back on the home, its store is gone
        Promoter.noShiftToday();
        // Resume is called directly so the home re-reads the shift without leaving the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(sales);
        Flow.settle();
        assertEquals("无排班门店", ((TextView) sales.findViewById(R.id.storenam)).getText().toString());
        // The report and form buttons check the shift on the device and refuse with their own
        // toasts.
        Flow.click(sales, R.id.tibao);
        assertEquals("没有班次信息，请先排班！", ShadowToast.getTextOfLatestToast());
        Flow.click(sales, R.id.jingpin);
        assertEquals("当前没有班次信息，请先排班", ShadowToast.getTextOfLatestToast());
        // clocking out without a shift is left to the backend, which refuses it
        Flow.click(sales, R.id.imageView6);
        Flow.until(() -> "没有该班次".equals(ShadowToast.getTextOfLatestToast()));
    }
}
