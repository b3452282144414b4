/*
 * FrameLayout that serves as a RefreshLayout and checks its content child once that child is
 * added.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.util.CoordinatorLayoutListener;
import com.scwang.smartrefresh.layout.util.DesignUtil;

/**
 * The refresh layout: its first child is the content, which DesignUtil wires to the layout's
 * kernel. Nested scrolling is on until the content turns it off.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, CoordinatorLayoutListener {
    /**
     * The kernel only points back to this layout, so whatever holds it can reach the layout's
     * RefreshLayout methods.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so every instance starts with nested scrolling on.
        setNestedScrollingEnabled(true);
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        // Returns the layout so that calls can be chained.
        return this;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // onViewAdded runs after the child is already attached, so a count of 1 means this is the
        // only child. If every child is removed, the next child added is checked again.
        if (getChildCount() == 1) {
            DesignUtil.checkCoordinatorLayout(child, kernel, this);
        }
    }
}
