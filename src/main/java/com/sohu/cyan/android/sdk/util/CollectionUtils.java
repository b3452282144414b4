/*
 * Null-tolerant emptiness checks and a separator-based join for collections.
 */
package com.sohu.cyan.android.sdk.util;

import java.util.Collection;

/**
 * 集合工具类
 *
 */
public class CollectionUtils {
    /**
     * 用separator间隔，合并列表
     */
    public static <T> String join(Collection<T> lst, String separator) {

        StringBuffer sb = new StringBuffer();
        for (T item : lst) {
            sb.append(String.valueOf(item));
            sb.append(separator);
        }
        if (sb.length() > 0) {
            // Strips the separator added after the last item: joining [a, b] with "," builds
            // "a,b," (length 4) and deletes from 3 to 4, giving "a,b". An empty collection yields
            // "".
            sb.delete(sb.length() - String.valueOf(separator).length(), sb.length());
        }

        return sb.toString();
    }

    /**
     * 检查集合非空
     */
    public static <T> boolean isNotEmpty(Collection<T> list) {
        if (list == null) return false;
        return list.size() > 0;
    }

    /**
     * 检查集合为空
     */
    public static <T> boolean isEmpty(Collection<T> list) {
        return list == null || list.size() <= 0;
    }
}
