package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.model.MyDateBean;

/**
 * One time cell of DateChoseDialog: the time text (green and framed when selected) and a line
 * across it, shown for times that cannot be chosen. The dialog fills the public fields.
 */
public class TimeView extends FrameLayout {

	public int pagers;
	public int index;
	public MyDateBean.OptionTime optionTime;
	public View view_line;
	public TextView tv_time;

	/**
	 * Both children fill the cell. The selected state turns tv_time's text green and shows the
	 * rounded frame; unselected, there is no frame.
	 */
	public TimeView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		int m = (int) (6 * density);
		tv_time = new TextView(context);
		tv_time.setGravity(Gravity.CENTER);
		tv_time.setTextSize(14);
		int green = Color.parseColor("#2dcf8d");
		tv_time.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { green, Color.parseColor("#4c4c4c") }));
		GradientDrawable frame = new GradientDrawable();
		// Stroke and strike line are at least one pixel thick: at density 0.75 they are 1 px, at
		// 2.625 they are 2 px.
		frame.setStroke((int) Math.max(1, density), green);
		frame.setCornerRadius(3 * density);
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_selected }, frame);
		tv_time.setBackground(bg);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(m, m, m, m);
		addView(tv_time, lp);

		view_line = new View(context);
		view_line.setBackgroundColor(Color.parseColor("#c5c5c5"));
		view_line.setVisibility(GONE);
		LayoutParams line = new LayoutParams(LayoutParams.MATCH_PARENT, (int) Math.max(1, density), Gravity.CENTER_VERTICAL);
		// The strike line is inset 3 * m on each side, which is 18 dp, three times the text's 6 dp
		// margin.
		line.setMargins(3 * m, 0, 3 * m, 0);
		addView(view_line, line);
	}
}
