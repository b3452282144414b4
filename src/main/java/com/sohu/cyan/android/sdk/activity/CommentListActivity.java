/*
 * Shows one topic's comments. It builds a ListView with the title as its header, asks CyanSdk to
 * load the topic by source id, and refills the rows from the answer. The adapter reads the shared
 * comments list directly. That list should change only on the main thread, followed by
 * notifyDataSetChanged, as the load callback does.
 */
package com.sohu.cyan.android.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.ui.cmtview.CommentItemView;
import com.sohu.cyan.android.sdk.ui.cmtview.CommentViewIds;
import com.sohu.cyan.android.sdk.ui.cmtview.TopicTitleView;
import com.sohu.cyan.android.sdk.util.EmojiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a topic: its title over one CommentItemView a comment.
 */
public class CommentListActivity extends Activity {
    public static final String EXTRA_SOURCE_ID = "source_id";
    public static final String EXTRA_TITLE = "title";
    /**
     * Backing list of the adapter; each successful load replaces its whole content.
     */
    private final List<Comment> comments = new ArrayList<>();
    private final CommentAdapter adapter = new CommentAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same title labels the header and is sent so the server can create the topic if it
        // does not exist yet.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ListView listView = new ListView(this);
        TopicTitleView titleView = new TopicTitleView(this);
        ((TextView) titleView.findViewById(CommentViewIds.topicTitleId)).setText(title);
        listView.addHeaderView(titleView);
        listView.setAdapter(adapter);
        setContentView(listView);
        // Asks for 30 comments a page, 0 hot ones, depth 1 and 0 sub-replies. CyanSdk.put leaves
        // out the null url, category and order and the empty style. Zero counts are still sent, as
        // "0".
        CyanSdk.getInstance(this).loadTopic(getIntent().getStringExtra(EXTRA_SOURCE_ID), null, title, null, 30, 0,
                null, "", 1, 0, new CyanRequestListener<TopicLoadResp>() {
                    @Override
                    public void onRequestSucceeded(TopicLoadResp result) {
                        // Cleared first so that a repeated load replaces the rows instead of
                        // appending duplicates. A null comments field leaves the list empty.
                        comments.clear();
                        if (result.comments != null) {
                            comments.addAll(result.comments);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        Toast.makeText(CommentListActivity.this, e.error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Comment getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id can point to a different comment after a reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView;
            // Only a fresh row gets the extra content view. A recycled convertView already has it,
            // and adding it again would stack duplicates.
            if (item == null) {
                item = new CommentItemView(CommentListActivity.this);
                // the row has no text view for the comment itself: it goes under the nickname
                TextView content = new TextView(CommentListActivity.this);
                content.setId(CommentItemView.contentId);
                ((ViewGroup) item.findViewById(CommentItemView.replyListId)).addView(content);
            }
            // Every field is rewritten for each position, because a recycled row still shows the
            // previous comment's values.
            Comment comment = getItem(position);
            ((TextView) item.findViewById(CommentItemView.nicknameViewId)).setText(comment.nickname);
            ((TextView) item.findViewById(CommentItemView.contentId))
                    .setText(EmojiHelper.convertEmojiText(comment.content, CommentListActivity.this));
            ((TextView) item.findViewById(CommentItemView.dateViewId)).setText(DateFormat.format("MM-dd HH:mm", comment.create_time));
            ((TextView) item.findViewById(CommentItemView.voteViewId)).setText(String.valueOf(comment.support_count));
            // A row may have no rating bar, so the score is set only when one exists.
            RatingBar ratingBar = (RatingBar) item.findViewById(CommentItemView.ratingBarId);
            if (ratingBar != null) {
                ratingBar.setRating(comment.score);
            }
            return item;
        }
    }
}
