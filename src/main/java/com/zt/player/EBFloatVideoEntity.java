package com.zt.player;

/**
 * An order to FloatVideoService about the tiny window of ijkVideoView: 1386 open it, 1387 back to
 * the page, 1388 back to tiny, 1389 close it, 1390 full screen, 1391 hide, 1392 show.
 */
public class EBFloatVideoEntity {
    /**
     * One of the codes 1386 to 1392 in the class comment.
     */
    public int type;
    public StandardIjkVideoView ijkVideoView;

    public EBFloatVideoEntity(int type, StandardIjkVideoView ijkVideoView) {
        this.type = type;
        this.ijkVideoView = ijkVideoView;
    }
}
