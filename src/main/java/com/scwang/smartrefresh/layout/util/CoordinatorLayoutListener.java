package com.scwang.smartrefresh.layout.util;

/**
 * 标记接口
 */
public interface CoordinatorLayoutListener {}
