/*
 * Keeps a row of dots in step with a ViewPager. setViewPager makes this row the pager's page
 * change listener, builds one dot per adapter page and colours them. Each page change recolours
 * every dot, and a dot's click shows its page.
 */
package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of dots, one for each page of a ViewPager, with the shown page's dot in green. Tapping a dot
 * shows its page.
 */
public class MyIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager pager;

	public MyIndicator(Context context) {
		this(context, null);
	}

	public MyIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/** Binds to the pager and its current adapter; call again after the adapter changes. */
	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// This replaces any page change listener the pager already had.
		pager.setOnPageChangeListener(this);
		removeAllViews();
		int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		float density = getResources().getDisplayMetrics().density;
		int size = (int) (8 * density), pad = (int) (6 * density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(pad, pad, pad, pad);
			// The index is copied to a final local so each click listener captures its own dot's
			// page.
			final int page = i;
			dot.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(page);
				}
			});
			addView(dot, lp);
		}
		// Registering does not fire a page change, so the dots are coloured for the page already
		// shown.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		// A position outside 0 to count - 1 leaves every dot grey.
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(Color.parseColor(i == position ? "#2dcf8d" : "#d8d8d8"));
			getChildAt(i).setBackground(d);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
