/*
 * Declares a single-method callback that is handed a RefreshLayout to act on.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface a {
    void a(RefreshLayout kernel);
}
