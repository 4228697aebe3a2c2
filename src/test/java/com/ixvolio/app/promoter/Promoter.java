package com.ixvolio.app.promoter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.ui.Sales;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.Call;
import stubserver.StubServer;

/** The promoter sg01 (uid 7) at work: today's shift as the backend holds it, and her home. */
final class Promoter {

    private Promoter() {
    }

    static StubServer server() throws Exception {
        // Every helper reaches the backend through StubServer.start(), so all tests share its
        // data.
        return StubServer.start();
    }

    /** Drops sg01's shifts of today. */
    static void noShiftToday() throws Exception {
        JSONArray t = server().db.table("sgwkms");
        // Walks backwards so that remove(i) does not shift rows still to be checked.
        for (int i = t.length() - 1; i >= 0; i--) {
            if (t.getJSONObject(i).optLong("uid") == 7 && t.getJSONObject(i).optString("plnbdat").startsWith(Call.today())) {
                t.remove(i);
            }
        }
    }

    /** Gives sg01 one shift today (00:00 to 23:59) at the store, in place of any other today. */
    static JSONObject shiftToday(long custid) throws Exception {
        noShiftToday();
        // The shift spans 00:00 to 23:59, so any time of the test day falls in it. Tests then read
        // this row for actbdat and actedat as the backend sets them.
        return server().db.insert("sgwkms", "swid", new JSONObject().put("uid", 7).put("custid", custid).put("wkflg", 1)
                .put("plnbdat", Call.today() + " 00:00:00").put("plnedat", Call.today() + " 23:59:00"));
    }

    /** Sets the company's check-in rule (updcustpt "N": only near the store) and returns the old one. */
    static String checkinRule(String v) throws Exception {
        // The rule is changed in place in company C01's cpyconfig, so it persists for later tests
        // until set back.
        JSONObject cfg = server().db.first("companies", "cpycod", "C01").getJSONObject("cpyconfig");
        String old = cfg.optString("updcustpt");
        cfg.put("updcustpt", v);
        return old;
    }

    /** Logs sg01 in and waits until her home has loaded today's shift. */
    static Sales home() throws Exception {
        Sales sales = (Sales) Flow.login("sg01", "sg123");
        Flow.settle();
        return sales;
    }

    /** Every view under root with this id, in layout order. */
    static List<View> byId(View root, int id, List<View> found) {
        // Checks root before its children, so views come in layout order.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                byId(((ViewGroup) root).getChildAt(i), id, found);
            }
        }
        return found;
    }

    /** Opens the sales report from the home and types the whole and loose units of each product. */
    static Activity report(Sales sales, String whole, String loose) {
        Flow.click(sales, R.id.tibao);
        final Activity rpt = Flow.next(sales);
        // The product rows load after the screen opens; typing waits until at least one yltv box
        // exists.
        Flow.until(() -> !byId(rpt.getWindow().getDecorView(), R.id.yltv, new ArrayList<View>()).isEmpty());
        for (View v : byId(rpt.getWindow().getDecorView(), R.id.yltv, new ArrayList<View>())) {
            ((EditText) v).setText(whole);
        }
        for (View v : byId(rpt.getWindow().getDecorView(), R.id.bqttv, new ArrayList<View>())) {
            ((EditText) v).setText(loose);
        }
        Flow.click(rpt, R.id.title_ok_btn);
        return rpt;
    }

    /** The first view under root showing this text. */
    static View byText(View root, String text) {
        // Needs an exact match of the whole text, unlike Rows.texts, which matches within.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
