/*
 * Drives the promoter's shift calendar and checks both the grid and sg01's sgwkms rows on the stub
 * server. One test plans day 10 of next month as an early shift at a picked store and day 11 as a
 * rest day. The other confirms a day without a shift type. The day helpers find a grid cell from
 * the shown month title, so they follow whichever month the last fling left on screen.
 */
package com.ixvolio.app.promoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.ui.CalendarActivity;
import com.ixvolio.app.ui.Sales;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

/** The promoter plans a shift at a store she picks, and a rest day, on next month's calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @Test
    public void planAShiftAtAPickedStoreAndARestDay() throws Exception {
        CalendarActivity cal = open();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        String ym = new SimpleDateFormat("yyyy-MM").format(next.getTime());
        try {
            // A leftward fling (x 300 to 100) must bring up next month, the month that ym names;
            // the finally block flings the other way.
            swipe(cal, 300, 100);
            day(cal, 10);
            Flow.click(cal, R.id.zaoban);
            // From the default 00:00, eight taps give the 08:00 start asserted below, one hour a
            // tap; seventeen end taps give 17:00.
            for (int i = 0; i < 8; i++) {
                Flow.click(cal, R.id.add_1);
            }
            for (int i = 0; i < 17; i++) {
                Flow.click(cal, R.id.endadd);
            }
            Flow.click(cal, R.id.storenam);
            final ListView stores = (ListView) Flow.next(cal).findViewById(R.id.main_store_list_view);
            // The store list fills in later, so at least seven rows must be there before row 2 is
            // clicked.
            Flow.until(() -> stores.getAdapter().getCount() > 6);
            // Position 2 is the third store; the assertions below expect its custid to be 102.
            stores.performItemClick(null, 2, 0);
            assertEquals("好德便利南京东路店", ((TextView) cal.findViewById(R.id.storenam)).getText().toString());
            Flow.click(cal, R.id.button2);
            Flow.click(cal, R.id.right_img);
            Flow.until(() -> "排班保存成功".equals(ShadowToast.getTextOfLatestToast()));
            Flow.settle();
            List<JSONObject> plans = plans(ym + "-10");
            // Exactly one row for the day, so the save left no duplicate.
            assertEquals(1, plans.size());
            assertEquals(102, plans.get(0).getLong("custid"));
            assertEquals(ym + "-10 08:00:00", plans.get(0).getString("plnbdat"));
            assertEquals(ym + "-10 17:00:00", plans.get(0).getString("plnedat"));

            day(cal, 11);
            Flow.click(cal, R.id.xiuxi);
            Flow.click(cal, R.id.button2);
            Flow.click(cal, R.id.right_img);
            Flow.until(() -> "取消班次成功.".equals(ShadowToast.getTextOfLatestToast()));
            // A rest day is saved with wkflg 99, where Promoter.shiftToday writes 1 for a working
            // shift.
            assertEquals(99, plans(ym + "-11").get(0).getInt("wkflg"));
            Flow.settle();
            assertTrue(cellText(cal, 10).contains("早") && cellText(cal, 11).contains("休"));
        } finally {
            swipe(cal, 100, 300);
        }
    }

    /** With the default 00:00-00:00 too, which would otherwise be asked about as an overnight shift. */
    @Test
    public void confirmingWithoutAShiftTypeIsRefused() throws Exception {
        CalendarActivity cal = open();
        // The last day of the current month, reached with no fling and with no shift type picked.
        day(cal, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        Flow.click(cal, R.id.button2);
        assertEquals("请选择一个班次", ShadowToast.getTextOfLatestToast());
    }

    private static CalendarActivity open() throws Exception {
        Sales sales = Promoter.home();
        Flow.click(sales, R.id.worktime);
        CalendarActivity cal = (CalendarActivity) Flow.next(sales);
        Flow.settle();
        return cal;
    }

    private static void swipe(CalendarActivity cal, float from, float to) {
        // Velocities are passed as 0, so only the x positions of the down and up events, both at y
        // 50, tell the direction.
        cal.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 50, 0),
                MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, to, 50, 0), 0, 0);
        Flow.settle();
    }

    /** The grid position of this day of the shown month. */
    private static int position(CalendarActivity cal, int day) {
        // Splitting the title on 年 and 月 leaves the year, then the 1-based month; clear() keeps
        // the current time out of the date built below.
        String[] ym = ((TextView) cal.findViewById(R.id.tv_month)).getText().toString().split("[年月]");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]) - 1, 1);
        // Assumes the grid starts on Sunday: if the 1st is a Tuesday, DAY_OF_WEEK is 3 and day 10
        // sits at 3 - 1 + 10 - 1 = 11.
        return c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
    }

    private static void day(CalendarActivity cal, int day) {
        GridView grid = (GridView) cal.findViewById(R.id.gridview);
        grid.performItemClick(null, position(cal, day), 0);
    }

    private static String cellText(CalendarActivity cal, int day) {
        GridView grid = (GridView) cal.findViewById(R.id.gridview);
        return ((TextView) grid.getAdapter().getView(position(cal, day), null, grid)).getText().toString();
    }

    private static List<JSONObject> plans(String day) throws Exception {
        // uid 7 is sg01; optLong gives 0 for a missing uid, so such rows never match.
        return Db.filter(Promoter.server().db.rows("sgwkms"),
                r -> r.optLong("uid") == 7 && r.optString("plnbdat").startsWith(day));
    }
}
