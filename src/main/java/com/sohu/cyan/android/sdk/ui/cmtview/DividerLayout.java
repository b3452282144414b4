/*
 * A white LinearLayout that can draw a 1dp light gray line: along the top edge for position 0,
 * along the bottom edge for position 3, and no line for any other value.
 */
package com.sohu.cyan.android.sdk.ui.cmtview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.sohu.cyan.android.sdk.util.DisplayUtil;

public class DividerLayout extends LinearLayout {

	/**
	 * Only the values 0 and 3 have any effect in onDraw.
	 */
	private int position;

	public DividerLayout(Context context, int position) {
		super(context);
		this.position = position;
		this.setBackgroundColor(Color.WHITE);
	}
	
	Paint dividerPaint = new Paint();
	
	@Override
	protected void onDraw(Canvas canvas) {
		int lineWidth = DisplayUtil.dpToPx(this.getContext(), 1f);
		dividerPaint.setStyle(Paint.Style.STROKE);
		dividerPaint.setStrokeWidth(lineWidth);
		dividerPaint.setColor(Color.rgb(Integer.parseInt("ED", 16), Integer.parseInt("ED", 16), Integer.parseInt("ED", 16)));
		super.onDraw(canvas);

		switch(position){
		case 0:
			// At y = 0 only the lower half of the stroke falls inside the view.
			canvas.drawLine(0, 0, this.getWidth()-1, 0, dividerPaint);
			break;
		case 3:
			canvas.drawLine(0, this.getHeight(), this.getWidth()-1, this.getHeight(), dividerPaint);
			break;
		}
		
	}
}
