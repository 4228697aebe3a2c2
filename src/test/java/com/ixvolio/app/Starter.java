/*
 * Starts the stub backend and builds the launcher Guid, then runs the main looper for one second
 * so the launcher can start its next screen. If a next screen was started, it is built with its
 * intent; otherwise Guid itself is the screen shown. The test prints the simple class name of the
 * shown screen and the text of every visible text view under its decor view. It then draws that
 * decor view into a bitmap and writes a PNG file.
 */
package com.ixvolio.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvolio.app.ui.Guid;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The README's start command: starts the backend replacement, then the launcher Activity as the
 * host would, follows the screen it opens, prints that screen's visible texts and saves a PNG of
 * it as target/start.png. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Starter {

    @Test
    public void start() throws Exception {
        // The stub server is started before any screen exists, so the first requests already reach
        // it.
        StubServer.start();
        Activity guid = Robolectric.buildActivity(Guid.class).setup().get();
        // Advances the main looper by one second of simulated time and runs the work that falls
        // due in it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Activity shown = guid;
        Intent next = Shadows.shadowOf(guid).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            shown = Robolectric.buildActivity(cls, next).setup().get();
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        print(shown.getWindow().getDecorView());
        View root = shown.getWindow().getDecorView();
        // Sized from the laid-out decor view; Bitmap.createBitmap throws if the width or height is
        // zero. NATIVE graphics mode makes the draw call produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved target/start.png");
    }

    private static void print(View v) {
        // An invisible view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, such as a Button or an EditText, but only when its text is
        // not empty.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  [" + v.getClass().getSimpleName() + "] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
