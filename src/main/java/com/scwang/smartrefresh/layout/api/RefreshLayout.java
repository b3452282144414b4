package com.scwang.smartrefresh.layout.api;

/**
 * 刷新布局
 */
public interface RefreshLayout {
    /**
     * Turns the layout's nested scrolling on or off.
     */
    RefreshLayout setEnableNestedScroll(boolean enabled);
}
