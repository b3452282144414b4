/*
 * An icon button for the top bar: a 35x30dp RelativeLayout with id 9004, so TopicToolbar can find
 * it. It holds a borderless 30dp ImageButton showing the SDK's ico01 bitmap. Clicks do nothing
 * until bindComment sets a listener that opens the SDK's comment view for a source id and title.
 */
package com.sohu.cyan.android.sdk.ui.topbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.cyan.android.sdk.util.DisplayUtil;
import com.sohu.cyan.android.sdk.api.CyanSdk;

@SuppressLint("ViewConstructor")
public class ViewCommentButton extends RelativeLayout {

    private ImageButton button;

    public ViewCommentButton (Context context, String sourceId, String title){
        super(context);
        this.setId(9004);
        LayoutParams thisParams =  new LayoutParams(DisplayUtil.dpToPx(context, 35f), DisplayUtil.dpToPx(context, 30f));
        // The 27.5dp left margin separates this button from the sibling before it in the toolbar.
        thisParams.setMargins(DisplayUtil.dpToPx(context,27.5f), 0,0,0);
        setLayoutParams(thisParams);

        button = new ImageButton(context);
        LayoutParams buttonParams = new LayoutParams(DisplayUtil.dpToPx(context, 30f), DisplayUtil.dpToPx(context, 30f));
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        button.setAdjustViewBounds(true);
        button.setPadding(DisplayUtil.dpToPx(context, 2), DisplayUtil.dpToPx(context, 2), DisplayUtil.dpToPx(context, 2), DisplayUtil.dpToPx(context, 2));
        // With 2dp padding the bitmap has a 26dp square; CENTER_INSIDE scales it down to fit there
        // but never enlarges it.
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        button.setLayoutParams(buttonParams);
        button.setImageBitmap(CyanSdk.ico01);
        // Resource 0 clears the default button background, so only the bitmap shows.
        button.setBackgroundResource(0);

        this.setPadding(DisplayUtil.dpToPx(context, 2.5f), 0, DisplayUtil.dpToPx(context, 2.5f), 0);
        this.addView(button);
    }


    /**
     * The listener goes on the inner ImageButton, not on this layout; calling again replaces it.
     */
    public void bindComment(final String sourceId, final String title) {
        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CyanSdk.getInstance(getContext()).viewComment(sourceId, title, getContext());
            }
        });
    }
}
