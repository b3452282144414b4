/*
 * Listens to the device's orientation sensor for one video view. Sensor events only act while the
 * helper is enabled and the video is playing.
 */
package com.zt.player;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns a playing video to full screen when the device is turned to landscape, and back when it is
 * turned upright, while enabled.
 */
public class OrientationHelper extends OrientationEventListener {
    private final StandardIjkVideoView videoView;
    private boolean enabled;

    public OrientationHelper(Context context, StandardIjkVideoView videoView) {
        super(context);
        this.videoView = videoView;
    }

    public void setOrientationEnable(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            enable();
        } else {
            disable();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN arrives when the device lies flat.
        if (!enabled || !videoView.isPlaying() || orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Degrees in the gaps between the bands (for example 35 or 130) change nothing, so a
        // slight tilt does not flip modes.
        boolean landscape = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
        // Upright means within 30 degrees of 0.
        boolean upright = orientation < 30 || orientation > 330;
        if (landscape && !videoView.isFullScreen) {
            // Below 180 (around 90) asks for reverse landscape, and around 270 for normal
            // landscape. The isFullScreen checks keep repeated sensor events from calling again.
            videoView.startWindowFullscreen(true, true, orientation < 180
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (upright && videoView.isFullScreen) {
            videoView.exitWindowFullscreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
