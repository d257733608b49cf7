/*
 * Shows orders under six status tabs, with a pager of six order-list pages and a row of six header
 * labels above it. Tapping a header and swiping the pager both call watcher, which moves the
 * highlight from the stored header to the chosen one. tvl_store remembers the highlighted header,
 * so a repeat selection changes nothing. The page list is built in the constructor and rebuilt in
 * onCreateView, and the host activity and status-bar height live in static fields.
 */
package com.zalbetia.linmenuser.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbetia.linmenuser.NewZhuYeActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.view.TextViewLine;

import java.util.ArrayList;

public class Fragment3 extends Fragment implements View.OnClickListener {
	/**
	 * Static, so shared by all instances; onDestroy clears it.
	 */
	private static NewZhuYeActivity context;
	/**
	 * -1 means no status-bar height is known, and the tint view is left unchanged.
	 */
	private static int statusHeight = -1;
	private View view;
	private ViewPager mViewPager;
	/**
	 * onCreateView replaces this list before initView builds the adapter, so each new view gets
	 * fresh page fragments.
	 */
	private ArrayList<Fragment> fragments;
	/**
	 * tvl_store holds whichever header is currently highlighted.
	 */
	private TextViewLine tvl_all, tvl_watipay, tvl_waitdo, tvl_rated,
			tvl_closed, tvl_after, tvl_store;

	public Fragment3() {
		initDatas();
	}

	public static Fragment3 newInstance(NewZhuYeActivity ctx, int height) {
		Fragment3 ft = new Fragment3();
		context = ctx;
		statusHeight = height;
		return ft;
	}

	private void initDatas() {
		fragments = new ArrayList<Fragment>();
		// The order of these statuses must match header indices 0 to 5 used by watcher and
		// onClick.
		fragments.add(new FragmentOrder("default"));
		fragments.add(new FragmentOrder("unpaid"));
		fragments.add(new FragmentOrder("paid"));
		fragments.add(new FragmentOrder("waitEvaluate"));
		fragments.add(new FragmentOrder("close"));
		fragments.add(new FragmentOrder("finished"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment3, null);
		initDatas();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = (NewZhuYeActivity) getActivity();
		// Replaces the height passed to newInstance with the host activity's own value.
		statusHeight = context.getStatusHeight(context);
		initView(view);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context = null;
	}

	private void initView(View view) {
		TextView view_tint = (TextView) view.findViewById(R.id.view_tint);
		if (statusHeight != -1) {
			view_tint.setHeight(statusHeight);
			view_tint.setVisibility(View.VISIBLE);
		}
		mViewPager = (ViewPager) view.findViewById(R.id.pager);
		mViewPager.setAdapter(new mAdapter(getChildFragmentManager()));
		// With six pages, a limit of 6 keeps every page alive whichever one is shown.
		mViewPager.setOffscreenPageLimit(6);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				watcher(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		tvl_all = (TextViewLine) view.findViewById(R.id.order_tvall);
		tvl_watipay = (TextViewLine) view.findViewById(R.id.order_tvwaitpay);
		tvl_waitdo = (TextViewLine) view.findViewById(R.id.order_tvwaitdo);
		tvl_rated = (TextViewLine) view.findViewById(R.id.order_tvwaitrated);
		tvl_closed = (TextViewLine) view.findViewById(R.id.order_tvclosed);
		tvl_after = (TextViewLine) view.findViewById(R.id.order_tvafter);
		tvl_all.setOnClickListener(this);
		tvl_watipay.setOnClickListener(this);
		tvl_waitdo.setOnClickListener(this);
		tvl_rated.setOnClickListener(this);
		tvl_closed.setOnClickListener(this);
		tvl_after.setOnClickListener(this);
		// Seeded with a different header so that selecting "all" below counts as a change, turning
		// waitdo off and all on.
		tvl_store = tvl_waitdo;
		// Runs onClick, which highlights index 0 and moves the pager to page 0.
		tvl_all.performClick();
	}

	/**
	 * Hides the old header, shows the new one and records it; the same index twice is a no-op, and
	 * indices outside 0 to 5 do nothing.
	 */
	private void watcher(int index) {
		switch (index) {
		case 0:
			if (tvl_store != tvl_all) {
				tvl_store.setShow(false);
				tvl_all.setShow(true);
				tvl_store = tvl_all;
			}
			break;
		case 1:
			if (tvl_store != tvl_watipay) {
				tvl_store.setShow(false);
				tvl_watipay.setShow(true);
				tvl_store = tvl_watipay;
			}
			break;
		case 2:
			if (tvl_store != tvl_waitdo) {
				tvl_store.setShow(false);
				tvl_waitdo.setShow(true);
				tvl_store = tvl_waitdo;
			}
			break;
		case 3:
			if (tvl_store != tvl_rated) {
				tvl_store.setShow(false);
				tvl_rated.setShow(true);
				tvl_store = tvl_rated;
			}
			break;
		case 4:
			if (tvl_store != tvl_closed) {
				tvl_store.setShow(false);
				tvl_closed.setShow(true);
				tvl_store = tvl_closed;
			}
			break;
		case 5:
			if (tvl_store != tvl_after) {
				tvl_store.setShow(false);
				tvl_after.setShow(true);
				tvl_store = tvl_after;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Defaults to 0, so a click from a view with any other id moves to the first page.
		int i = 0;
		switch (v.getId()) {
		case R.id.order_tvall:
			watcher(0);
			i = 0;
			break;
		case R.id.order_tvwaitpay:
			watcher(1);
			i = 1;
			break;
		case R.id.order_tvwaitdo:
			watcher(2);
			i = 2;
			break;
		case R.id.order_tvwaitrated:
			watcher(3);
			i = 3;
			break;
		case R.id.order_tvclosed:
			watcher(4);
			i = 4;
			break;
		case R.id.order_tvafter:
			watcher(5);
			i = 5;
			break;
		}
		// When the page changes, onPageSelected calls watcher with the same index, which then does
		// nothing because tvl_store already matches.
		mViewPager.setCurrentItem(i, true);
	}

	class mAdapter extends FragmentPagerAdapter {

		public mAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg) {
			// Returns the prebuilt order fragment for the position, so pages share the fragments
			// list's order.
			return fragments.get(arg);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}
}
