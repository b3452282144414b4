/*
 * Builds a light gray header with three parts: a bold name at the top left, a bold translucent
 * time at the top right, and an underlined content text below the name that spans the full width.
 * Callers find the children later by the three static ids. Margins and paddings here are raw
 * pixels, while text sizes are in dp.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommentHeaderView extends RelativeLayout {
	public static int nameViewId = 9011;
	public static int timeViewId = 9012;
	public static int contentViewId = 9013;

	public CommentHeaderView(Context context) {
		super(context);
		
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView name = new TextView(context);
		name.setId(CommentHeaderView.nameViewId);
		
		TextView time = new TextView(context);
		time.setId(CommentHeaderView.timeViewId);
		
		BottomLineTextView title = new BottomLineTextView(context, 0x25808080, 1);
		title.setId(CommentHeaderView.contentViewId);
		
		LayoutParams nameLayoutParams =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// These are raw pixel margins: 10px on the left and 15px above and below.
		nameLayoutParams.setMargins(10, 15, 0, 15);
		nameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		nameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
		name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// Fake bold is applied on top of the bold typeface and thickens the strokes in the paint
		// itself.
		name.getPaint().setFakeBoldText(true);
		this.addView(name, nameLayoutParams);
		
		LayoutParams timeLayoutParams =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeLayoutParams.setMargins(0, 5, 20, 0);
		timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		timeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
		time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		time.getPaint().setFakeBoldText(true);
		// 0x50808080 is gray with partial alpha.
		time.setTextColor(0x50808080);
		this.addView(time, timeLayoutParams);
	
		LayoutParams titleLayoutParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleLayoutParams.setMargins(10, 15, 10, 15);

		// The BELOW rule works because the name view is a sibling in this layout, added above.
		titleLayoutParams.addRule(RelativeLayout.BELOW, CommentHeaderView.nameViewId);
		// The 10px bottom padding keeps the text off the underline that BottomLineTextView draws.
		title.setPadding(0, 0, 0, 10);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
		this.addView(title, titleLayoutParams);
		
		this.setBackgroundColor(0xfff6f6f6);
	}
}
