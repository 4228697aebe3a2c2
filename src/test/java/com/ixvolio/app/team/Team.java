package com.ixvolio.app.team;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.bean.BaseToPic;
import com.ixvolio.app.ui.Main;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONObject;
import org.robolectric.Shadows;

import stubserver.Call;
import stubserver.StubServer;

/** Helpers of the team and form tests: a home's tab, a screen's field, and the visits and check records the salesmen's jobs write. */
public final class Team {

    private Team() {
    }

    /** Starts the screen of the home's tab with this tag, as the tab host would. */
    public static Activity tab(Activity home, String tag) {
        TabHost.TabSpec spec = Shadows.shadowOf(((Main) home).getTabHost()).getSpecByTag(tag);
        // The tag is the failure message if the home has no such tab.
        assertNotNull(tag, spec);
        Intent intent = Shadows.shadowOf(spec).getContentAsIntent();
        try {
            // The screen class is taken from the tab's intent, and a missing class fails the test.
            return Flow.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A private field of a screen: what it shows. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // The field's current object is returned, so a list read here shows later loads.
            return (T) f.get(o);
        } catch (Exception e) {
            // Any reflection failure becomes a test failure.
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
        // The insert runs under the db's lock so it does not interleave with other code holding
        // the same lock.
        synchronized (s.db) {
            JSONObject v = new JSONObject().put("custid", custid).put("optusr", uid).put("optdat", Call.now());
            // Insert assigns the callid.
            return s.db.insert("visits", "callid", v).optLong("callid");
        }
    }

    /** Today's check record of yd01 at the store, saved as the task list screen sends it: a note and one photo; returns its ckid. */
    static long record(Activity home, long custid, String note) throws Exception {
        AppContext app = (AppContext) home.getApplication();
        File photo = File.createTempFile("chck", ".jpg");
        // The photo's content only has to exist as a file to upload.
        Files.write(photo.toPath(), "jpeg".getBytes("UTF-8"));
        BaseToPic pic = new BaseToPic();
        pic.filename = photo.getName();
        pic.pstycod = "A";
        // 5 is yd01's user id in these tests.
        long today = ApiClient.findCustCurTasklst(app, 5, custid).getChckhist().ckid; // as the screen opens it
        assertTrue(ApiClient.saveCustTasklst(app, today, custid, note, "", "0", null, null, Collections.singletonList(pic),
                Collections.singletonMap(photo.getName(), photo), "").isSuccessful());
        // The ckid is read again after saving, and the saved record's ckid is what callers match
        // on.
        return ApiClient.findCustCurTasklst(app, 5, custid).getChckhist().ckid;
    }
}
