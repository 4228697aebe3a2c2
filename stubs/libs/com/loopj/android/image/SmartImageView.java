/*
 * Stand-in for loopj's SmartImageView (com.loopj.android.image), which no registry serves: an
 * ImageView that shows the image at a URL, loaded over HTTP in the background, with optional
 * loading and fallback resources and a completion listener.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartImageView extends ImageView {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    private SmartImageTask currentTask;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null, null, null);
    }

    public void setImageUrl(String url, SmartImageTask.OnCompleteListener completeListener) {
        setImageUrl(url, null, null, completeListener);
    }

    public void setImageUrl(String url, Integer fallbackResource) {
        setImageUrl(url, fallbackResource, null, null);
    }

    public void setImageUrl(String url, Integer fallbackResource, Integer loadingResource) {
        setImageUrl(url, fallbackResource, loadingResource, null);
    }

    public void setImageUrl(String url, final Integer fallbackResource, Integer loadingResource,
            final SmartImageTask.OnCompleteListener completeListener) {
        if (loadingResource != null) {
            setImageResource(loadingResource);
        }
        if (currentTask != null) {
            currentTask.cancel();
        }
        currentTask = new SmartImageTask(url, new SmartImageTask.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                } else if (fallbackResource != null) {
                    setImageResource(fallbackResource);
                }
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        });
        // Each call fetches the URL again over HTTP; loopj's view keeps loaded images in a memory
        // and disk cache, which this stub lacks.
        POOL.execute(currentTask);
    }
}
