/*
 * Tests the store's display execution screen, which shows the store's agreement headers and a list
 * of visit checks. open starts the screen for a store and waits for the list's adapter, because
 * the list is filled asynchronously. visitRow skips a leading row without a positive ckid, today's
 * empty row, so tests act on the latest saved check.
 */
package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.ExecChck;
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
        // Waits on the adapter rather than on a row count, so callers get the list whether or not
        // today's empty row is present.
        Flow.until(() -> list.getAdapter() != null);
        return ui;
    }

    /** The row of the store's latest visit check (the list may start with today's empty row). */
    static View visitRow(VivPosExecUI ui) {
        ListView list = (ListView) ui.findViewById(R.id.listview);
        // A positive ckid marks a saved check; otherwise row 0 is today's empty row and the saved
        // check is row 1, so ckid 0 gives index 1.
        int i = ((ExecChck) list.getAdapter().getItem(0)).ckid > 0 ? 0 : 1;
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void salesmanSeesTheStoreAndOpensItsDisplayTemplate() throws Exception {
        Flow.login("yd01", "yd123");
        VivPosExecUI ui = open(101, "华联超市人民广场店");
        ViewGroup pos = (ViewGroup) ui.findViewById(R.id.tablerow_posheader_container);
        // The agreement headers load after the screen opens; the seed data gives two of them.
        Flow.until(() -> pos.getChildCount() > 0);
        assertEquals(2, pos.getChildCount());
        assertEquals("端架陈列... [协议]", ((TextView) pos.getChildAt(0).findViewById(R.id.datetv)).getText().toString());
        // today's empty row first, then the seed check
        assertTrue(((ListView) ui.findViewById(R.id.listview)).getAdapter().getCount() >= 2);
        // On this screen the title's refresh button opens the display template screen.
        Flow.click(ui, R.id.btn_commontitle_refresh);
        Flow.until(() -> org.robolectric.Shadows.shadowOf(ui).peekNextStartedActivity() != null);
        ShowVivPos show = (ShowVivPos) Flow.next(ui);
        assertTrue(show.findViewById(android.R.id.content) != null);
    }

    @Test
    public void supervisorFollowsTheStore() throws Exception {
        Flow.login("resp01", "resp123");
        VivPosExecUI ui = open(101, "华联超市人民广场店");
        // Clicks the follow button of the latest saved visit row.
        visitRow(ui).findViewById(R.id.guanzhu).performClick();
        Flow.until(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one follows record for store 101 and uid 4 shows the click saved the follow
        // once.
        assertEquals(1, StubServer.start().db.where("follows", f -> f.optLong("custid") == 101 && f.optLong("uid") == 4).size());
    }
}
