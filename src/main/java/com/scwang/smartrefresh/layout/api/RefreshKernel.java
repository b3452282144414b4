package com.scwang.smartrefresh.layout.api;

/**
 * 刷新布局核心
 */
public interface RefreshKernel {
    /**
     * The refresh layout this kernel belongs to.
     */
    RefreshLayout getRefreshLayout();
}
