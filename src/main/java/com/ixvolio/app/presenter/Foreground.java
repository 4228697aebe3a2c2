package com.ixvolio.app.presenter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixvolio.app.AppContext;

/**
 * Tells whether one of the app's screens is on top, so a message that arrives in the background
 * becomes a notification. It registers itself with the application when that starts (AppContext).
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    private Application app;

    private Activity resumed;

    public static synchronized Foreground get() {
        Application app = (Application) AppContext.getContext().getApplicationContext();
        // A different Application object gets a new instance registered with it.
        if (instance == null || instance.app != app) {
            instance = new Foreground();
            instance.app = app;
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public boolean isForeground() {
        // Between one screen's pause and the next one's resume this is briefly false.
        return resumed != null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clearing only on a match means a late pause of an earlier screen cannot undo the newer
        // screen's resume.
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
