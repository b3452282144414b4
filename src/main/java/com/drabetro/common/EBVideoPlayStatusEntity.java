package com.drabetro.common;

/**
 * Posted by a player when its playback starts (status 1), so that the other players pause.
 */
public class EBVideoPlayStatusEntity {
    public int status;
    public String url;

    /**
     * url tells receivers which player started playing.
     */
    public EBVideoPlayStatusEntity(int status, String url) {
        this.status = status;
        this.url = url;
    }
}
