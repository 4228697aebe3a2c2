package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.ui.CustTaskUI;
import com.ixvolio.app.ui.VivPosExecUI;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Today's task list at a store: open it from the display screen, answer, take photos, save. */
@RunWith(RobolectricTestRunner.class)
public class CustTaskTest {

    @Test
    public void salesmanDoesTodaysTaskList() throws Exception {
        Flow.login("yd01", "yd123");
        final VivPosExecUI viv = VivPosExecTest.open(103, "联华快客西藏中路店");
        ListView list = (ListView) viv.findViewById(R.id.listview);
        View today = list.getAdapter().getView(0, null, list);
        ViewGroup table = (ViewGroup) today.findViewById(R.id.vivtablelayout);
        ViewGroup row = (ViewGroup) table.getChildAt(table.getChildCount() - 1);
        row.getChildAt(row.getChildCount() - 1).performClick();
        Flow.until(() -> Shadows.shadowOf(viv).peekNextStartedActivity() != null);
        final CustTaskUI task = (CustTaskUI) Flow.next(viv);
        View root = task.findViewById(android.R.id.content);
        String[] codes = {"A", "B", "C", "D"};
        int[] tabs = {R.id.tab_a, R.id.tab_b, R.id.tab_c, R.id.tab_d};
        for (int t = 0; t < tabs.length; t++) { // each tab: confirm its checks, photograph it
            Flow.click(task, tabs[t]);
            Flow.settle();
            for (View yes : AtStore.views(root, R.id.rb_ally)) {
                yes.performClick();
            }
            for (View add : AtStore.views(root, R.id.add_img)) {
                if (codes[t].equals(add.getTag())) {
                    AtStore.photo(task, add);
                    Thread.sleep(1100); // pictures are named by the second
                }
            }
        }
        Flow.type(task, R.id.msg_edt, "冷柜已整理");
        Flow.click(task, R.id.btn_commontitle_right);
        Flow.until(() -> task.isFinishing());
        List<JSONObject> saved = StubServer.start().db.where("custchcks",
                k -> k.optLong("custid") == 103 && "冷柜已整理".equals(k.optString("msg")));
        assertEquals(1, saved.size());
        assertEquals(4, saved.get(0).getJSONArray("picdt").length());
        assertTrue(saved.get(0).getJSONArray("trackchck").toString().contains("\"execval\":\"Y\""));
    }

    @Test
    public void unansweredTasksAreNotSaved() throws Exception {
        Flow.login("yd01", "yd123");
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Intent intent = new Intent().putExtra("data", ApiClient.findCustCurTasklst(app, 5, 104).getChckhist());
        CustTaskUI task = Flow.start(CustTaskUI.class, intent);
        Flow.click(task, R.id.btn_commontitle_right);
        assertEquals("请先对任务确认!", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
        Flow.settle();
        assertTrue(!task.isFinishing());
        assertTrue(StubServer.start().db.where("custchcks", k -> k.optLong("custid") == 104).isEmpty());
    }
}
