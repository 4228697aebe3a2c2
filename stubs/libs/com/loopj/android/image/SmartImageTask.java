/*
 * Stand-in for loopj's SmartImageTask (com.loopj.android.image), which no registry serves: it
 * fetches one image URL over HTTP on a background thread and hands the bitmap to the main thread.
 */
package com.loopj.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SmartImageTask implements Runnable {

    /** Called on the main thread once loading has ended, loaded or not. */
    public static abstract class OnCompleteListener {
        public abstract void onComplete();
    }

    interface Callback {
        void onLoaded(Bitmap bitmap);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;
    private final Callback callback;
    private volatile boolean cancelled;

    SmartImageTask(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            // This stub fetches anew on every call; loopj's library keeps a memory and disk image
            // cache.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            InputStream in = conn.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            bitmap = null;
        }
        final Bitmap result = bitmap;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.onLoaded(result);
                }
            }
        });
    }
}
