/*
 * A top-bar Button drawn to look like an empty input field: a light gray rounded outline around a
 * white fill, with fixed gray text aligned left. It takes id 9002 so that TopicToolbar can find
 * it. Clicks do nothing until bindCommentId attaches a listener that opens the SDK's comment
 * editor for the given id.
 */
package com.sohu.cyan.android.sdk.ui.topbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sohu.cyan.android.sdk.util.DisplayUtil;
import com.sohu.cyan.android.sdk.api.CyanSdk;

@SuppressLint("ViewConstructor")
public class CommentEditButton extends Button {
	
	public CommentEditButton (Context context){
		super(context);
		// TopicToolbar's renderTopic looks this button up by this exact id.
		this.setId(9002);

		this.setBackgroundDrawable(new ShapeDrawable(new ButtonBackgroundShape()));

		this.setText("我来说两句");
		this.setTextColor(Color.rgb(Integer.parseInt("DA", 16),
				Integer.parseInt("DA", 16), Integer.parseInt("DA", 16)));
		this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Zero width with weight 2 lets a horizontal LinearLayout parent give it twice the
		// leftover space of a weight-1 sibling; the height is fixed at 30dp.
		LinearLayout.LayoutParams commentEditButtonLayoutParams = new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(context, 30f), 2f);
		this.setLayoutParams(commentEditButtonLayoutParams);

        // No unit is given, so 16 is read as sp.
        this.setTextSize(16f);
		this.setPadding(DisplayUtil.dpToPx(context,10f), 0, DisplayUtil.dpToPx(context,5f) , 0);
	}

    /**
     * Each call replaces any earlier listener. editComment always receives this id with fixed 0L
     * and null arguments.
     */
    public void bindCommentId(final long commentId) {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CyanSdk.getInstance(getContext()).editComment(getContext(), commentId, 0L, null);
            }
        });
    }
	
	private class ButtonBackgroundShape extends Shape {

        @Override
        public void draw(Canvas canvas, Paint paint) {
            int lineWidth = DisplayUtil.dpToPx(getContext(), 1f);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineWidth);
            paint.setColor(Color.rgb(Integer.parseInt("DA", 16), Integer.parseInt("DA", 16), Integer.parseInt("DA", 16)));
            // For example, with lineWidth 2 on a 100x60 canvas the outline rectangle is (2,2) to
            // (98,58), and the stroke centered on it covers 1 to 3 on each side.
            Rect r2 = new Rect(lineWidth, lineWidth, canvas.getWidth() - lineWidth, canvas.getHeight() - lineWidth);

            canvas.drawRoundRect(new RectF(r2), lineWidth, lineWidth, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // The white fill is inset twice as far, (4,4) to (96,56) in the same example, so it
            // starts just past the stroke and leaves the gray border visible.
            Rect r3 = new Rect(lineWidth * 2, lineWidth * 2, canvas.getWidth() - lineWidth * 2, canvas.getHeight() - lineWidth * 2);
            canvas.drawRoundRect(new RectF(r3), lineWidth, lineWidth, paint);
        }
	}
	
}
