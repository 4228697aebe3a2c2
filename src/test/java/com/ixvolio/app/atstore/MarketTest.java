/*
 * Checks the two screens built from a template of input fields: the market survey and the store's
 * market info. Each test fills every field with one value, saves, and reads the result back. fill
 * is shared by both tests. It waits for the template's mntv fields, fills them, adds the remark,
 * saves and waits for the screen to close, so the caller can query the stub server or reopen the
 * screen right away.
 */
package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.ui.CheckMarket;
import com.ixvolio.app.ui.MarketInfoUI;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The market survey and the store's market and contact info: fill the template's fields and save. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    /** Waits for the template's fields, types a value in the first box of each, saves, waits for the close. */
    static List<View> fill(final Activity a, String value) {
        final View root = a.findViewById(android.R.id.content);
        // The template arrives asynchronously; without this wait the loop would find no boxes and
        // save an empty form.
        Flow.until(() -> !AtStore.views(root, R.id.mntv).isEmpty());
        List<View> boxes = AtStore.views(root, R.id.mntv);
        // Every mntv box gets the same value, so the assertions only need to look at the first
        // field.
        for (View box : boxes) {
            ((EditText) box).setText(value);
        }
        Flow.type(a, R.id.msg_edt, "调查完成");
        Flow.click(a, R.id.title_ok_btn);
        Flow.until(() -> a.isFinishing());
        return boxes;
    }

    @Test
    public void salesmanDoesTheMarketSurvey() throws Exception {
        Flow.login("yd01", "yd123");
        fill(Flow.start(CheckMarket.class, new Intent().putExtra("custid", 104L)), "12");
        // Store 104 may have several storechcks records, so the last match is taken as the survey
        // just saved; its dts holds one entry per template field, three here.
        List<JSONObject> saved = StubServer.start().db.where("storechcks", r -> r.optLong("custid") == 104);
        assertEquals(3, saved.get(saved.size() - 1).getJSONArray("dts").length());
        assertEquals("12", saved.get(saved.size() - 1).getJSONArray("dts").getJSONObject(0).getString("fldstr1"));
    }

    @Test
    public void salesmanKeepsMarketInfoAndSeesItAgain() throws Exception {
        Flow.login("yd01", "yd123");
        fill(Flow.start(MarketInfoUI.class, new Intent().putExtra("custid", 105L)), "张采购");
        // A second screen for the same store has to load the saved values again; the first field
        // showing the typed value shows they were stored and returned.
        MarketInfoUI again = Flow.start(MarketInfoUI.class, new Intent().putExtra("custid", 105L));
        View root = again.findViewById(android.R.id.content);
        Flow.until(() -> !AtStore.views(root, R.id.mntv).isEmpty());
        assertEquals("张采购", ((EditText) AtStore.views(root, R.id.mntv).get(0)).getText().toString());
        // The title begins with the logged-in user's name followed by an @ sign.
        assertEquals(true, ((TextView) again.findViewById(R.id.tv_title)).getText().toString().startsWith("李业代@"));
    }
}
