package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.d.a;
import com.scwang.smartrefresh.layout.d.d;

/**
 * The refresh layout: its first child is the content, which d.d wires to the layout's kernel.
 * Nested scrolling is on until the content turns it off.
 */
public class SmartRefreshLayout extends FrameLayout implements j, a {
    private final i kernel = new i() {
        @Override
        public j a() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    @Override
    public j e(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (getChildCount() == 1) {
            d.a(child, kernel, this);
        }
    }
}
