/*
 * Supplies ViewPager pages from prebuilt views. The page count comes from the time-slot list, and
 * each page's view comes from the views list at the same index. views must hold at least as many
 * entries as the time list.
 */
package com.zalbetia.linmenuser.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zalbetia.linmenuser.model.MyDateBean;

import java.util.ArrayList;

public class DateChoicePagerAdapter extends PagerAdapter {

	private ArrayList<MyDateBean.OptionalTime> datas;
	private ArrayList<View> views;

	public DateChoicePagerAdapter(Context context, ArrayList<MyDateBean.OptionalTime> list, ArrayList<View> views) {
		this.views = views;
		// Only the time list is checked, so a null list fails here at construction rather than
		// later in getCount.
		if (list == null) {
			throw new NullPointerException(" 你妹的，你给我的时间数据datas是null！  ");
		}
		datas = list;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page's key object is its view, so a view matches only itself.
		return arg0 == arg1;
	}

	/**
	 * Removes the page's view from the pager but keeps it in views for later reuse.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	/**
	 * Removing the view first means a view still attached to the pager is not added a second time,
	 * which addView would reject.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).removeView(views.get(position));
		((ViewPager) container).addView(views.get(position));
		return (views.get(position));
	}

	/**
	 * Returns the time-slot data for the page at this position.
	 */
	public MyDateBean.OptionalTime getgetPageTitle(int position) {
		return datas.get(position);
	}
}
