package com.scwang.smartrefresh.layout.a;

/**
 * 刷新布局核心
 */
public interface i {
    /**
     * The refresh layout this kernel belongs to.
     */
    j a();
}
