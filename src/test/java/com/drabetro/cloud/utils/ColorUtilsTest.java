package com.drabetro.cloud.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

    @Test
    public void colorWithAlphaReplacesTheAlpha() {
        assertEquals(0x40FF8040, ColorUtils.colorWithAlpha(0x40, 0x80FF8040));
    }
}
