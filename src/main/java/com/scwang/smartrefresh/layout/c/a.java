package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface a {
    /**
     * Receives the kernel it is attached to.
     */
    void a(j kernel);
}
