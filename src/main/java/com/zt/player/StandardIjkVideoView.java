/*
 * A FrameLayout that inflates its controls, creates one MediaPlayer per play and drives a small
 * state machine whose every change goes through setState into changeUIWithState. Playback starts
 * by itself once preparation ends. Each start of playing is announced on EventBus so other players
 * can pause through updateState. Full screen changes the activity's window flags, action bar and
 * orientation, and can move the view into the activity's content. The tiny window passes the view
 * to FloatVideoService through an EventBus order once the service is up.
 */
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.common.EBVideoPlayStatusEntity;
import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import java.io.IOException;

import de.greenrobot.event.EventBus;

/**
 * The player view: plays a video url through Android's MediaPlayer with a thumbnail, start,
 * full-screen, tiny-window and back buttons. Subclasses tune it through the protected hooks.
 */
public class StandardIjkVideoView extends FrameLayout {
    /**
     * The order matters: getCurrentPosition treats every value from STATE_PREPARED up as having a
     * position.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    public ImageView thumbView;
    public View backBtn;
    protected TextView startBtn;
    protected View fullScreenBtn;
    protected View tinyWindowBtn;
    protected OrientationHelper orientationHelper;
    public boolean isFullScreen;
    public boolean isTinyWindow;
    /**
     * Half the screen width at 16:9. For a 1080-pixel screen that is 540x303, since 540*9/16 is
     * rounded down.
     */
    public int tinyVideoWidth;
    public int tinyVideoHeight;

    /**
     * Null until openVideo, and replaced by a new player on each open.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Kept so that a player made later gets the current surface, and a surface that appears later
     * reaches the running player.
     */
    private Surface surface;
    private String videoUrl;
    private int currentState = STATE_IDLE;
    /**
     * The view's size just before it left for the tiny window, read back through getOriginWidth
     * and getOriginHeight.
     */
    private int originWidth;
    private int originHeight;
    /**
     * Non-null only while the default full-screen way has moved the view. exitWindowFullscreen
     * uses it, with the index and params, to put the view back where it was.
     */
    private ViewGroup originParent;
    private int originIndex;
    private ViewGroup.LayoutParams originParams;
    /**
     * When set, it takes over the full-screen button while the view is in the tiny window.
     */
    private OnClickListener tinyFullScreenListener;

    public StandardIjkVideoView(Context context) {
        this(context, null);
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    protected void initView() {
        // The layout must be inflated before the findViewById calls that follow.
        LayoutInflater.from(getContext()).inflate(R.layout.ijk_video_view, this, true);
        thumbView = (ImageView) findViewById(R.id.ijk_thumb);
        backBtn = findViewById(R.id.ijk_back);
        startBtn = (TextView) findViewById(R.id.ijk_start);
        fullScreenBtn = findViewById(R.id.ijk_fullscreen);
        tinyWindowBtn = findViewById(R.id.ijk_tiny_window);
        tinyVideoWidth = CTUtils.getScreenWidth(getContext()) / 2;
        tinyVideoHeight = tinyVideoWidth * 9 / 16;
        // The sensor listener is on from construction, but it only acts while a video is playing.
        orientationHelper = new OrientationHelper(getContext(), this);
        orientationHelper.setOrientationEnable(true);
        // getSettings, playWithNoUI and isSupportTinyWindow are called from the constructor, so a
        // subclass override runs before that subclass's own fields are initialised.
        addRenderView(getSettings());
        tinyWindowBtn.setVisibility(isSupportTinyWindow() ? VISIBLE : GONE);
        startBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStartBtnClick();
            }
        });
        fullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a tiny-window listener, the button falls back to the normal full-screen
                // toggle.
                if (isTinyWindow && tinyFullScreenListener != null) {
                    tinyFullScreenListener.onClick(v);
                } else {
                    handleFullScreenBtnClick();
                }
            }
        });
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only acts in full screen, where it leaves full screen.
                if (isFullScreen) {
                    handleFullScreenBtnClick();
                }
            }
        });
        tinyWindowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startTinyWindow();
            }
        });
        // Shows the play text and the thumbnail before anything is loaded.
        changeUIWithState(STATE_IDLE);
    }

    /**
     * Shows the picture on a TextureView or a SurfaceView as the settings ask; an audio-only view
     * has none.
     */
    private void addRenderView(IjkPlayerSettings settings) {
        ViewGroup container = (ViewGroup) findViewById(R.id.ijk_surface_container);
        // With no UI there is no surface, so the player plays sound only.
        if (playWithNoUI()) {
            return;
        }
        // When both kinds are enabled, the TextureView wins.
        if (settings.isEnableTextureView()) {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    setSurface(new Surface(texture));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    setSurface(null);
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            container.addView(textureView);
        } else if (settings.isEnableSurfaceView()) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    setSurface(holder.getSurface());
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    setSurface(null);
                }
            });
            container.addView(surfaceView);
        }
    }

    private void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * Hooks for subclasses. The defaults give fresh settings, a visible picture and the
     * tiny-window button, with the other options off.
     */
    protected IjkPlayerSettings getSettings() {
        return new IjkPlayerSettings();
    }

    protected boolean playWithNoUI() {
        return false;
    }

    protected boolean isSupportListBtn() {
        return false;
    }

    protected boolean isSupportTinyWindow() {
        return true;
    }

    protected boolean isSupportHdBtn() {
        return false;
    }

    protected boolean isKeepThumbShow() {
        return false;
    }

    protected boolean usingDefaultFullScreenWay() {
        return false;
    }

    /**
     * Shows state on the buttons and the thumbnail; a start of playback tells the other players.
     */
    protected void changeUIWithState(int curState) {
        startBtn.setText(curState == STATE_PLAYING ? R.string.ijk_pause : R.string.ijk_play);
        // The thumbnail is hidden from preparing through paused unless isKeepThumbShow is true,
        // and shown for idle, error and completed.
        boolean showing = curState == STATE_PREPARING || curState == STATE_PREPARED || curState == STATE_PLAYING
                || curState == STATE_PAUSED;
        thumbView.setVisibility(showing && !isKeepThumbShow() ? GONE : VISIBLE);
        if (curState == STATE_PLAYING) {
            // Posted on every move to playing, resumes included, so other players pause whenever
            // this one plays.
            EventBus.getDefault().post(new EBVideoPlayStatusEntity(1, videoUrl));
        }
    }

    private void setState(int state) {
        currentState = state;
        changeUIWithState(state);
    }

    /**
     * Pauses this player when another one starts playing.
     */
    public void updateState(EBVideoPlayStatusEntity entity) {
        // A post with this view's own url does not pause it, and a post with a null url is
        // ignored.
        if (entity.status == 1 && entity.url != null && !entity.url.equals(videoUrl)) {
            pause();
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoPath(String videoUrl) {
        // Only stored. It takes effect on the next openVideo and does not stop a video already
        // playing.
        this.videoUrl = videoUrl;
    }

    /**
     * Plays from the start, pauses a playing video or resumes a paused one.
     */
    public void handleStartBtnClick() {
        // Idle, error and completed all start over from the beginning, while clicks during
        // preparation are ignored.
        switch (currentState) {
            case STATE_PLAYING:
                pause();
                break;
            case STATE_PAUSED:
                mediaPlayer.start();
                setState(STATE_PLAYING);
                break;
            case STATE_PREPARING:
            case STATE_PREPARED:
                break;
            default:
                openVideo();
        }
    }

    private void openVideo() {
        // Releasing first keeps one player at a time. A null url then returns with the state
        // unchanged.
        releasePlayer();
        if (videoUrl == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins as soon as preparation ends, passing through PREPARED to
                // PLAYING.
                setState(STATE_PREPARED);
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(videoUrl);
            // The surface can be missing (audio only, or not created yet). setSurface attaches it
            // when it appears.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            // Set after prepareAsync returns. A throw from setDataSource or prepareAsync goes to
            // the error state.
            setState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            LogUtil.e("StandardIjkVideoView", "can't play " + videoUrl, e);
            setState(STATE_ERROR);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void pause() {
        // Only a playing video is paused. Other states ignore the call.
        if (mediaPlayer != null && currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    public int getCurrentPosition() {
        // Milliseconds, or 0 without a player or before preparation ends.
        return mediaPlayer != null && currentState >= STATE_PREPARED ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void handleFullScreenBtnClick() {
        if (isFullScreen) {
            exitWindowFullscreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Entering by button always asks for normal landscape and hides the action bar.
            startWindowFullscreen(true, true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Full screen in orientation (when isLand); the default way moves this view over the whole
     * activity, the other leaves it where it is. actionBar hides the activity's action bar.
     */
    public void startWindowFullscreen(boolean isLand, boolean actionBar, int orientation) {
        Activity activity = CTUtils.getActivity(getContext());
        // Without an activity nothing changes, and isFullScreen stays false.
        if (activity == null) {
            return;
        }
        if (usingDefaultFullScreenWay() && getParent() instanceof ViewGroup) {
            originParent = (ViewGroup) getParent();
            originIndex = originParent.indexOfChild(this);
            originParams = getLayoutParams();
            originParent.removeView(this);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (actionBar && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        // FLAG_FULLSCREEN hides the status bar.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isLand) {
            activity.setRequestedOrientation(orientation);
        }
        isFullScreen = true;
    }

    public void exitWindowFullscreen(int orientation) {
        Activity activity = CTUtils.getActivity(getContext());
        if (activity == null) {
            return;
        }
        // The view is only moved back when entering full screen moved it.
        if (originParent != null) {
            ((ViewGroup) getParent()).removeView(this);
            originParent.addView(this, originIndex, originParams);
            originParent = null;
        }
        // The action bar is shown again even when entering did not hide it.
        if (activity.getActionBar() != null) {
            activity.getActionBar().show();
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The orientation is applied on exit even when entering left it alone.
        activity.setRequestedOrientation(orientation);
        isFullScreen = false;
    }

    /**
     * Hands this view to FloatVideoService's tiny window, starting the service first where it is
     * not running yet; does nothing when the view is in the tiny window already.
     */
    private void startTinyWindow() {
        // isTinyWindow is set before the hand-off, so a second click during startup is ignored.
        if (isTinyWindow) {
            return;
        }
        // The size is saved before the view leaves its place.
        originWidth = getWidth();
        originHeight = getHeight();
        isTinyWindow = true;
        getContext().startService(new Intent(getContext(), FloatVideoService.class));
        // Polls every 50 ms until the service has set its instance, then sends order 1386, which
        // opens the tiny window.
        post(new Runnable() {
            @Override
            public void run() {
                if (FloatVideoService.instance == null) {
                    postDelayed(this, 50);
                } else {
                    EventBus.getDefault().post(new EBFloatVideoEntity(1386, StandardIjkVideoView.this));
                }
            }
        });
    }

    public void setTinyWindowTouchListener(OnTouchListener listener) {
        // Replaces any touch listener the view had before.
        setOnTouchListener(listener);
    }

    public void setTinyFullScreenBtnClickListener(OnClickListener listener) {
        tinyFullScreenListener = listener;
    }

    /**
     * Drops the player, the video and the tiny-window state; the view is idle again.
     */
    public void clearCacheData() {
        releasePlayer();
        setState(STATE_IDLE);
        videoUrl = null;
        // isFullScreen is not reset here.
        isTinyWindow = false;
    }

    public int getOriginWidth() {
        return originWidth;
    }

    public int getOriginHeight() {
        return originHeight;
    }

    public void onDestroy() {
        onDestroy(false);
    }

    /**
     * Stops and releases the player; deleteCache also forgets the video.
     */
    public void onDestroy(boolean deleteCache) {
        releasePlayer();
        setState(STATE_IDLE);
        if (deleteCache) {
            // clearCacheData releases and idles again, which the null check in releasePlayer makes
            // harmless, then also forgets the url and the tiny-window flag.
            clearCacheData();
        }
    }
}
