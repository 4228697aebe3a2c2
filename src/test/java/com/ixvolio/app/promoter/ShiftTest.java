/*
 * Clocks sg01 in and out from the home and reads the outcome from toasts and from the shift row
 * held by the stub server, kept as a live JSONObject. Both tests set the check-in rule to "N", and
 * restoreRule puts the old value back afterwards.
 */
package com.ixvolio.app.promoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.ui.Sales;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Today's shift on the promoter's home; clock-in near the store, clock-out. */
@RunWith(RobolectricTestRunner.class)
public class ShiftTest {

    /**
     * The rule in force before the test; it stays null when the test never changed the rule, so
     * nothing is restored.
     */
    private String rule;

    @After
    public void restoreRule() throws Exception {
        if (rule != null) {
            Promoter.checkinRule(rule);
        }
    }

    @Test
    public void clockInAtTheStoreThenOut() throws Exception {
        // Assertions read actbdat and actedat from this object, so they rely on the server
        // updating the same row it inserted.
        final JSONObject shift = Promoter.shiftToday(101);
        rule = Promoter.checkinRule("N");
        final Sales sales = Promoter.home();
        assertEquals("华联超市人民广场店", ((TextView) sales.findViewById(R.id.storenam)).getText().toString());

        Flow.click(sales, R.id.imageView5);
        // realworkday turning visible marks a completed clock-in.
        Flow.until(() -> sales.findViewById(R.id.realworkday).getVisibility() == View.VISIBLE);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

        Flow.click(sales, R.id.imageView6);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Clocking out asks first; the dialog button is found by its text.
        Promoter.byText(ask.getWindow().getDecorView(), "我要下班").performClick();
        Flow.until(() -> shift.has("actedat") && "离店成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first ten characters are the date, so clock-in and clock-out fall on the same day.
        assertEquals(shift.getString("actbdat").substring(0, 10), shift.getString("actedat").substring(0, 10));
    }

    @Test
    public void clockInFarFromTheStoreOrOutBeforeInIsRefused() throws Exception {
        JSONObject shift = Promoter.shiftToday(106);
        rule = Promoter.checkinRule("N");
        Sales sales = Promoter.home();

        Flow.click(sales, R.id.imageView5);
        assertEquals("请在有效范围内签到!", ShadowToast.getTextOfLatestToast());

        Flow.click(sales, R.id.imageView6);
        Promoter.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我要下班").performClick();
        Flow.until(() -> "请先签到".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused action wrote a timestamp.
        assertFalse(shift.has("actbdat") || shift.has("actedat"));
    }
}
