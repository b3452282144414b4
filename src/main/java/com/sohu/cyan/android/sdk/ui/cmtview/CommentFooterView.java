/*
 * Builds a white, full-width footer made of a BottomLineTextView body with a faint 1dp underline
 * and a small gray title pinned to the body's bottom-right corner. The body is added first because
 * the title's ALIGN_BOTTOM rule refers to bodyViewId. The three id values equal those in
 * CommentHeaderView, so findViewById only tells them apart when it is called on one of these
 * views.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.util.DisplayUtil;

public class CommentFooterView extends RelativeLayout {
	public static int titleViewId = 9011;
	public static int subtitleViewId = 9012;
	public static int bodyViewId = 9013;

	public CommentFooterView(Context context) {
		super(context);
		
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView title = new TextView(context);
		title.setId(CommentFooterView.titleViewId);
		
		TextView subtitle = new TextView(context);
		subtitle.setId(CommentFooterView.subtitleViewId);
		
		// 0x25808080 is gray with low alpha, which gives a faint divider.
		BottomLineTextView body = new BottomLineTextView(context, 0x25808080, 1);
		body.setId(CommentFooterView.bodyViewId);
		
		LayoutParams bodyLayoutParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The 20dp bottom padding leaves room for the title, which overlaps the lower right of the
		// body.
		body.setPadding(DisplayUtil.dpToPx(context, 10), DisplayUtil.dpToPx(context, 8), 0, DisplayUtil.dpToPx(context, 20));
		this.addView(body, bodyLayoutParams);
		
		LayoutParams titleLayoutParams =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// These margins keep the title 5dp off the parent's right edge and 5dp above the body's
		// bottom edge.
		titleLayoutParams.setMargins(0, 0, DisplayUtil.dpToPx(context, 5), DisplayUtil.dpToPx(context, 5));
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, CommentFooterView.bodyViewId);
		
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
		title.setTextColor(Color.GRAY);
		
		this.addView(title, titleLayoutParams);
		
		this.setBackgroundColor(Color.WHITE);
	}
}
