package com.drabetro.ctmediacloud.util;

import java.io.File;

public class FileUtils {

    /**
     * The file's name without folder and suffix: "/a/clip.mp4" gives "clip".
     */
    public static String getFileWithNoSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // A dot at index 0 is not a suffix. ".env" stays ".env", and "a.b.mp4" gives "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The suffix without its dot: "/a/clip.mp4" gives "mp4"; "" when there is none.
     */
    public static String getFileSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot counts. "a.b.mp4" gives "mp4", and ".env" gives "".
        return dot > 0 ? name.substring(dot + 1) : "";
    }
}
