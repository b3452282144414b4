/*
 * Video view tuned for playing inside list rows. The list, tiny-window and HD buttons are off,
 * fullscreen uses the parent's default way, and playback renders on a TextureView rather than a
 * SurfaceView. The back button shows only while in window fullscreen. Whether the thumbnail stays
 * visible is set per play by the player manager.
 */
package com.zt.player;

import android.content.Context;
import android.util.AttributeSet;

import com.zt.player.ijk.widget.media.IjkPlayerSettings;

/**
 * Description: List view专用video
 */
public class ListIjkVideoView extends StandardIjkVideoView {
    /**
     * Set by IjkVideoPlayerManager before each play and reported through isKeepThumbShow.
     */
    private boolean isKeepThumbShow;

    public ListIjkVideoView(Context context) {
        super(context);
    }

    public ListIjkVideoView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    public ListIjkVideoView(Context context,
                            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Hidden inline. startWindowFullscreen shows it and exitWindowFullscreen hides it again.
        backBtn.setVisibility(GONE);
    }

    @Override
    public void startWindowFullscreen(boolean isLand, boolean actionBar, int orientation) {
        super.startWindowFullscreen(isLand, actionBar, orientation);
        backBtn.setVisibility(VISIBLE);
    }

    @Override
    public void exitWindowFullscreen(int orientation) {
        super.exitWindowFullscreen(orientation);
        backBtn.setVisibility(GONE);
    }

    @Override
    protected boolean isSupportListBtn() {
        return false;
    }

    @Override
    protected boolean isSupportTinyWindow() {
        return false;
    }

    @Override
    protected boolean isSupportHdBtn() {
        return false;
    }

    @Override
    protected boolean isKeepThumbShow() {
        return isKeepThumbShow;
    }

    public void setKeepThumbShow(boolean keepThumbShow) {
        isKeepThumbShow = keepThumbShow;
    }

    @Override
    protected boolean usingDefaultFullScreenWay() {
        return true;
    }

    @Override
    protected IjkPlayerSettings getSettings() {
        IjkPlayerSettings settings = new IjkPlayerSettings();
        // A TextureView draws as part of the view hierarchy, so it moves and clips with scrolling
        // rows, which a SurfaceView does not.
        settings.setEnableSurfaceView(false);
        settings.setEnableTextureView(true);
        return settings;
    }
}
