/*
 * Splits colors into RGB channels and rebuilds them with a chosen alpha.
 */
package com.drabetro.cloud.utils;

import android.graphics.Color;

/**
 * 颜色操作类
 */
public class ColorUtils {


    /**
     * 拆分颜色
     *
     * @return rgb
     */
    public static int[] splitRgb(int color) {
        // Alpha bits are masked out; for example, 0x80FF8000 gives r 255, g 128, b 0.
        int r = (0xff0000 & color) >> 16;
        int g = (0x00ff00 & color) >> 8;
        int b = 0x0000ff & color;
        return new int[]{r, g, b};
    }

    /**
     * ARGB颜色 利用透明度混合颜色
     */
    public static int colorWithAlpha(int alpha, int color) {
        int[] rgb = splitRgb(color);
        // The color's own alpha is replaced: alpha 0x40 with 0x80FF8000 gives 0x40FF8000.
        return Color.argb(alpha, rgb[0], rgb[1], rgb[2]);
    }
}
