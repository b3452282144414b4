/*
 * Reads text aloud with the iFlytek SpeechSynthesizer one segment at a time. setText splits the
 * text into a list, and speakNext starts the segment at segmentIndex and advances the index. The
 * listener's onCompleted chains the next segment until isDone; it then marks the text finished and
 * posts an EventBus message. The flags active, playing and finished record state for callers.
 * pause, resume and stop control the engine, and stop also destroys it and rewinds the index. The
 * expected order is construct, setText, then speakNext.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.os.Bundle;

import com.drabetro.common.EventMessage;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Function:科大讯飞
 *
 */
public class SpeechHelper {
    private SpeechSynthesizer synthesizer;
    /**
     * Static, so all instances share it; a change affects only later setText calls.
     */
    public static int segmentLength = 500;
    private boolean active = false, playing = false, finished = false;
    private List<String> segments = new ArrayList<>();
    private int segmentIndex = 0;

    public SpeechHelper(Context context) {
        initEngine(context);
    }

    public void initEngine(Context context) {
        // 应用程序间唯一ID
        String id = "appid=YOUR_IFLYTEK_APPID";
        SpeechUtility.createUtility(context, id);
        // If creation fails, the field stays null and speakNext, resume, pause and stop do nothing
        // with the engine.
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        if (synthesizer == null) return;
        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("voice_name", "xiaoyu");
        synthesizer.setParameter("speed", "50");
        synthesizer.setParameter("pitch", "50");
        synthesizer.setParameter("volume", "50");
        synthesizer.setParameter("stream_type", "3");
    }

    public void speakNext() {
        // Returns early when there is no engine, no segments or an empty current segment. The
        // flags are set whatever code startSpeaking returns; the code is only logged.
        if (synthesizer == null || segments == null || segments.size() <= 0
                || StringUtils.isEmpty(segments.get(segmentIndex))) return;

        int code = synthesizer.startSpeaking(segments.get(segmentIndex), listener);
        active = true;
        playing = true;
        finished = false;
        LogUtils.error("speech", "code=" + code);
        // Advancing after the start means isDone, checked when this segment completes, asks
        // whether any segment is left. With 3 segments, the index reaches 3 as the last one
        // starts.
        segmentIndex++;
    }

    public void resume() {
        // Resumes only if speech has started since the last stop.
        if (synthesizer != null && active) {
            synthesizer.resumeSpeaking();
            playing = true;

        }
    }

    public void pause() {
        if (synthesizer != null) {
            synthesizer.pauseSpeaking();
            playing = false;
        }
    }

    public void stop() {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
            active = false;
            playing = false;
        }
        // Runs even without an engine; the segment list is kept.
        resetIndex();
    }

    public void resetIndex() {
        segmentIndex = 0;
    }

    /**
     * 是否已加载Text
     */
    public boolean isActive() {
        return active;
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return playing;
    }

    public void setText(String text) {
        segments = StringUtils.splitStringToList(text, segmentLength);
    }

    public boolean isDone() {
        return segments == null || segmentIndex >= segments.size();
    }

    /**
     * 是否已播放完全部文本
     */
    public boolean isCompleted() {
        return finished;
    }

    private SynthesizerListener listener = new SynthesizerListener() {
        // 播放开始回调
        public void onSpeakBegin() {
        }

        // 暂停播放
        public void onSpeakPaused() {

        }

        // 唤醒播放
        public void onSpeakResumed() {

        }

        // 实时显示音频播放输出位置
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        // 会话事件
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        // 缓冲事件 表示缓冲进度
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        // 播放到尾端
        public void onCompleted(SpeechError error) {
            if (isDone()) {
                playing = false;
                finished = true;
                // 3: speech event tag, 102: play completed
                EventBus.getDefault().post(new EventMessage(3, 102));
            } else {
                speakNext();
                playing = true;
            }
        }
    };
}
