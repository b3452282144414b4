package com.scwang.smartrefresh.layout.d;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;

/**
 * 标记工具类
 */
public class d {

    /**
     * 给CoordinatorLayout添加监听
     */
    public static void a(View layout, i kernel, final a marker) {
        // Any failure while wiring the listeners is swallowed, so a layout without the design
        // library classes just keeps the default behaviour.
        try {
            if (layout instanceof CoordinatorLayout) {
                // Only CoordinatorLayout roots are handled; other layouts pass through with the
                // kernel untouched.
                kernel.a().e(false);
                a((ViewGroup) layout, kernel.a(), marker);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 为所有AppBarLayout子View添加偏移监听
     */
    private static void a(ViewGroup layout, final j kernel, final a marker) {
        // Scans direct children only, last to first; an AppBarLayout nested deeper gets no
        // listener.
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
