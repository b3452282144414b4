/*
 * Keeps a single list video player and moves it into whichever list row is asked to play.
 * videoPlayer reuses or creates the player, finds the row view for a position in a ListView or
 * RecyclerView, swaps the player into that row's container and starts it. The last list,
 * RecyclerView, container id and position are stored so scroll listeners can tell when the playing
 * row leaves the screen and call release. The player and lists are held through weak references,
 * so once collected the getters return null.
 */
package com.zt.player;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * Description: IjkVideoview的控制类
 * 使用方法：1.将ListIjkVideoView布局加入某一个Activity中
 * 2.调用videoPlayer方法处理播放逻辑
 * 3.在最近播放的地方调用onPause方法
 */
public class IjkVideoPlayerManager {

    /**
     * Created lazily on the first getInstance call.
     */
    private static IjkVideoPlayerManager ijkVideoPlayerManager;
    private WeakReference<ListIjkVideoView> videoViewWeakReference;
    private WeakReference<ListView> listViewWeakReference;
    private WeakReference<RecyclerView> recyclerViewWeakReference;

    private int containerId;//每个视频的容器id（主要用来保证视频和item的一一对应，避免了在滑动过程中，视频快速消失的问题）
    /**
     * Stays -1 until a row is first played, and changes only when the row's container is found.
     */
    public int currPos = -1;//当前播放的位置position

    public static IjkVideoPlayerManager getInstance() {
        if (ijkVideoPlayerManager == null) {
            ijkVideoPlayerManager = new IjkVideoPlayerManager();
        }
        return ijkVideoPlayerManager;
    }


    public int getCurrPos() {
        return currPos;
    }


    public ListIjkVideoView getCurrentVideoPlayer() {
        return videoViewWeakReference == null ? null : videoViewWeakReference.get();
    }


    public void listVideoPlayer(ListView listView, int containerId, int currPos, String videoUrl, String title, String thumb, ImageLoader imageLoader, boolean keepThumbShow) {
        videoPlayer(listView, null, containerId, currPos, videoUrl, title, thumb, imageLoader, keepThumbShow);
    }

    public void recyclerViewVideoPlayer(RecyclerView recyclerView, int containerId, int currPos, String videoUrl, String title, String thumb, ImageLoader imageLoader, boolean keepThumbShow) {
        videoPlayer(null, recyclerView, containerId, currPos, videoUrl, title, thumb, imageLoader, keepThumbShow);
    }

    public void videoPlayer(ListView listView, RecyclerView recyclerView, int containerId, int currPos, String videoUrl, String title, String thumb, ImageLoader imageLoader, boolean keepThumbShow) {

        // When both are null, there is nowhere to show the player.
        if (listView == null && recyclerView == null) return;

        ListIjkVideoView currentVideoPlayer = getCurrentVideoPlayer();

        if (currentVideoPlayer == null) {
            // A new player is created on first use or after the previous one was collected. Its
            // context comes from whichever list is non-null.
            currentVideoPlayer = new ListIjkVideoView(getContext(listView, recyclerView));
            videoViewWeakReference = new WeakReference<>(currentVideoPlayer);
        } else {
            // Stops the existing player before it is reused for the new URL.
            currentVideoPlayer.onDestroy();
        }

        currentVideoPlayer.setKeepThumbShow(keepThumbShow);

        // Returns null when the row is not laid out. Then nothing is attached or started, but the
        // player has already been stopped and the stored list references are still updated below.
        View view = getChildViewAt(listView, recyclerView, currPos);

        ViewGroup viewGroup = null;

        if (view != null) {
            viewGroup = (ViewGroup) view.findViewById(containerId);
        }

        if (viewGroup != null) {
            this.currPos = currPos;
            // Detaches the player from the previous row first, since a view can have only one
            // parent.
            removePlayerFromParent();
            // Clears the container so the player is its only child.
            viewGroup.removeAllViews();
            viewGroup.addView(currentVideoPlayer);
            currentVideoPlayer.setVideoPath(videoUrl);
            currentVideoPlayer.invalidate();

            if (thumb != null && thumb.length() > 0) {//强制设置一下缩略图
                // imageLoader is used only when a thumbnail URL is given.
                imageLoader.displayImage(thumb, currentVideoPlayer.thumbView);
            }
            currentVideoPlayer.handleStartBtnClick();
        }

        // Stored even when no row was found, so getListView reflects the last call.
        listViewWeakReference = new WeakReference<>(listView);
        recyclerViewWeakReference = new WeakReference<>(recyclerView);
        this.containerId = containerId;
    }

    public void removePlayerFromParent() {
        ListIjkVideoView currentVideoPlayer = getCurrentVideoPlayer();
        if (currentVideoPlayer != null) {
            if (currentVideoPlayer.getParent() != null) {
                ((ViewGroup) currentVideoPlayer.getParent()).removeView(currentVideoPlayer);
            }
        }
    }


    private Context getContext(ListView listView, RecyclerView recyclerView) {
        // Uses the RecyclerView when no ListView is given; the early return in videoPlayer ensures
        // one of them is non-null.
        return listView == null ? recyclerView.getContext() : listView.getContext();
    }


    private View getChildViewAt(ListView listView, RecyclerView recyclerView, int position) {
        View view = null;
        if (listView == null && recyclerView != null) {
            // Needs the RecyclerView to have a layout manager. findViewByPosition returns null for
            // rows that are not laid out.
            view = recyclerView.getLayoutManager().findViewByPosition(position);
        } else if (listView != null && recyclerView == null) {
            // Child indexes cover only the visible children, so the position is shifted by the
            // header count and the first visible position. Example: position 5, one header and
            // first visible 3 give child 3.
            view = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        }
        return view;
    }

    public ListView getListView() {
        return listViewWeakReference == null ? null : listViewWeakReference.get();
    }

    public RecyclerView getRecyclerView() {
        return recyclerViewWeakReference == null ? null : recyclerViewWeakReference.get();
    }

    public void destory() {
        release();
    }

    /**
     * Stops and detaches the player but keeps the weak reference, so the next videoPlayer call can
     * reuse it. currPos is left unchanged.
     */
    public void release() {
        ListIjkVideoView ijkVideoPlayer = getCurrentVideoPlayer();
        if (ijkVideoPlayer != null) {
            ijkVideoPlayer.onDestroy();
        }
        removePlayerFromParent();
    }

    public void onPause() {
        ListIjkVideoView ijkVideoPlayer = getCurrentVideoPlayer();
        if (ijkVideoPlayer != null) {
            ijkVideoPlayer.pause();
        }
    }

    public int getCurrentPosition() {
        ListIjkVideoView ijkVideoPlayer = getCurrentVideoPlayer();
        if (ijkVideoPlayer != null) {
            return ijkVideoPlayer.getCurrentPosition();
        }
        // Returns 0 when there is no player.
        return 0;
    }

    public boolean isFullScreen() {
        ListIjkVideoView ijkVideoPlayer = getCurrentVideoPlayer();
        if (ijkVideoPlayer != null) {
            return ijkVideoPlayer.isFullScreen;
        }
        return false;
    }

    /**
     * 必须在点击返回按钮的时候回调
     *
     * @return
     */
    public boolean onBackKeyPressed() {
        // Returns true when back was used to leave fullscreen, in which case the caller should not
        // handle it further.
        ListIjkVideoView ijkVideoPlayer = getCurrentVideoPlayer();
        if (ijkVideoPlayer != null && ijkVideoPlayer.isFullScreen) {
            ijkVideoPlayer.handleFullScreenBtnClick();
            return true;
        }
        return false;
    }
}
