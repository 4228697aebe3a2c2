package com.ixvolio.app.atstore;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** What the tests of this package share: the camera's answer and finding views by id. */
final class AtStore {

    private AtStore() {
    }

    /** Taps the add button and answers the camera it opens: a small file where the screen asked for it. */
    static void photo(Activity a, View add) throws Exception {
        // Storage is reported as mounted, so a screen that checks for it opens the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        add.performClick();
        ShadowActivity sa = Shadows.shadowOf(a);
        ShadowActivity.IntentForResult req = sa.getNextStartedActivityForResult();
        // Fails here with a message if the tapped view opened no camera.
        assertNotNull("no camera was opened", req);
        Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File f = new File(out.getPath());
        // The directory the screen chose may not exist yet in the test file system.
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            // The bytes are no real image; these tests only need a file at the requested path.
            os.write("jpeg".getBytes("UTF-8"));
        }
        // A non-null empty intent is passed as the camera's reply.
        sa.receiveResult(req.intent, Activity.RESULT_OK, new Intent());
    }

    /** Every view under root with this id. */
    static List<View> views(View root, int id) {
        // Depth-first and including root itself, so indexes follow the layout's order. Returns an
        // empty list when nothing matches.
        List<View> l = new ArrayList<View>();
        if (root.getId() == id) {
            l.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                l.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return l;
    }
}
