/*
 * Stand-in for the iFlytek cloud speech synthesizer (the service is not served and there is no
 * audio device here). It accepts parameters and "speaks" a text by logging it and reporting begin,
 * progress and completion to the listener on the main thread; a pause holds the completion until
 * resume, stop drops it, and a destroyed synthesizer speaks no more.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String TAG = "SpeechSynthesizer";
    /** Returned by startSpeaking once the synthesizer is destroyed. */
    public static final int ERROR_ENGINE_DESTROYED = 21003;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private SynthesizerListener listener;
    private Runnable completion;
    private boolean paused;
    private boolean destroyed;

    /**
     * initListener is not called by this stand-in.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, Object initListener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        if (destroyed) {
            return ERROR_ENGINE_DESTROYED;
        }
        stopSpeaking();
        this.listener = listener;
        Log.i(TAG, "speak " + parameters.get("voice_name") + ": " + text);
        completion = new Runnable() {
            @Override
            public void run() {
                completion = null;
                listener.onSpeakProgress(100, 0, text.length());
                listener.onCompleted(null);
            }
        };
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        });
        handler.post(completion);
        return 0;
    }

    public void pauseSpeaking() {
        if (completion != null && !paused) {
            paused = true;
            handler.removeCallbacks(completion);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (completion != null && paused) {
            paused = false;
            listener.onSpeakResumed();
            handler.post(completion);
        }
    }

    public void stopSpeaking() {
        if (completion != null) {
            handler.removeCallbacks(completion);
            completion = null;
        }
        paused = false;
    }

    public boolean destroy() {
        stopSpeaking();
        destroyed = true;
        return true;
    }
}
