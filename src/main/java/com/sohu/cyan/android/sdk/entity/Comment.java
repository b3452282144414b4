package com.sohu.cyan.android.sdk.entity;

/**
 * One comment of a topic, as the comment server sends it.
 */
public class Comment {
    public long comment_id;
    public String nickname;
    public String content;
    public long create_time;
    public int support_count;
    /** The commenter's rating of the topic, in stars. */
    public int score;
}
