/*
 * Tests the return-and-exchange screen as yd01 at store 102. It ticks the second of the two listed
 * products, enters a count of 2, attaches one photo and saves. It then reads the saved
 * returnorders row from the stub to confirm one detail line for product 1004 and one picture.
 */
package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.ui.Changeprod;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Returns and exchanges: pick a product of the store, a count, a photo, and send the return. */
@RunWith(RobolectricTestRunner.class)
public class ChangeprodTest {

    @Test
    public void salesmanReturnsAProduct() throws Exception {
        Flow.login("yd01", "yd123");
        final Changeprod ui = Flow.start(Changeprod.class, new Intent().putExtra("custid", 102L));
        final View root = ui.findViewById(android.R.id.content);
        // The product rows load asynchronously. Both lookups list views in tree order, so entry 1
        // of check_cb and of count_edt belong to the same product.
        Flow.until(() -> AtStore.views(root, R.id.check_cb).size() == 2);
        ((CheckBox) AtStore.views(root, R.id.check_cb).get(1)).setChecked(true);
        ((EditText) AtStore.views(root, R.id.count_edt).get(1)).setText("2");
        AtStore.photo(ui, ui.findViewById(R.id.add_img));
        Flow.click(ui, R.id.btn_commontitle_right);
        Flow.until(() -> "退换货保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> saved = StubServer.start().db.where("returnorders", r -> r.optLong("custid") == 102);
        JSONObject line = saved.get(0).getJSONArray("dtlst").getJSONObject(0);
        // Only the ticked product is sent, so the order holds a single line and it must be product
        // 1004.
        assertEquals(1, saved.get(0).getJSONArray("dtlst").length());
        assertEquals(1004, line.getLong("prodId"));
        assertEquals(1, saved.get(0).getJSONArray("pics").length());
    }
}
