/*
 * Hooks a refresh layout into a CoordinatorLayout host. When the given view is a
 * CoordinatorLayout, nested scrolling on the refresh layout is turned off and an offset listener
 * is registered on each AppBarLayout that is a direct child of it. Any failure along the way is
 * swallowed, so the call never throws.
 */
package com.scwang.smartrefresh.layout.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 标记工具类
 */
public class DesignUtil {

    /**
     * 给CoordinatorLayout添加监听
     */
    public static void checkCoordinatorLayout(View layout, RefreshKernel kernel, final CoordinatorLayoutListener listener) {
        // Catching Throwable also absorbs errors such as NoClassDefFoundError when the design
        // classes cannot be loaded, which leaves the refresh layout unchanged.
        try {
            if (layout instanceof CoordinatorLayout) {
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                addAppBarOffsetListeners((ViewGroup) layout, kernel.getRefreshLayout(), listener);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 为所有AppBarLayout子View添加偏移监听
     */
    private static void addAppBarOffsetListeners(ViewGroup layout, final RefreshLayout refreshLayout, final CoordinatorLayoutListener listener) {
        // Only direct children are scanned, from last to first, so an AppBarLayout nested deeper
        // gets no listener.
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    }
                });
            }
        }
    }
}
