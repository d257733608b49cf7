package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalbetia.linmenuser.view.FlowLayout.FlowLayout;

/**
 * Group of property value views, laid out in wrapping lines.
 */
public class MyViewGroup extends FlowLayout {

	/**
	 * All layout comes from FlowLayout, and children keep their margins.
	 */
	public MyViewGroup(Context context) {
		super(context);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
