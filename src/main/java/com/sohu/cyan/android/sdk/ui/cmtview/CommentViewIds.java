/*
 * A public, mutable view id for the topic title of the comment views.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

public class CommentViewIds {
    public static int topicTitleId = 9018;
}
