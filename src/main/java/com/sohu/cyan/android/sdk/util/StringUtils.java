/*
 * Null-safe emptiness checks for strings; a string made only of spaces counts as not empty.
 */
package com.sohu.cyan.android.sdk.util;

/**
 * 字符串工具类
 *
 */
public class StringUtils {
    /**
     * 判断字符串非空
     */
    public static boolean isNotEmpty(String str) {
        return str != null && !"".equals(str);
    }

    /**
     * 判断字符串为空
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }
}
