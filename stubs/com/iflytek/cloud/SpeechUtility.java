/*
 * Stand-in for the iFlytek cloud speech service (not served): creating the utility only keeps the
 * app id that the real service would check.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }
}
