/*
 * A Button whose background is a ShapeDrawable built on the inner PillShape, which fills a
 * small-radius rounded rectangle in fillColor; the text color comes from the constructor.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.widget.Button;

import com.sohu.cyan.android.sdk.util.DisplayUtil;

public class ColorPillButton extends Button {
	private int fillColor;
	public ColorPillButton(Context context, int fillColor, int textColor) {
		super(context);
		this.fillColor = fillColor;
		this.setBackgroundDrawable(new ShapeDrawable(new PillShape()));
		this.setTextColor(textColor);
	}
	
	/**
	 * This is a non-static inner class so that draw can read fillColor and the button's context.
	 */
	private class PillShape extends Shape {
		public void draw(Canvas canvas, Paint paint) {
			int lineWidth = DisplayUtil.dpToPx(getContext(), 1f);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			paint.setStrokeWidth(lineWidth);
			// The rectangle is inset by 1dp on every side. On a 100x40 canvas at 2px per dp it
			// spans (2,2) to (98,38), and its corners use a 2dp radius.
			Rect r2 = new Rect(lineWidth, lineWidth, canvas.getWidth() - lineWidth, canvas.getHeight() - lineWidth);
			RectF r2f = new RectF(r2);
			canvas.drawRoundRect(r2f, DisplayUtil.dpToPx(getContext(), 2f), DisplayUtil.dpToPx(getContext(), 2f), paint);
		}
	}
}
