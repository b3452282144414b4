package com.scwang.smartrefresh.layout.d;

/**
 * 标记接口
 */
public interface a {}
