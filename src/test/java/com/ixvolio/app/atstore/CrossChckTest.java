/*
 * Runs a cross-region check as yd01 at store 107. The test checks in, opens the batch lookup and
 * queries by production date and work code. It then enters a box count in the dialog, adds a
 * photo, reports the batch and checks out. A fresh login opens the report list from the chat
 * screen's notice button. The test reads the screen's chcklst field and its first row to confirm
 * that the report names store 107 and the batch's source store.
 */
package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.CrossChck;
import com.ixvolio.app.store.StoreJobsTest;
import com.ixvolio.app.team.Team;
import com.ixvolio.app.ui.CrossChckUI;
import com.ixvolio.app.ui.KuQuSelectUI;
import com.ixvolio.app.ui.StoreDetailUI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cross-region check: at a store, look a batch up and report it with a photo; the report list shows it. */
@RunWith(RobolectricTestRunner.class)
public class CrossChckTest {

    static CrossChckUI list(Activity home) {
        // Team.fromChat opens the notice screen from the home's chat, and allrtlt there leads to
        // the report list.
        Activity notices = Team.fromChat(home, R.id.conversation_notice_btn);
        Flow.click(notices, R.id.allrtlt);
        final CrossChckUI ui = (CrossChckUI) Flow.next(notices);
        Flow.until(() -> ((ListView) ui.findViewById(R.id.listview)).getAdapter() != null);
        return ui;
    }

    @Test
    public void salesmanReportsACrossRegionBatchAtTheStore() throws Exception {
        final StoreDetailUI store = StoreJobsTest.open(StoreJobsTest.storeTab("yd01", "yd123"), 107);
        Flow.click(store, R.id.sd_checkin_btn);
        // Check-in has to finish before the lookup button is used.
        Flow.until(() -> "已签到".equals(((TextView) store.findViewById(R.id.sd_state_tv)).getText().toString()));
        Flow.click(store, R.id.sd_kuqu_btn);
        final KuQuSelectUI ui = (KuQuSelectUI) Flow.next(store);
        Flow.type(ui, R.id.producedate, "20260101");
        Flow.type(ui, R.id.workflg, "08001001");
        Flow.click(ui, R.id.chaxunbtn);
        // The query answer opens a dialog. Waiting for the count field in the latest showing
        // dialog keeps an earlier dialog from being taken for it.
        Flow.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.chaxun_xiangshu_edt) != null);
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.chaxun_xiangshu_edt)).setText("3");
        dlg.findViewById(R.id.goods_dialog_ok_btn).performClick();
        AtStore.photo(ui, ui.findViewById(R.id.add_img));
        Flow.click(ui, R.id.btn_commontitle_right);
        Flow.until(() -> "提报成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The test checks out and waits for the state label, so it leaves the store before logging
        // in again.
        Flow.click(store, R.id.sd_leave_btn);
        Flow.until(() -> "未签到".equals(((TextView) store.findViewById(R.id.sd_state_tv)).getText().toString()));

        CrossChckUI reports = list(Flow.login("yd01", "yd123"));
        // Team.field reads the screen's chcklst directly, so the report's store is checked without
        // depending on the row layout.
        List<CrossChck> shown = Team.field(reports, "chcklst");
        assertEquals(107, shown.get(0).custid);
        assertEquals("可的便利人民大道店", shown.get(0).custnam);
        ListView lv = (ListView) reports.findViewById(R.id.listview);
        ArrayList<View> source = new ArrayList<View>();
        // The first data row is built by the adapter past any header views. findViewsWithText
        // collects every view in it whose text contains the source line.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewsWithText(source, "来源: 家乐福福州路店", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, source.size()); // the batch's store
    }
}
