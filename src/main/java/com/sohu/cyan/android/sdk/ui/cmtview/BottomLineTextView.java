/*
 * A TextView that draws a horizontal line along its bottom edge, in the color and dp thickness
 * given to the constructor, beneath its own text.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.util.DisplayUtil;

public class BottomLineTextView extends TextView {
	private int lineColor;
	private int lineWidth;

	public BottomLineTextView(Context context, int lineColor, int lineWidth) {
		super(context);
		this.lineColor = lineColor;
		this.lineWidth = lineWidth;
	}
	
	protected void onDraw(Canvas canvas) {
		Paint linePaint = new Paint();
		// lineWidth is in dp and is converted on every draw; a value of 1 becomes one pixel at
		// density 1.
		linePaint.setStrokeWidth(DisplayUtil.dpToPx(this.getContext(), lineWidth));
		linePaint.setColor(lineColor);
		// The line is drawn before super.onDraw so the text paints over it. The stroke is centered
		// on y = height, so only its upper half lands inside the view.
		canvas.drawLine(0, this.getHeight(), this.getWidth(), this.getHeight(), linePaint);
		super.onDraw(canvas);
	}
}
