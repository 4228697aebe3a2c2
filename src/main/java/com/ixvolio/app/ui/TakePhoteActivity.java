/*
 * Runs a camera screen that writes one JPEG to the path taken from the launching intent's
 * MediaStore.EXTRA_OUTPUT Uri. It finishes with RESULT_OK, or with RESULT_CANCELED on cancel,
 * camera failure, empty data or a write error. The camera is opened in onResume and released in
 * onPause, so the camera field is null while the activity is not resumed; the shutter handler and
 * surfaceCreated check for that. Preview starts from surfaceCreated, or from onResume when the
 * surface already exists. The picture callback hands the bytes to save, which sets the result and
 * finishes.
 */
package com.ixvolio.app.ui;

import android.app.Activity;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.ixvolio.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's own camera, used instead of the system one when the property photomodel is "usr".
 * It shows the preview and, on the shutter, writes the JPEG to the file the caller names in
 * MediaStore.EXTRA_OUTPUT and returns RESULT_OK; the caller then reads that file.
 */
public class TakePhoteActivity extends Activity implements SurfaceHolder.Callback {

    private Camera camera;
    private File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        Uri uri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the path part of the Uri is used, so the Uri has to be a file Uri. The file itself
        // is created later by save.
        output = new File(uri.getPath());
        ((SurfaceView) findViewById(R.id.take_photo_preview)).getHolder().addCallback(this);
        findViewById(R.id.take_photo_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.take_photo_shutter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera == null) {
                    return;
                }
                // Disabling the button stops a second press from calling takePicture while the
                // first capture is still running. The activity finishes after save, so the button
                // is not enabled again.
                v.setEnabled(false);
                // Only the JPEG callback is given; the shutter and raw callbacks are null.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera cam) {
                        save(data);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() with no argument opens the default back-facing camera. It returns null
            // when there is none and throws when the camera is in use; both cases leave camera
            // null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
        } else {
            SurfaceHolder holder = ((SurfaceView) findViewById(R.id.take_photo_preview)).getHolder();
            // A surface that survived a pause does not get surfaceCreated again, so preview is
            // started here by hand.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                surfaceCreated(holder);
            }
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // Stopping and releasing frees the camera for other apps. Nulling it makes
            // surfaceCreated and the shutter skip it until onResume opens it again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void save(byte[] data) {
        // A missing or empty JPEG counts as a failed shot and ends the screen as cancelled.
        if (data == null || data.length == 0) {
            Toast.makeText(this, "拍照失败", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        FileOutputStream fos = null;
        try {
            // Parent folders are created first so FileOutputStream does not fail on a missing
            // folder. The result of mkdirs is not checked; a failure surfaces as the IOException
            // below.
            File dir = output.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(output);
            fos.write(data);
            // RESULT_OK is set only after write returns without throwing.
            setResult(RESULT_OK);
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
        // Runs on both the success and the error path, returning whichever result was set above.
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            // setPreviewDisplay can throw IOException; in that case only a toast is shown and the
            // activity stays open.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
