/*
 * Drives the equipment screens of one store under Robolectric against the stub server. Each test
 * logs in, opens the store's equipment list, acts through it, and then reads what the stub server
 * stored. The setup saves the dictionaries before the list opens, and the new-equipment test
 * relies on them when it reopens the list to read the model name. Photos are taken through
 * AtStore.photo with a sleep between them, because pictures are named by the second and two shots
 * in the same second would share a name.
 */
package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.ui.EquManageUI;
import com.ixvolio.app.ui.EquWeihuUI;
import com.ixvolio.app.ui.NewEquUI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Equipment at a store: the store's list, checking a piece of it, reporting a new one. */
@RunWith(RobolectricTestRunner.class)
public class EquTest {

    /**
     * The store's equipment list opened by openList; every test starts from it, and the
     * new-equipment test replaces it when it reopens the list.
     */
    EquManageUI list;

    /** Logs in, has the dictionaries as the settings' download leaves them, opens the store's list. */
    @Before
    public void openList() throws Exception {
        Flow.login("yd01", "yd123");
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // Saves the full dictionary list from the local database as a settings download would; the
        // model name checked at the end of the new-equipment test depends on these entries.
        DBHelper.getInstance(app).saveAllDict(ApiClient.findLocalDB(app).getDictLst());
        // Store 101 with code S101 at call step 1; the later lookups in the stub database expect
        // custid 101.
        list = Flow.start(EquManageUI.class, new Intent().putExtra("custid", 101L).putExtra("custcod", "S101")
                .putExtra("callstep", 1));
        final View root = list.findViewById(android.R.id.content);
        // The list fills asynchronously; waiting for at least one imageView12 tile means rows
        // exist before a test clicks the first one.
        Flow.until(() -> !AtStore.views(root, R.id.imageView12).isEmpty());
    }

    /**
     * Clicks the combo so it shows its choice dialog, then selects item 0 of the latest
     * AlertDialog; if the click showed no new dialog, an earlier one would be picked.
     */
    static void pick(View combo) {
        combo.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(d).clickOnItem(0);
    }

    @Test
    public void salesmanChecksTheStoresFridge() throws Exception {
        // The first row's tile opens the check screen for that equipment; the number EQ1001
        // awaited next belongs to that first row.
        AtStore.views(list.findViewById(android.R.id.content), R.id.imageView12).get(0).performClick();
        final EquWeihuUI ui = (EquWeihuUI) Flow.next(list);
        // The check screen loads its record asynchronously, so the form is touched only after the
        // equipment number shows.
        Flow.until(() -> "EQ1001".equals(((TextView) ui.findViewById(R.id.equnum_txt)).getText().toString()));
        pick(ui.findViewById(R.id.layout_combox_corect));
        AtStore.photo(ui, ui.findViewById(R.id.add_img));
        Thread.sleep(1100); // pictures are named by the second
        AtStore.photo(ui, ui.findViewById(R.id.add_img));
        Flow.type(ui, R.id.equshuoming, "运转正常");
        // Saving closes the screen, and isFinishing is the signal that the save is done before the
        // stub database is read.
        Flow.click(ui, R.id.title_ok_btn);
        Flow.until(() -> ui.isFinishing());
        // The equipment with ecid 1 is the one checked; ckflg 1 and the remark in the first crtdt
        // entry show that the check reached the server.
        JSONObject e = StubServer.start().db.first("equipment", "ecid", 1);
        assertEquals(1, e.getInt("ckflg"));
        assertEquals("运转正常", e.getJSONArray("crtdt").getJSONObject(0).getString("crtmsg"));
    }

    @Test
    public void salesmanReportsNewEquipment() throws Exception {
        // On the list, the title's OK button starts the new-equipment report screen instead of
        // saving.
        Flow.click(list, R.id.title_ok_btn);
        final NewEquUI ui = (NewEquUI) Flow.next(list);
        Flow.type(ui, R.id.equnum_txt, "EQ7001");
        Flow.type(ui, R.id.equamt_txt, "2500");
        // Takes the first model in the dictionary; the model name asserted at the end is what that
        // choice shows on the list.
        pick(ui.findViewById(R.id.equmod_txt));
        AtStore.photo(ui, ui.findViewById(R.id.add_img));
        Thread.sleep(1100);
        AtStore.photo(ui, ui.findViewById(R.id.add_img));
        Flow.click(ui, R.id.title_ok_btn);
        Flow.until(() -> ui.isFinishing());
        JSONObject e = StubServer.start().db.first("equipment", "equnum", "EQ7001");
        assertEquals(101, e.getLong("custid"));
        // The two photos were taken a second apart, so both are kept as separate crtpic entries.
        assertEquals(2, e.getJSONArray("crtpic").length());
        // the store's list names the new fridge's model as the dictionary does
        openList();
        // Reopening replaced list with a fresh screen, so the rows are read from data loaded after
        // the report.
        final ListView rows = (ListView) list.findViewById(R.id.listview);
        // modelOf returns null until a row with the reported number is loaded, so this waits for
        // that row.
        Flow.until(() -> modelOf(rows, "EQ7001") != null);
        assertEquals("单门冷柜", modelOf(rows, "EQ7001"));
    }

    /** The model that the list's row of this equipment shows. */
    static String modelOf(ListView rows, String equnum) {
        // Inflates every adapter position with a null convertView so rows off screen are checked
        // too; the first row whose number matches gives the model, and null means no row matches.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            TextView num = (TextView) row.findViewById(R.id.equnum_txt);
            if (num != null && equnum.equals(num.getText().toString()))
                return ((TextView) row.findViewById(R.id.equmod_txt)).getText().toString();
        }
        return null;
    }
}
