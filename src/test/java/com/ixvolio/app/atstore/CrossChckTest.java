package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.ui.CrossChckUI;
import com.ixvolio.app.ui.KuQuSelectUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cross-region check: from the report list, look a batch up, report it with a photo, see it listed. */
@RunWith(RobolectricTestRunner.class)
public class CrossChckTest {

    static CrossChckUI list() {
        final CrossChckUI ui = Flow.start(CrossChckUI.class, new Intent());
        Flow.until(() -> ((ListView) ui.findViewById(R.id.listview)).getAdapter() != null);
        return ui;
    }

    @Test
    public void salesmanReportsACrossRegionBatch() throws Exception {
        Flow.login("yd01", "yd123");
        CrossChckUI list = list();
        int before = ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount();
        Flow.click(list, R.id.title_ok_btn);
        final KuQuSelectUI ui = (KuQuSelectUI) Flow.next(list);
        Flow.type(ui, R.id.producedate, "20260101");
        Flow.type(ui, R.id.workflg, "08001001");
        Flow.click(ui, R.id.chaxunbtn);
        Flow.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.chaxun_xiangshu_edt)).setText("3");
        dlg.findViewById(R.id.goods_dialog_ok_btn).performClick();
        AtStore.photo(ui, ui.findViewById(R.id.add_img));
        Flow.click(ui, R.id.btn_commontitle_right);
        Flow.until(() -> "提报成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, ((ListView) list().findViewById(R.id.listview)).getAdapter().getCount());
    }
}
