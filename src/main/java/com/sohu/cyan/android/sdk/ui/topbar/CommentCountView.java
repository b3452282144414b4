/*
 * A gray, centred count label that starts at "0", is 30 dp tall with a 10 dp left margin, and sets
 * its own id.
 */
package com.sohu.cyan.android.sdk.ui.topbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.util.DisplayUtil;

/**
 * The topic's comment count in the toolbar; TopicToolbar finds it by id 9001.
 */
public class CommentCountView extends TextView {

    public CommentCountView(Context context) {
        super(context);
        setId(9001);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setText("0");
        // These are LinearLayout parameters, so the view is meant for a LinearLayout parent; its
        // width wraps the count.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                DisplayUtil.dpToPx(context, 30f));
        params.setMargins(DisplayUtil.dpToPx(context, 10f), 0, 0, 0);
        setLayoutParams(params);
    }
}
