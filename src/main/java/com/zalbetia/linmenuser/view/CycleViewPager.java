package com.zalbetia.linmenuser.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图 pager that wraps around. setCurrentItem counts pages from 1 (0 is the page before the
 * first), so the carousels' auto-advance setCurrentItem(selected + 2) shows the next page and the
 * first again after the last. Page change listeners get the shown page's index from 0.
 */
public class CycleViewPager extends ViewPager {

	public CycleViewPager(Context context) {
		super(context);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item) {
		int count = getAdapter() == null ? 0 : getAdapter().getCount();
		// Without pages the call is ignored.
		if (count > 0) {
			// The item is shifted by one and wrapped. With 3 pages, 1 shows page 0, 0 shows page 2
			// and 4 shows page 0.
			super.setCurrentItem(((item - 1) % count + count) % count);
		}
	}
}
