package com.zbar.lib.bitmap;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * The luminance of a cropped part of a YUV preview frame.
 */
public final class CroppedYuvSource {
    private final PlanarYUVLuminanceSource source;

    public CroppedYuvSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height,
                            boolean reverseHorizontal) {
        // Only the Y plane is read. The crop must fit inside dataWidth x dataHeight, or
        // PlanarYUVLuminanceSource throws IllegalArgumentException.
        source = new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top, width, height, reverseHorizontal);
    }

    public int getWidth() {
        return source.getWidth();
    }

    public int getHeight() {
        return source.getHeight();
    }

    /**
     * The crop as opaque grey ARGB pixels, row by row.
     */
    public int[] renderCroppedGreyscaleBitmap() {
        byte[] luminance = source.getMatrix();
        // One int per luminance byte, width*height in all.
        int[] pixels = new int[luminance.length];
        for (int i = 0; i < luminance.length; i++) {
            // Copies the unsigned byte into R, G and B. For example, 0x80 gives 0xFF808080.
            pixels[i] = 0xFF000000 | (luminance[i] & 0xff) * 0x00010101;
        }
        return pixels;
    }
}
