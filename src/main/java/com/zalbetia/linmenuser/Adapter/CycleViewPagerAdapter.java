package com.zalbetia.linmenuser.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of a CycleViewPager, one for each view of the list (the list is kept, not copied).
 */
public class CycleViewPagerAdapter extends PagerAdapter {

	private final ArrayList<View> views;

	public CycleViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// addView throws if the child still has a parent, so a view left in another container is
		// detached first.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** Pages are made again from the list after notifyDataSetChanged. */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE on every page makes the pager drop and rebuild all pages when the list
		// changes.
		return POSITION_NONE;
	}
}
