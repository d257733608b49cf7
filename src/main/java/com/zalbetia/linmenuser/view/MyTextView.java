package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose letter spacing is given in pixels (the platform takes ems), as the goods detail
 * page computes it to spread a label over a fixed width.
 */
public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A spacing that is not a finite positive number (e.g. for a two-letter label) means none. */
	@Override
	public void setLetterSpacing(float pixels) {
		boolean valid = pixels > 0 && !Float.isInfinite(pixels) && getTextSize() > 0;
		// Pixels are converted to ems, so 6 px at a 24 px text size gives 0.25. NaN also fails the
		// pixels > 0 test.
		super.setLetterSpacing(valid ? pixels / getTextSize() : 0);
	}
}
