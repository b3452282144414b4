package com.scwang.smartrefresh.layout.a;

/**
 * 刷新布局
 */
public interface j {
    /**
     * Turns the layout's nested scrolling on or off.
     */
    j e(boolean enabled);
}
