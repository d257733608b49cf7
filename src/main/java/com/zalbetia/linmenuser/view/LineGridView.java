package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that draws thin grey lines between its cells.
 */
public class LineGridView extends GridView {

	private final Paint paint = new Paint();

	public LineGridView(Context context) {
		this(context, null);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xffe5e5e5);
		paint.setStrokeWidth(1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The lines are drawn after the children so they lie on top.
		super.dispatchDraw(canvas);
		// getNumColumns can be 0 or negative before layout; keeping it at least 1 keeps the modulo
		// valid.
		int columns = Math.max(1, getNumColumns());
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			// Each cell gets its bottom line, and a right line unless it ends the row.
			canvas.drawLine(c.getLeft(), c.getBottom(), c.getRight(), c.getBottom(), paint);
			// With 3 columns, children 2, 5 and 8 get no right line.
			if ((i + 1) % columns != 0) {
				canvas.drawLine(c.getRight(), c.getTop(), c.getRight(), c.getBottom(), paint);
			}
		}
	}
}
