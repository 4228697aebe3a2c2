/*
 * Drives the salesman's order screens end to end under Robolectric: the order tab, a store's
 * order, adding products, saving, and tracking orders. Screens are reached through Rows, which
 * waits for the intent a screen started and then starts that activity itself, so each step works
 * on the screen the previous one asked for. Checks read shown text, toasts and saved preferences,
 * and supervisor and manager logins then view what the salesman's side produced.
 */
package com.ixvolio.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.common.UIHelper;
import com.ixvolio.app.team.Team;
import com.ixvolio.app.ui.AddProd2Order;
import com.ixvolio.app.ui.SalePmt;
import com.ixvolio.app.ui.StoreOrder;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A salesman places and tracks orders, a KA salesman manages his stores and exchanges. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Test
    public void placeAnOrderFromTheOrderTab() throws Exception {
        // Logs in as the salesman and starts the screen behind the home's order tab.
        Activity order = Rows.tab(Flow.login("yd01", "yd123"), "order");
        Rows.rowWith(order, "好德便利南京东路店").performClick();
        // Built with the intent the order tab started for the store row; the controller is kept so
        // the screen can be paused and resumed later.
        ActivityController<StoreOrder> ctl = Robolectric.buildActivity(StoreOrder.class, Rows.opened(order)).setup();
        final StoreOrder so = ctl.get();
        Rows.rowWith(so, "清泉矿泉水550ml").performClick();
        // a line not yet ordered opens in its third unit (瓶, shown as the second since they are the same) at its price
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_pkg2)).isChecked());
        // A null price keeps the dialog's own price: 72 bottles showing 108 means 1.5 each.
        Rows.quantity("72", null);
        assertEquals("108", ((TextView) so.findViewById(R.id.prodamttv)).getText().toString());

        // Opens the promotion screen; Rows.open waits for the started intent and starts it so its
        // text can be read.
        Flow.click(so, R.id.pmtlayout);
        assertTrue(Rows.texts(Rows.open(so).getWindow().getDecorView()).contains("每订10箱赠1箱"));

        Flow.click(so, R.id.addprodlayout);
        AddProd2Order add = (AddProd2Order) Rows.open(so);
        Flow.type(add, R.id.goods_search_auto_comp_tv, "绿茶");
        Flow.click(add, R.id.btn_order_search);
        // The search's answer replaces the list and keeps the keyword; until then the list is the old one.
        Flow.until(() -> !Rows.texts(add.getWindow().getDecorView()).contains("果园橙汁1L"));
        Rows.rowWith(add, "清泉绿茶500ml").performClick();
        // Two of the searched product at 45 adds 90 to the order.
        Rows.quantity("2", "45");
        Flow.click(add, R.id.title_ok_btn);
        // Cycling pause and resume brings StoreOrder back to the front, as returning from the
        // product screen would, before its total is read.
        ctl.pause().resume();
        // 108 from the water plus 2 × 45 = 90 for the tea gives 198.
        assertEquals("198", ((TextView) so.findViewById(R.id.prodamttv)).getText().toString());

        Flow.click(so, R.id.title_ok_btn);
        Flow.until(() -> "保存订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        String kws = ((AppContext) add.getApplication()).getSharedPreferencesValue("add_prod_keyword");
        assertTrue(kws, kws.contains("绿茶"));
        Flow.click(order, R.id.title_refresh_btn);
        // After a refresh the tab lists the saved order with its amount; rowWith fails if no row
        // shows it.
        Rows.rowWith(order, "198.00元");
    }

    @Test
    public void twoProductsAddedWithTheirUnitsGiveTheirTotal() throws Exception {
        StoreOrder so = Rows.storeOrder("联华快客西藏中路店");
        Flow.click(so, R.id.addprodlayout);
        AddProd2Order add = (AddProd2Order) Rows.open(so);
        Rows.rowWith(add, "清泉矿泉水550ml").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // This product's second unit reads 1×1 and the third is hidden, so it offers fewer units
        // than the dialog has room for.
        assertEquals("1×1", ((TextView) d.findViewById(R.id.rb_pkg2)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.rb_pkg3).getVisibility());
        Rows.quantity("4", "1.5");
        Rows.rowWith(add, "果园苏打饼干200g").performClick();
        d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.rb_pkg1)).setChecked(true);
        ((EditText) d.findViewById(R.id.prod_bcount_edt)).setText("10");
        // The biscuits are entered as one box at 100 plus the ten units typed into the second
        // count.
        Rows.quantity("1", "100");
        // 4 × 1.5 = 6 for the water leaves 150 for the biscuits' box and ten units.
        assertEquals("156 元", ((TextView) add.findViewById(R.id.prodamttv)).getText().toString());
    }

    @Test
    public void trackMyOrdersAndShowThemToTheSupervisor() throws Exception {
        Activity home = Flow.login("yd01", "yd123");
        // Saves an order of 4 at 45 straight through the API, so the tabs below have a known order
        // to show.
        Rows.place(home, 103, 1002, 4, 45);
        Activity order = Rows.tab(home, "order");
        Rows.rowWith(order, "清泉绿茶500ml");
        ((ViewPager) order.findViewById(R.id.viewPager)).setCurrentItem(2);
        // the store's row on this page, the undelivered orders, and not its row of the first page
        final View undelivered = Team.field(order, "delilistView");
        Flow.until(() -> Rows.texts(undelivered).contains("联华快客西藏中路店"));
        View row = Rows.find(undelivered, "联华快客西藏中路店");
        row.performClick();
        assertTrue(Rows.texts(Rows.open(order).getWindow().getDecorView()).contains("4.0箱"));
        // The row's sign button opens the delivery screen, whose line shows the ordered 4.
        row.findViewById(R.id.signtv).performClick();
        assertEquals("数量:4箱", ((TextView) Rows.rowWith(Rows.open(order), "清泉绿茶500ml").findViewById(R.id.qty_tv)).getText());

        ((ViewPager) order.findViewById(R.id.viewPager)).setCurrentItem(0);
        Rows.rowWith(order, "联华快客西藏中路店").performClick();
        assertTrue(Rows.texts(Rows.rowWith(Rows.open(order), "清泉绿茶500ml")).contains("数量:4箱"));

        Activity resp = Flow.login("resp01", "resp123");
        UIHelper.showOrderMsg(resp, "李业代", 5);
        // The supervisor's view of the salesman's orders shows 4 × 45 = 180.00 for the store.
        assertTrue(Rows.texts(Rows.rowWith(Rows.open(resp), "联华快客西藏中路店")).contains("180.00元"));
    }

    @Test
    public void kaSalesmanOpensAStoresExchangeAndOrders() throws Exception {
        Activity ka = Rows.tab(Flow.login("ka01", "ka123"), "order");
        // clickText clicks the first view whose text contains this string, here the exchange entry
        // with its count.
        Rows.clickText(ka, "退换货 1");
        Activity th = Rows.open(ka);
        Rows.rowWith(th, "果园橙汁1L");
        String shown = Rows.texts(th.getWindow().getDecorView());
        assertTrue(shown, shown.contains("换货订单丨DD202601150001") && shown.contains("提报:1.3箱"));

        Rows.rowWith(ka, "大润发闸北店").performClick();
        Rows.rowWith(Rows.open(ka), "果园橙汁1L");

        Activity mgr = Flow.login("mgr01", "mgr123");
        UIHelper.ShowKAYD(mgr, "ka01", 6);
        Rows.rowWith(Rows.open(mgr), "家乐福福州路店");
    }

    @Test
    public void aLineWithoutPriceAndAnOrderWithNothingOrderedAreRefused() throws Exception {
        StoreOrder so = Rows.storeOrder("华联超市人民广场店");
        Rows.rowWith(so, "清泉矿泉水550ml").performClick();
        // An empty price is refused with an alert and the line is not added, so the total stays 0.
        Rows.quantity("2", "");
        assertTrue(Rows.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("请填写正确的价格"));
        assertEquals("0", ((TextView) so.findViewById(R.id.prodamttv)).getText().toString());
        Flow.click(so, R.id.title_ok_btn);
        // Saving with no lines ends in the empty-order toast.
        Flow.until(() -> "订单没有商品".equals(ShadowToast.getTextOfLatestToast()));
    }
}
