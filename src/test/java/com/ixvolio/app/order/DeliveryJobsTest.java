/*
 * Runs the driver's delivery screens end to end against the stub server: a salesman first places
 * an order through Rows.place, then the driver logs in and works from his tabs. Tests walk from
 * the delivery list to the order detail, the map and the sign screen. They sign orders with
 * changed quantities, units or loose pieces, and then read the totals on the delivered tab. Each
 * step waits on a toast, a text or a started screen, because the screens load and save
 * asynchronously.
 */
package com.ixvolio.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.DeliOrder;
import com.ixvolio.app.ui.DeliverySign;
import com.ixvolio.app.ui.SJSetting;
import com.ixvolio.app.ui.StoreOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The driver's deliveries to make, signing for one, the delivered orders and his profile tab. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest {

    @Test
    public void deliveriesToMakeOpenTheOrderTheMapAndTheSignScreen() throws Exception {
        // The salesman places 3 boxes of product 1004 at 100 for store 106 before the driver logs
        // in, so the order waits in the driver's list.
        Rows.place(Flow.login("yd01", "yd123"), 106, 1004, 3, 100);
        Activity list = Rows.tab(Flow.login("drv01", "drv123"), "delivery-list");
        Rows.rowWith(list, "徐汇老街食杂店").performClick();
        Activity ord = Rows.open(list);
        // The order detail shows the quantity as a decimal with the box unit.
        assertTrue(Rows.texts(ord.getWindow().getDecorView()).contains("3.0箱"));
        Flow.click(ord, R.id.store_detail_ydtel_rl);
        // Tapping the salesman's phone row starts a dial intent whose tel URI is checked.
        Intent dial = Shadows.shadowOf(ord).getNextStartedActivity();
        assertEquals("tel:13800000005", dial.getData().toString());

        // The list's title message button opens the map of waiting orders.
        Flow.click(list, R.id.title_message_btn);
        Activity map = Rows.open(list);
        BaiduMap bmap = ((MapView) map.findViewById(R.id.bmapsView)).getMap();
        // Markers appear once orders load, and each carries its order under the extra key order,
        // which marker uses to find the store.
        Flow.until(() -> marker(bmap, 106) != null);
        bmap.performMarkerClick(marker(bmap, 106));
        // Clicking the marker and then its info window opens the order's product list.
        bmap.performInfoWindowClick();
        assertTrue(Rows.texts(Rows.rowWith(Rows.open(map), "果园苏打饼干200g")).contains("3箱"));

        // The row's sign text opens a filter screen; choosing the line with quantity 3 leads on to
        // the sign screen.
        Rows.rowWith(list, "徐汇老街食杂店").findViewById(R.id.signtv).performClick();
        Activity filter = Rows.open(list);
        Rows.rowWith(filter, "数量:3").performClick();
        assertTrue(Rows.open(filter) instanceof DeliverySign);
    }

    /**
     * Returns the first overlay whose attached order is for this store, or null while none is
     * there; it assumes every overlay is a marker carrying an order.
     */
    private static Marker marker(BaiduMap map, long custid) {
        for (Overlay o : map.getOverlays())
            if (((DeliOrder) ((Marker) o).getExtraInfo().get("order")).custid == custid)
                return (Marker) o;
        return null;
    }

    /** The driver's sign screen for the waiting order whose row in his delivery list shows this text. */
    private static DeliverySign signScreen(Activity home, String row) throws Exception {
        // Opens the delivery list tab, then the order whose row shows the text, then that order's
        // row in its detail, which starts the sign screen.
        Activity list = Rows.tab(home, "delivery-list");
        Rows.rowWith(list, row).performClick();
        Activity ord = Rows.open(list);
        Flow.click(ord, R.id.store_detail_order_rl);
        return (DeliverySign) Rows.open(ord);
    }

    @Test
    public void aSignedOrderLeavesTheListAndShowsAmongTheDelivered() throws Exception {
        // 2 boxes of product 1003 at 90 for store 101; signing for 1 at the ordered 90 gives the
        // 90.00 row on the delivered tab.
        Rows.place(Flow.login("yd01", "yd123"), 101, 1003, 2, 90);
        Activity home = Flow.login("drv01", "drv123");
        final DeliverySign sign = signScreen(home, "华联超市人民广场店");
        Rows.rowWith(sign, "果园橙汁1L").performClick();
        Rows.quantity("1", null); // the line keeps the price it was ordered at, below the list price
        Flow.click(sign, R.id.signlayout);
        Flow.until(() -> "签收订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        Flow.until(() -> "签收订单成功！".equals(ShadowToast.getTextOfLatestToast()));

        Activity again = Rows.tab(home, "delivery-list");
        // The list reloads asynchronously, and asserting the store is absent before it settles
        // could pass on a list not yet loaded.
        Flow.settle();
        assertFalse(Rows.texts(again.getWindow().getDecorView()).contains("华联超市人民广场店"));
        Activity done = Rows.tab(home, "delivery-manager");
        Rows.rowWith(done, "90.00元").performClick();
        TextView act = (TextView) Rows.rowWith(Rows.open(done), "果园橙汁1L").findViewById(R.id.actqty_tv);
        // The delivered line shows the signed quantity 1, not the ordered 2.
        assertEquals("1.0", act.getText().toString());

        // the salesman's my-orders pages count the delivered quantity alike: by store and by product
        Activity order = Rows.tab(Flow.login("yd01", "yd123"), "order");
        Rows.rowWith(order, "华联超市人民广场店");
        Rows.rowWith(order, "果园橙汁1L");
        // Both pages of the salesman's order tab show a month quantity, and the by-product page
        // must equal the by-store page.
        ViewPager pages = (ViewPager) order.findViewById(R.id.viewPager);
        pages.setCurrentItem(0);
        String byStore = ((TextView) order.findViewById(R.id.monthqtytv)).getText().toString();
        pages.setCurrentItem(1);
        assertEquals(byStore, ((TextView) order.findViewById(R.id.monthqtytv)).getText().toString());
    }

    @Test
    public void aUnitTheDriverChangesCountsInTheDeliveredTotal() throws Exception {
        // The salesman orders 30 of the second unit at 3 each, typed through the product dialog,
        // before the driver signs.
        StoreOrder so = Rows.storeOrder("罗森武胜路店");
        Rows.rowWith(so, "清泉绿茶500ml").performClick();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_pkg2)).setChecked(true);
        Rows.quantity("30", "3");
        Flow.click(so, R.id.title_ok_btn);
        Flow.until(() -> "保存订单成功！".equals(ShadowToast.getTextOfLatestToast()));

        Activity home = Flow.login("drv01", "drv123");
        DeliverySign sign = signScreen(home, "罗森武胜路店");
        Rows.rowWith(sign, "清泉绿茶500ml").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.rb_pkg1)).setChecked(true); // 瓶 to 箱 (1×15): 2 boxes and 5 bottles at 45
        ((EditText) d.findViewById(R.id.prod_bcount_edt)).setText("5");
        // Delivers 2 boxes and 5 loose bottles at 45 a box: 2 × 45 + 5 × 45 / 15 = 90 + 15 = 105,
        // the total checked below.
        Rows.quantity("2", "45");
        Flow.click(sign, R.id.signlayout);
        Flow.until(() -> "签收订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        Activity done = Rows.tab(home, "delivery-manager");
        Rows.rowWith(done, "105.00元").performClick();
        View line = Rows.rowWith(Rows.open(done), "清泉绿茶500ml");
        assertEquals("总计105.00元", ((TextView) line.findViewById(R.id.amt_tv)).getText().toString());
        assertEquals("2.0", ((TextView) line.findViewById(R.id.qty_tv)).getText().toString()); // the 30 bottles ordered, in boxes
        assertNotEquals(Color.RED, ((TextView) line.findViewById(R.id.pri_tv)).getCurrentTextColor()); // 3 per bottle is 45 per box
    }

    @Test
    public void aLineSignedInLoosePiecesAloneStaysOnTheSignedOrder() throws Exception {
        // 3 boxes at 21.5 give the 64.50 total that picks out this order in the driver's list.
        Rows.place(Flow.login("yd01", "yd123"), 106, 1004, 3, 21.5);
        Activity home = Flow.login("drv01", "drv123");
        DeliverySign sign = signScreen(home, "64.50元");
        Rows.rowWith(sign, "果园苏打饼干200g").performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.prod_bcount_edt)).setText("5");
        // Zero boxes and only 5 loose bags are delivered; the line must still stay, at 21.5 × 5 /
        // 20 = 5.375, shown as 5.38.
        Rows.quantity("0", null);
        // This test signs from the title's OK button instead of the sign layout.
        Flow.click(sign, R.id.title_ok_btn);
        Flow.until(() -> "签收订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        Activity done = Rows.tab(home, "delivery-manager");
        Rows.rowWith(done, "5.38元").performClick(); // 5 bags of the 20 in a box, at 21.5 a box
        View line = Rows.rowWith(Rows.open(done), "果园苏打饼干200g");
        assertEquals("总计5.38元", ((TextView) line.findViewById(R.id.amt_tv)).getText().toString());
    }

    @Test
    public void theProfileTabOpens() throws Exception {
        // The settings tab starts the driver's profile screen.
        assertTrue(Rows.tab(Flow.login("drv01", "drv123"), "settings") instanceof SJSetting);
    }
}
