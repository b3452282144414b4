/*
 * Robolectric tests of SpeechHelper that read the texts spoken from the log written under
 * SpeechSynthesizer's tag. The first segment is spoken as soon as speakNext is called, and the
 * rest only once the main looper idles. After the last segment a completion EventMessage is posted
 * on the default EventBus, which this test receives through onEvent. The tests also cover pause
 * and resume, stopping and speaking again after re-init, and empty text.
 */
package com.drabetro.cloud.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drabetro.common.EventMessage;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class SpeechHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    public final List<EventMessage> events = new ArrayList<>();

    /**
     * EventBus subscriber method; collects every posted EventMessage.
     */
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    @After
    public void tearDown() {
        // Unregisters after each test, since only the first test registers.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each log line holds the spoken text after the first ": ", so that prefix is cut off.
     */
    private static List<String> spoken() {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SpeechSynthesizer.TAG)) {
            texts.add(item.msg.substring(item.msg.indexOf(": ") + 2));
        }
        return texts;
    }

    @Test
    public void speaksTheSegmentsInOrderThenPostsCompletion() {
        EventBus.getDefault().register(this);
        SpeechHelper helper = new SpeechHelper(context);
        StringBuilder text = new StringBuilder();
        // i / 500 gives 500 'a', 500 'b' and 200 'c', so each expected 500-character segment
        // boundary falls on a change of letter.
        for (int i = 0; i < 1200; i++) {
            text.append((char) ('a' + i / 500));
        }
        helper.setText(text.toString());
        // Only the first segment is spoken before the looper runs.
        helper.speakNext();
        assertEquals(1, spoken().size());
        assertTrue(helper.isPlaying());
        assertFalse(helper.isCompleted());
        assertTrue(events.isEmpty());

        // Idling the main looper speaks the remaining two segments and completes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, spoken().size());
        assertEquals(text.substring(0, 500), spoken().get(0));
        assertEquals(text.substring(500, 1000), spoken().get(1));
        assertEquals(text.substring(1000), spoken().get(2));
        assertTrue(helper.isCompleted());
        assertFalse(helper.isPlaying());
        assertEquals(1, events.size());
        // The completion event carries tag 3 and what 102.
        assertEquals(3, events.get(0).tag);
        assertEquals(102, events.get(0).what);
    }

    @Test
    public void pauseResumeAndStop() {
        SpeechHelper helper = new SpeechHelper(context);
        helper.setText("first");
        helper.speakNext();
        // While paused, idling the looper must not finish the text.
        helper.pause();
        assertFalse(helper.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(helper.isCompleted());
        helper.resume();
        assertTrue(helper.isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isCompleted());

        // After stop and a new engine, speakNext speaks the same text again from its start.
        helper.stop();
        assertFalse(helper.isActive());
        helper.initEngine(context);
        helper.speakNext();
        assertEquals("[first, first]", spoken().toString());
    }

    @Test
    public void anEmptyTextSpeaksNothing() {
        SpeechHelper helper = new SpeechHelper(context);
        // Empty text leaves the helper inactive and speaks nothing.
        helper.setText("");
        helper.speakNext();
        assertFalse(helper.isActive());
        assertTrue(spoken().isEmpty());
    }
}
