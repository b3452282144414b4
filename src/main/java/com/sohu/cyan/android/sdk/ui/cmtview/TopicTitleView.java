/*
 * A list-item header that shows a topic title in bold 18dp text with a 3dp underline; both the
 * text and the line use CyanSdk.config.ui.list_title. Callers find the title later through
 * CommentViewIds.topicTitleId.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.sohu.cyan.android.sdk.api.CyanSdk;

public class TopicTitleView extends LinearLayout {
	public TopicTitleView(Context context) {
		super(context);
		// AbsListView.LayoutParams are used because this view is placed into a list as an item.
		AbsListView.LayoutParams clp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(clp);
		
		BottomLineTextView title = new BottomLineTextView(context, CyanSdk.config.ui.list_title, 3);
		title.setId(CommentViewIds.topicTitleId);
		LayoutParams titleParams =  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// This is a 20px raw right margin. The 30px vertical padding below keeps the text clear of
		// the underline.
		titleParams.setMargins(0, 0, 20, 0);
		title.setPadding(0, 30, 0, 30);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
		title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		title.getPaint().setFakeBoldText(true);

        title.setTextColor(CyanSdk.config.ui.list_title);

		title.setLayoutParams(titleParams);
		this.addView(title);
	}
}
