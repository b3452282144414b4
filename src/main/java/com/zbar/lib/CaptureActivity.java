/*
 * A scanner screen that opens the camera once its preview surface exists and releases it on pause.
 * It maps the on-screen scan frame into camera-frame pixels and exposes that crop, the capture
 * flag and its handler through getters. handleDecode returns the text as the activity's result and
 * closes the screen. The surface callbacks and onResume/onPause work together through hasSurface,
 * so the camera is opened once for each surface.
 */
package com.zbar.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureHandler;
import com.zbar.lib.decode.FinishActivityListener;

import java.io.IOException;

import ynurl.yslh.com.R;

/**
 * 扫描二维码: shows the camera preview with a scan frame, decodes what lies in the frame and returns
 * the text to its caller (EXTRA_RESULT). With EXTRA_NEED_CAPTURE the decoded frame is also saved.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_NEED_CAPTURE = "need_capture";

    /**
     * Null until the camera opens, and set back to null on pause.
     */
    private CaptureHandler handler;
    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether onResume can open the
     * camera at once or must wait for the callback.
     */
    private boolean hasSurface;
    private boolean isNeedCapture;
    private View container;
    private View cropLayout;
    /**
     * The scan frame in camera-frame pixels, set by initCamera and read through the getCrop
     * methods.
     */
    private int x, y, cropWidth, cropHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        container = findViewById(R.id.capture_container);
        cropLayout = findViewById(R.id.capture_crop_view);
        isNeedCapture = getIntent().getBooleanExtra(EXTRA_NEED_CAPTURE, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        // On a resume with the surface still alive, no surfaceCreated will come, so the camera is
        // opened here.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding stops before the camera closes, and dropping the handler makes the next
        // initCamera build a fresh one.
        if (handler != null) {
            handler.stopDecoding();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(R.string.camera_error)
                    .setPositiveButton(android.R.string.ok, new FinishActivityListener(this))
                    .setOnCancelListener(new FinishActivityListener(this))
                    .show();
            // Returning skips the crop and the handler, so no decoding starts after a failure.
            return;
        }
        // The preview is shown turned by 90°, so the frame's width runs along the screen's height.
        Point resolution = CameraManager.get().getCameraResolution();
        // The preview is shown turned, so the sensor's height becomes the on-screen width and its
        // width the on-screen height.
        int cameraWidth = resolution.y;
        int cameraHeight = resolution.x;
        // Multiplying before dividing keeps integer precision. Container and frame must already be
        // laid out, with a non-zero container size. Example: camera 1280x720, container 1080x1920
        // and frame left 270, top 480, size 540x540 give x=180, y=320, cropWidth=360,
        // cropHeight=360.
        x = cropLayout.getLeft() * cameraWidth / container.getWidth();
        y = cropLayout.getTop() * cameraHeight / container.getHeight();
        cropWidth = cropLayout.getWidth() * cameraWidth / container.getWidth();
        cropHeight = cropLayout.getHeight() * cameraHeight / container.getHeight();
        // A handler surviving from earlier is reused rather than replaced.
        if (handler == null) {
            handler = new CaptureHandler(this);
        }
    }

    /**
     * Puts result under EXTRA_RESULT with RESULT_OK, then ends the activity.
     */
    public void handleDecode(String result) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isNeedCapture() {
        return isNeedCapture;
    }

    public int getCropX() {
        return x;
    }

    public int getCropY() {
        return y;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a second surfaceCreated from opening the camera again while the first
        // surface is still counted.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume will wait for a new surface before it opens the camera.
        hasSurface = false;
    }
}
