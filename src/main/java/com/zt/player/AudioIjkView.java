/*
 * Audio-only variant of the video view. It stays hidden, has orientation tracking off, plays
 * without UI and uses its own player settings. It listens for video status events through EventBus
 * and republishes its own playing, paused and completed states as audio status events carrying the
 * current URL, so other components can follow audio playback.
 */
package com.zt.player;

import android.content.Context;
import android.util.AttributeSet;

import com.drabetro.common.EBAudioPlayStatusEntity;
import com.drabetro.common.EBVideoPlayStatusEntity;
import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import de.greenrobot.event.EventBus;

public class AudioIjkView extends StandardIjkVideoView {
    public AudioIjkView(Context context) {
        super(context);
    }

    public AudioIjkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioIjkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {
        super.initView();
        orientationHelper.setOrientationEnable(false);
        setVisibility(GONE);
        //注册eventBus用于监听播放事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registers the updateState method for video status events. The isRegistered check
            // stops a repeated initView call from registering the view twice.
            EventBus.getDefault().register(this, "updateState", EBVideoPlayStatusEntity.class);
        }
    }

    @Override
    public void onDestroy(boolean deleteCache) {
        super.onDestroy(deleteCache);
        // Pairs with the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected IjkPlayerSettings getSettings() {
        IjkPlayerSettings settings = new IjkPlayerSettings();
        settings.setPlayer(1);
        return settings;
    }

    @Override
    protected boolean playWithNoUI() {
        return true;
    }

    @Override
    protected void changeUIWithState(int curState) {
        super.changeUIWithState(curState);
        String url = getVideoUrl();
        switch (curState) {
            case STATE_PLAYING:
                // In this mapping, codes 1, 2 and 3 are sent for the playing, paused and completed
                // states respectively.
                EventBus.getDefault().post(new EBAudioPlayStatusEntity(1, url));
                break;
            case STATE_PAUSED:
                EventBus.getDefault().post(new EBAudioPlayStatusEntity(2, url));
                break;
            case STATE_COMPLETED:
                EventBus.getDefault().post(new EBAudioPlayStatusEntity(3, url));
                break;
            case STATE_ERROR:
                // On an error the player is torn down and no status is posted.
                onDestroy();
                break;
        }
    }
}
