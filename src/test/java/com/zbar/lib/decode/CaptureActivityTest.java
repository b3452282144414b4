/*
 * Tests the QR scan activity on Robolectric's shadow camera. A synthetic preview frame holding a
 * QR code ends the activity with the decoded text as its result, and pausing stops both the
 * preview and the decode thread. start() builds the activity and calls surfaceCreated with the
 * preview view's holder. camera() then reads the camera CameraManager holds, so it must be called
 * after start(). frame() builds NV21 preview data at the camera's resolution, drawing a QR symbol
 * with ZXing's QRCodeWriter.
 */
package com.zbar.lib.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import ynurl.yslh.com.LocalServer;
import ynurl.yslh.com.R;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * capture is passed as EXTRA_NEED_CAPTURE. The first test passes true and then expects a saved
     * image file; the second passes false.
     */
    private static ActivityController<CaptureActivity> start(boolean capture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)
                .putExtra(CaptureActivity.EXTRA_NEED_CAPTURE, capture);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        CaptureActivity activity = controller.get();
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.capture_preview)).getHolder());
        return controller;
    }

    private static ShadowCamera camera() {
        // Reads the private camera field of the CameraManager singleton by reflection and wraps it
        // in its shadow.
        return shadowOf((Camera) ReflectionHelpers.getField(CameraManager.get(), "camera"));
    }

    /**
     * An NV21 frame of the preview size, white, with the code's QR symbol in its middle.
     */
    private static byte[] frame(String code) throws Exception {
        Point size = CameraManager.get().getCameraResolution();
        // NV21 holds a width×height luma plane followed by interleaved chroma of half that size,
        // so 640×480 would need 460800 bytes. Luma 255 is white, and chroma 128 is neutral.
        byte[] data = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(data, (byte) 255);
        Arrays.fill(data, size.x * size.y, data.length, (byte) 128);
        if (code != null) {
            // The symbol's side is half the shorter dimension, and it is centered. Only luma bytes
            // at row × width + column are set to 0 for dark modules.
            int side = Math.min(size.x, size.y) / 2;
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
            int left = (size.x - side) / 2;
            int top = (size.y - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (matrix.get(x, y)) {
                        data[(top + y) * size.x + left + x] = 0;
                    }
                }
            }
        }
        return data;
    }

    @Test
    public void aFrameWithACodeEndsTheScanWithItsText() throws Exception {
        final CaptureActivity activity = start(true).get();
        final ShadowCamera camera = camera();
        assertTrue(camera.isPreviewing());
        // A blank frame first; no code is found in it.
        camera.invokePreviewCallback(frame(null));
        final byte[] code = frame("https://news.example/a/1");
        // only a frame the scanner asked for again after the failed one is decoded
        LocalServer.await(() -> {
            camera.invokePreviewCallback(code);
            return activity.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://news.example/a/1", shadowOf(activity).getResultIntent().getStringExtra(CaptureActivity.EXTRA_RESULT));
        // With capture on, a non-empty Qrcode/Qrcode.jpg is written under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Qrcode/Qrcode.jpg").length() > 0);
    }

    @Test
    public void pausingStopsThePreviewAndTheDecodeThread() {
        ActivityController<CaptureActivity> controller = start(false);
        CaptureHandler handler = (CaptureHandler) controller.get().getHandler();
        ShadowCamera camera = camera();
        // The decode thread is running once start() returns, and pausing must stop it together
        // with the preview.
        assertTrue(handler.decodeThread.isAlive());
        controller.pause();
        assertFalse(camera.isPreviewing());
        assertFalse(handler.decodeThread.isAlive());
    }
}
