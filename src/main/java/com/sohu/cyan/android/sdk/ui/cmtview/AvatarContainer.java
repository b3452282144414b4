/*
 * Wraps one ImageView, tagged with avatarId, in a black RelativeLayout that centers it both
 * horizontally and vertically; callers reach the image through that id to fill it.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AvatarContainer extends RelativeLayout {
	public static int avatarId = 9016;

	public AvatarContainer(Context context) {
		super(context);
		ImageView avatar = new ImageView(context);
		// No field keeps the ImageView, so this id is the only way to reach it after construction.
		avatar.setId(avatarId);
		LayoutParams layoutParams =  new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.addView(avatar, layoutParams);
		this.setBackgroundColor(Color.BLACK);
	}

}
