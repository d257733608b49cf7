/*
 * Clips the image's normal drawing to a rounded rectangle covering the whole view, rebuilt on each
 * draw from the current size and screen density.
 */
package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a rectangle with rounded corners (6dp).
 */
public class RoundImageView extends ImageView {

	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = 6 * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, r, r, Path.Direction.CW);
		// save and restore limit the clip to this view's own drawing.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
