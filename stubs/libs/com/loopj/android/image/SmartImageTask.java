// Stand-in for loopj's SmartImageTask (com.loopj.android.image): fetches one picture over HTTP
// (java.net.HttpURLConnection) on a background thread and hands the decoded bitmap, or null, to the main looper.
package com.loopj.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SmartImageTask implements Runnable {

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

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        final Bitmap bitmap = fetch(url);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.onLoaded(bitmap);
                }
            }
        });
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
