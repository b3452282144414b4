/*
 * A process-wide singleton around the old android.hardware.Camera API. openDriver must come before
 * startPreview, and requests for a frame or autofocus are accepted only while previewing. Each
 * request saves a handler and a message code. The matching callback sends one message and then
 * clears the handler, so every request yields at most one message. stopPreview and closeDriver
 * reset this state so that late callbacks send nothing.
 */
package com.zbar.lib.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera: opens it on a preview surface, and hands single preview frames and autofocus
 * results to the handlers that ask for them.
 */
public final class CameraManager {
    /**
     * Delay before an autofocus result reaches its handler, which spaces out repeated focus
     * requests to at least 1.5 s if the handler asks again.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    private static CameraManager cameraManager;

    private Camera camera;
    private Point cameraResolution;
    /**
     * Guards startPreview and stopPreview against repeated calls and gates frame and focus
     * requests.
     */
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;
    private Handler autoFocusHandler;
    private int autoFocusMessage;

    /**
     * Delivers one frame, with its width and height, then forgets the handler until the next
     * request.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (previewHandler != null) {
                // arg1 and arg2 carry the frame's width and height in sensor orientation, and obj
                // carries the raw preview bytes.
                previewHandler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (autoFocusHandler != null) {
                // obj is the success flag, boxed as a Boolean.
                autoFocusHandler.sendMessageDelayed(autoFocusHandler.obtainMessage(autoFocusMessage, success), AUTO_FOCUS_INTERVAL_MS);
                autoFocusHandler = null;
            }
        }
    };

    /**
     * synchronized keeps two threads from making two instances on first use.
     */
    public static synchronized CameraManager get() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    /**
     * Opens the camera, if it is not open yet, and shows its preview on holder.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when the device has no back camera, which becomes an
            // IOException for the caller.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        // When the camera is already open, a repeat call only rebinds it to the new surface and
        // rereads the preview size.
        camera.setPreviewDisplay(holder);
        Camera.Size size = camera.getParameters().getPreviewSize();
        cameraResolution = new Point(size.width, size.height);
        // This turns only the on-screen preview. cameraResolution stays in sensor orientation,
        // which is why CaptureActivity swaps x and y.
        camera.setDisplayOrientation(90);
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // previewing is reset so that startPreview works again after the camera is reopened.
            previewing = false;
        }
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Clearing both handlers means a callback still in flight sends nothing.
            previewHandler = null;
            autoFocusHandler = null;
            previewing = false;
        }
    }

    public void requestPreviewFrame(Handler handler, int message) {
        // When the camera is closed or not previewing, the request is dropped and no message ever
        // arrives.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusHandler = handler;
            autoFocusMessage = message;
            camera.autoFocus(autoFocusCallback);
        }
    }
}
