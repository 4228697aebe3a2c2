package com.ixvolio.app;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixvolio.app.ui.Login;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import stubserver.StubServer;

/** Drives the app as a user does: start a screen, fill views, click, let requests run. */
public final class Flow {

    private Flow() {
    }

    /** Starts an activity as the system would, with the intent another screen sent. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Re-enabled before every screen start so a click flag left off by an earlier test cannot
        // swallow this screen's first click.
        clicksEnabled();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * ButterKnife turns its click listeners off after a click until the main looper runs a reset;
     * a test that ended before that run leaves them off for the next test, whose looper is new.
     */
    private static void clicksEnabled() {
        try {
            java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            f.setAccessible(true);
            // The field is static, hence the null receiver.
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the activity that `from` started last, and starts it. */
    public static Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened from " + from.getClass().getSimpleName(), intent);
        try {
            // Only intents naming a component can be followed; the activity class is loaded from
            // that name.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (request callbacks, posted work) until the condition holds, 20 s at most. */
    public static void until(Callable<Boolean> condition) {
        // The deadline is checked only after the condition, so a condition that holds on the last
        // pass still returns.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                // Posted work and request callbacks run before each check; without this the
                // condition would never see their effects.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                // Gives background request threads time to post their results between passes.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets every request a screen has started run to its end. */
    public static void settle() {
        // Held in an array so the anonymous class can read it. It is set once, so this means more
        // than 300 ms since the call with an empty main queue.
        final long quietSince[] = {System.currentTimeMillis()};
        until(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() - quietSince[0] > 300
                        && Shadows.shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    /** Clicks the view of the screen that shows this text (a row without an id). */
    public static void clickText(Activity a, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Passing null when nothing matched makes the failure name the text; with several matches
        // the first is clicked.
        assertNotNull("no view shows " + text, found.isEmpty() ? null : found.get(0));
        found.get(0).performClick();
    }

    /** Logs in from the login screen with a seed user and returns the home screen it opens. */
    public static Activity login(String acct, String pwd) throws Exception {
        StubServer.start();
        final Login login = start(Login.class, new Intent());
        type(login, R.id.usredt, acct);
        type(login, R.id.pwdedt, pwd);
        click(login, R.id.loginbtn);
        // Login finishes itself once a login succeeds, and only then has it started the home
        // screen.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return next(login);
    }
}
