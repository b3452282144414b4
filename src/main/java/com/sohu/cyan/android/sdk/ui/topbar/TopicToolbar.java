/*
 * A horizontal bar with padding and a configured background that draws a top border. Through
 * loadComments it asks the SDK for a topic and fills its child views with the result. The children
 * with ids 9001, 9002 and 9004 must already be in the bar when the response arrives, because
 * renderTopic casts them to CommentCountView, CommentEditButton and ViewCommentButton and calls
 * them directly.
 */
package com.sohu.cyan.android.sdk.ui.topbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sohu.cyan.android.sdk.util.DisplayUtil;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

public class TopicToolbar extends LinearLayout {
	public TopicToolbar(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.setPadding(DisplayUtil.dpToPx(context, 15), DisplayUtil.dpToPx(context, 12.5f), DisplayUtil.dpToPx(context, 15), DisplayUtil.dpToPx(context, 12.5f));
		this.setBackgroundColor(CyanSdk.config.ui.toolbar_bg);
	}

	/**
	 * This Paint is kept in a field and reconfigured on each draw, so no new Paint is allocated
	 * per frame.
	 */
	Paint dividerPaint = new Paint();
	
	@Override
	protected void onDraw(Canvas canvas) {
		int lineWidth = DisplayUtil.dpToPx(this.getContext(), 1f);
		dividerPaint.setStyle(Paint.Style.STROKE);
		dividerPaint.setStrokeWidth(lineWidth);
		dividerPaint.setColor(CyanSdk.config.ui.toolbar_border);
		super.onDraw(canvas);
		// The border uses the configured color. Drawn at y = 0, only the lower half of the stroke
		// falls inside the bar.
		canvas.drawLine(0, 0, this.getWidth() - 1, 0, dividerPaint);
	}
	
	public void loadComments(final String sourceId, String sourceUrl, final String title) {
		// The result arrives through the listener; the fixed null, 0 and "" arguments are passed
		// as they stand.
		CyanSdk.getInstance(getContext()).loadTopic(sourceId, sourceUrl,title, null, 0, 0, null, "", 0,0, new CyanRequestListener() {
	
			@Override
			public void onRequestSucceeded(Object result) {
				TopicLoadResp resp = (TopicLoadResp) result;
				// Here "this" is the anonymous listener, whose own renderTopic method does the
				// work.
				this.renderTopic(resp);
			}
			
			public void renderTopic(TopicLoadResp resp) {
				CommentEditButton editButton = (CommentEditButton) TopicToolbar.this.findViewById(9002);
				CommentCountView commentCountTextView = (CommentCountView) TopicToolbar.this.findViewById(9001);
				ViewCommentButton viewCommentButton = (ViewCommentButton) findViewById(9004);
				// cmt_sum fills the count view, topic_id is bound to the edit button, and the
				// captured sourceId and title go to the view button.
				commentCountTextView.setText(String.valueOf(resp.cmt_sum));
				editButton.bindCommentId(resp.topic_id);
                viewCommentButton.bindComment(sourceId, title);

			}
	
			@Override
			public void onRequestFailed(CyanException e) {
				// On failure the only response is a short toast showing the exception's error_msg.
				Toast.makeText(getContext(), e.error_msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
