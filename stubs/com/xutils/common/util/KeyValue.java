/*
 * Stand-in for xUtils' name and value pair (the library is not served under this package).
 */
package com.xutils.common.util;

public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
