package com.cmstopcloud.librarys.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Cuts text into pieces of at most length characters, in order; empty text gives no piece.
     */
    public static List<String> splitStringToList(String text, int length) {
        List<String> list = new ArrayList<>();
        if (isEmpty(text)) {
            return list;
        }
        for (int start = 0; start < text.length(); start += length) {
            list.add(text.substring(start, Math.min(text.length(), start + length)));
        }
        return list;
    }
}
