package com.drabetro.common;

/**
 * Posted by the audio player: status 1 playing, 2 paused, 3 completed, for url.
 */
public class EBAudioPlayStatusEntity {
    public int status;
    public String url;

    /**
     * Fields are public and set only here; there are no setters.
     */
    public EBAudioPlayStatusEntity(int status, String url) {
        this.status = status;
        this.url = url;
    }
}
