/*
 * Extends the image loader's pause-on-scroll listener. Besides pausing image loads, it releases
 * the shared list player when the playing row scrolls out of view. It acts only on the list the
 * player manager last used, and does nothing while the player is fullscreen.
 */
package com.zt.player;

import android.widget.AbsListView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Description:list中的滑动监听事件
 */
public class ListVideoOnScrollListener extends PauseOnScrollListener {

    private ListView mListView;

    public ListVideoOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling, ListView listView) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        mListView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Skips other lists and the fullscreen case, where the list can move under the full-screen
        // player.
        if (mListView == null || IjkVideoPlayerManager.getInstance().getListView() != mListView || IjkVideoPlayerManager.getInstance().isFullScreen())
            return;

        //全屏的时候，列表位置改变，也不进行释放
        if ((IjkVideoPlayerManager.getInstance().currPos >= firstVisibleItem - mListView.getHeaderViewsCount() + visibleItemCount
                || IjkVideoPlayerManager.getInstance().currPos < firstVisibleItem - mListView.getHeaderViewsCount())
                && !IjkVideoPlayerManager.getInstance().isFullScreen()) {
            // The visible range runs from firstVisibleItem minus headers, up to that plus
            // visibleItemCount, exclusive. For first 4, one header and 5 visible, the range is
            // 3..7, so currPos 8 or 2 triggers a release.
            IjkVideoPlayerManager.getInstance().release();
        }
    }

}
