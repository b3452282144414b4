package com.zt.player.ijk.widget.media;

/**
 * How a player view plays: the player kind (1 is Android's MediaPlayer, the one this build has)
 * and the view that shows the picture, a TextureView before a SurfaceView.
 */
public class IjkPlayerSettings {
    /**
     * Kind 1 is the default, the only player kind this build has.
     */
    private int player = 1;
    /**
     * By default only the SurfaceView is enabled; enabling the TextureView as well makes it the
     * one used.
     */
    private boolean enableSurfaceView = true;
    private boolean enableTextureView = false;

    public int getPlayer() {
        return player;
    }

    public void setPlayer(int player) {
        this.player = player;
    }

    public boolean isEnableSurfaceView() {
        return enableSurfaceView;
    }

    public void setEnableSurfaceView(boolean enableSurfaceView) {
        this.enableSurfaceView = enableSurfaceView;
    }

    public boolean isEnableTextureView() {
        return enableTextureView;
    }

    public void setEnableTextureView(boolean enableTextureView) {
        this.enableTextureView = enableTextureView;
    }
}
