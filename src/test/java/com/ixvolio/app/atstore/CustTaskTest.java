package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.ui.CustTaskUI;
import com.ixvolio.app.ui.VivPosExecUI;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
        for (View yes : AtStore.views(root, R.id.rb_ally)) {
            yes.performClick();
        }
        for (View add : AtStore.views(root, R.id.add_img)) {
            if (add.getVisibility() == View.VISIBLE && ("A".equals(add.getTag()) || "B".equals(add.getTag()))) {
                AtStore.photo(task, add);
            }
        }
        Flow.type(task, R.id.msg_edt, "冷柜已整理");
        Flow.click(task, R.id.btn_commontitle_right);
        Flow.until(() -> task.isFinishing());
        List<JSONObject> saved = StubServer.start().db.where("custchcks",
                k -> k.optLong("custid") == 103 && "冷柜已整理".equals(k.optString("msg")));
        assertEquals(1, saved.size());
        assertEquals(2, saved.get(0).getJSONArray("picdt").length());
        assertTrue(saved.get(0).getJSONArray("trackchck").toString().contains("\"execval\":\"Y\""));
    }
}
