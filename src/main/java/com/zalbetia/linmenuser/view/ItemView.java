/*
 * Builds a menu item in code: a 30dp square icon over a centred 13sp caption, stacked and centred.
 * Callers fill the public image and text fields.
 */
package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 菜单项: an icon above its name, centred in the item.
 */
public class ItemView extends LinearLayout {

	public TextView text;
	public ImageView image;

	public ItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int size = (int) (30 * getResources().getDisplayMetrics().density);
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(image, new LayoutParams(size, size));
		text = new TextView(context);
		text.setTextSize(13);
		text.setTextColor(Color.parseColor("#4c4c4c"));
		text.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The caption sits a quarter of the icon size below it; at density 1 that is 30 / 4 = 7
		// px.
		lp.topMargin = size / 4;
		addView(text, lp);
	}
}
