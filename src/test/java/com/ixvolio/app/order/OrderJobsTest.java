package com.ixvolio.app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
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
import org.robolectric.shadows.ShadowToast;

/** Issue 8: a salesman places and tracks orders, a KA salesman manages his stores and exchanges. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Test
    public void placeAnOrderFromTheOrderTab() throws Exception {
        Activity order = Rows.tab(Flow.login("yd01", "yd123"), "order");
        Rows.rowWith(order, "好德便利南京东路店").performClick();
        ActivityController<StoreOrder> ctl = Robolectric.buildActivity(StoreOrder.class, Rows.opened(order)).setup();
        final StoreOrder so = ctl.get();
        Rows.rowWith(so, "清泉矿泉水550ml").performClick();
        Rows.quantity("3", "36");
        assertEquals("108", ((android.widget.TextView) so.findViewById(R.id.prodamttv)).getText().toString());

        Flow.click(so, R.id.pmtlayout);
        assertTrue(Rows.texts(Rows.open(so).getWindow().getDecorView()).contains("每订10箱赠1箱"));

        Flow.click(so, R.id.addprodlayout);
        AddProd2Order add = (AddProd2Order) Rows.open(so);
        Flow.type(add, R.id.goods_search_auto_comp_tv, "绿茶");
        Flow.click(add, R.id.btn_order_search);
        Rows.rowWith(add, "清泉绿茶500ml").performClick();
        Rows.quantity("2", "45");
        Flow.click(add, R.id.title_ok_btn);
        ctl.pause().resume();
        assertEquals("198", ((android.widget.TextView) so.findViewById(R.id.prodamttv)).getText().toString());

        Flow.click(so, R.id.title_ok_btn);
        Flow.until(() -> "保存订单成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((AppContext) add.getApplication()).getSharedPreferencesValue("add_prod_keyword").contains("绿茶"));
        Flow.click(order, R.id.title_refresh_btn);
        Rows.rowWith(order, "198.00元");
    }
}
