package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.ui.ShowVivPos;
import com.ixvolio.app.ui.VivPosExecUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Display execution at a store: agreements, visit checks, the display template, follow. */
@RunWith(RobolectricTestRunner.class)
public class VivPosExecTest {

    static VivPosExecUI open(long custid, String custnam) {
        Intent intent = new Intent().putExtra("custid", custid).putExtra("custnam", custnam);
        final VivPosExecUI ui = Flow.start(VivPosExecUI.class, intent);
        final ListView list = (ListView) ui.findViewById(R.id.listview);
        Flow.until(() -> list.getAdapter() != null);
        return ui;
    }

    @Test
    public void salesmanSeesTheStoreAndOpensItsDisplayTemplate() throws Exception {
        Flow.login("yd01", "yd123");
        VivPosExecUI ui = open(101, "华联超市人民广场店");
        ViewGroup pos = (ViewGroup) ui.findViewById(R.id.tablerow_posheader_container);
        Flow.until(() -> pos.getChildCount() > 0);
        assertEquals(2, pos.getChildCount());
        assertEquals("端架陈列... [协议]", ((TextView) pos.getChildAt(0).findViewById(R.id.datetv)).getText().toString());
        // today's empty row first, then the seed check
        assertTrue(((ListView) ui.findViewById(R.id.listview)).getAdapter().getCount() >= 2);
        Flow.click(ui, R.id.btn_commontitle_refresh);
        Flow.until(() -> org.robolectric.Shadows.shadowOf(ui).peekNextStartedActivity() != null);
        ShowVivPos show = (ShowVivPos) Flow.next(ui);
        assertTrue(show.findViewById(android.R.id.content) != null);
    }

    @Test
    public void supervisorFollowsTheStore() throws Exception {
        Flow.login("resp01", "resp123");
        VivPosExecUI ui = open(102, "好德便利南京东路店");
        ListView list = (ListView) ui.findViewById(R.id.listview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        android.view.View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.guanzhu).performClick();
        Flow.until(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, StubServer.start().db.where("follows", f -> f.optLong("custid") == 102 && f.optLong("uid") == 4).size());
    }
}
