package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

/**
 * A loaded topic: its id, its comment count and its latest comments.
 */
public class TopicLoadResp {
    public long topic_id;
    /**
     * The total count. comments holds only the latest ones, so its size can be smaller.
     */
    public int cmt_sum;
    public List<Comment> comments;
}
