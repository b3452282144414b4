package com.drabetro.common;

/**
 * An event posted on the EventBus: tag names the sender's area, what the event.
 */
public class EventMessage {
    public int tag;
    public int what;

    /**
     * Both values are plain ints whose meanings are agreed between senders and receivers.
     */
    public EventMessage(int tag, int what) {
        this.tag = tag;
        this.what = what;
    }
}
