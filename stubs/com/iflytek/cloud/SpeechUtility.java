/*
 * Stand-in for the iFlytek cloud speech service (not served): there is no service to register the
 * app id with, so creating the utility does nothing more.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
