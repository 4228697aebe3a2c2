package com.ixvolio.app.team;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.ixvolio.app.Flow;
import com.ixvolio.app.ui.Main;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Shadows;

import stubserver.Call;
import stubserver.StubServer;

/** Helpers of the team and form tests: a home's tab, a screen's field, and the visits and orders the salesmen's jobs write. */
public final class Team {

    private Team() {
    }

    /** Starts the screen of the home's tab with this tag, as the tab host would. */
    public static Activity tab(Activity home, String tag) {
        TabHost.TabSpec spec = Shadows.shadowOf(((Main) home).getTabHost()).getSpecByTag(tag);
        assertNotNull(tag, spec);
        Intent intent = Shadows.shadowOf(spec).getContentAsIntent();
        try {
            return Flow.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A private field of a screen: what it shows. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** From the home's chat tab, the screen behind one of its buttons. */
    public static Activity fromChat(Activity home, int button) {
        Activity chat = tab(home, "chat");
        Flow.click(chat, button);
        return Flow.next(chat);
    }

    /** A check-in of salesman uid at the store now; returns its callid. */
    static long visit(long uid, long custid) throws Exception {
        StubServer s = StubServer.start();
        synchronized (s.db) {
            JSONObject v = new JSONObject().put("custid", custid).put("optusr", uid).put("optdat", Call.now());
            return s.db.insert("visits", "callid", v).optLong("callid");
        }
    }

    /** An order of salesman uid at the store now: qty boxes of the product at pri a box. */
    static void order(long uid, long custid, long prodid, int qty, double pri) throws Exception {
        StubServer s = StubServer.start();
        JSONArray dt = new JSONArray().put(new JSONObject().put("prodid", prodid).put("qty", qty).put("bqty", 0).put("pri", pri));
        synchronized (s.db) {
            s.db.insert("orders", null, new JSONObject().put("ordno", "T" + System.nanoTime()).put("custid", custid)
                    .put("ydid", uid).put("optdat", Call.now()).put("lines", dt));
        }
    }
}
