/*
 * Moves a video view between its layout parent and a floating overlay window, and back, driven by
 * EventBus events whose type code selects the action. createTinyView remembers the view's parent,
 * detaches the view and adds it to the window manager anchored top-right; backToNormalView
 * reverses this. The tiny-fullscreen toggle combines the two with the view's own fullscreen switch
 * and saves the window offset for restoring. Touches on the tiny window drag it, and hide and show
 * pause and resume it. The videoView, parent and wmParams fields are shared by all these steps.
 */
package com.zt.player;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import de.greenrobot.event.EventBus;

/**
 * 悬浮窗口
 */
public class FloatVideoService extends Service implements View.OnTouchListener {
    /**
     * Set in onCreate so other code can reach the running service.
     */
    public static FloatVideoService instance;
    //=======================window水平拖拉功能参数
    private ViewParent parent;
    /**
     * Records whether the view was playing when hidden, so showTinyView resumes only in that case.
     */
    private boolean isPrevPlaying = false;//为了在控制的时候记录状态的
    /**
     * Last touch point in screen coordinates, with the status bar height taken off y.
     */
    private float xInScreen, yInScreen;
    /**
     * Touch-down point inside the view, kept so the grab offset stays fixed while dragging.
     */
    private float xInView, yInView;
    protected WindowManager mWindowManager;
    /**
     * Window offset saved at touch-down and after each move. It is also saved before going
     * tiny-fullscreen so backToNormalTinyView can put the window back.
     */
    private int originWmX, originWmY;
    private WindowManager.LayoutParams wmParams;
    //=======================window水平拖拉功能参数
    public StandardIjkVideoView videoView;
    private final static int DISTANCE = 0;
    /**
     * The fullscreen button listener reads this flag to choose which way to toggle.
     */
    protected boolean isTinyFullScreen;//tiny window 是否切换到了全屏状态

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = FloatVideoService.this;
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Routes EBFloatVideoEntity events to onFloatVideoAction.
        EventBus.getDefault().register(FloatVideoService.this, "onFloatVideoAction", EBFloatVideoEntity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onFloatVideoAction(final EBFloatVideoEntity event) {
        // Type codes not listed here fall through and do nothing.
        switch (event.type) {
            case 1386:
                createTinyView(event.ijkVideoView, DISTANCE, DISTANCE);
                break;
            case 1389:
                destroyTinyView();
                break;
            case 1391:
                hideTinyView();
                break;
            case 1392:
                showTinyView();
                break;
            case 1388:
                backToNormalTinyView();
                break;
            case 1387:
                backToNormalView();
                break;
            case 1390:
                changeToTinyFullScreen();
                break;
        }
    }


    private void removeFromParent(View target) {
        if (target.getParent() != null && target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).removeView(target);
        }
    }

    private void createTinyView(StandardIjkVideoView videoView, int x, int y) {
        this.videoView = videoView;
        // The parent is stored before detaching so backToNormalView can reattach the view there.
        parent = videoView.getParent();
        removeFromParent(videoView);
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26 (O) on; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // The window is not focusable, so key input keeps going to the windows underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With RIGHT gravity, x counts from the right screen edge, which is why updateViewPosition
        // measures from the screen width.
        wmParams.gravity = Gravity.TOP | Gravity.RIGHT;
        wmParams.width = videoView.tinyVideoWidth;
        wmParams.height = videoView.tinyVideoHeight;
        wmParams.x = x;
        wmParams.y = y;
        mWindowManager.addView(videoView, wmParams);
        videoView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        mWindowManager.updateViewLayout(videoView, wmParams);
        videoView.setTinyWindowTouchListener(this);
        videoView.setTinyFullScreenBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTinyFullScreen) {
                    backToNormalTinyView();
                } else {
                    changeToTinyFullScreen();
                }
            }
        });
    }

    /**
     * 从大屏幕恢复到小屏幕播放
     */
    private void backToNormalTinyView() {
        isTinyFullScreen = false;
        // Leaves the view's fullscreen mode, then re-adds it to the overlay at the offset saved in
        // changeToTinyFullScreen.
        videoView.handleFullScreenBtnClick();
        createTinyView(videoView, originWmX, originWmY);
    }

    /**
     * 切换到大屏幕播放
     */
    protected void changeToTinyFullScreen() {
        isTinyFullScreen = true;
        originWmX = wmParams.x;
        originWmY = wmParams.y;
        // If the activity is finishing, the flag and saved offset change but the view stays in the
        // overlay.
        if (CTUtils.isActivityFinishing(videoView.getContext())) return;
        backToNormalView();
        videoView.handleFullScreenBtnClick();
    }

    private void backToNormalView() {
        // Removes the view from the overlay synchronously, so it can be added back to its old
        // parent within the same call.
        mWindowManager.removeViewImmediate(videoView);
        if (parent != null) {
            // If the activity is finishing, cached data is cleared instead of reattaching the
            // view.
            if (CTUtils.isActivityFinishing(videoView.getContext())) {
                videoView.clearCacheData();
            } else {
                ((ViewGroup) parent).addView(videoView, new ViewGroup.LayoutParams(videoView.getOriginWidth(), videoView.getOriginHeight()));
            }
        }
    }

    private void destroyTinyView() {
        // Acts only when a view exists and is in tiny-window mode; otherwise the call does
        // nothing.
        if (videoView != null && videoView.isTinyWindow) {
            videoView.clearCacheData();
            mWindowManager.removeViewImmediate(videoView);
            removeFromParent(videoView);
        }
    }

    private void hideTinyView() {
        if (videoView != null && videoView.isTinyWindow) {
            // Records the play state before pausing so showTinyView can resume.
            isPrevPlaying = videoView.isPlaying();
            videoView.setVisibility(View.GONE);
            videoView.pause();
        }
    }

    private void showTinyView() {
        if (videoView != null && videoView.isTinyWindow) {
            videoView.setVisibility(View.VISIBLE);
            if (isPrevPlaying) {
                videoView.handleStartBtnClick();
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        xInScreen = event.getRawX();
        // Raw y minus the status bar height is used as the screen y for positioning.
        yInScreen = event.getRawY() - CTUtils.getStatusBarHeight(this);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                originWmX = wmParams.x;
                originWmY = wmParams.y;
                xInView = event.getX();
                yInView = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }

    private void updateViewPosition() {
        // Example: a touch at y 500 with the view grabbed 40 px from its top gives y = 460.
        wmParams.y = (int) (yInScreen - yInView);
        // With screen width 1080, a touch at x 700, view width 400 and a grab 100 px from the
        // left, the view's right edge is at 700+300 = 1000, so x = 1080-700-300 = 80.
        wmParams.x = (int) (CTUtils.getScreenWidth(FloatVideoService.this) - xInScreen - (videoView.getWidth() - xInView));
        // Skips the layout update when the position has not changed.
        if (Math.abs(wmParams.x - originWmX) > 0 || Math.abs(wmParams.y - originWmY) > 0) {
            mWindowManager.updateViewLayout(videoView, wmParams);
        }
        originWmY = wmParams.y;
        originWmX = wmParams.x;
    }

}
