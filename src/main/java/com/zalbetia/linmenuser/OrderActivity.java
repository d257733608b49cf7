/*
 * Shows the user's orders in six ViewPager pages, one FragmentOrder per status filter, under a row
 * of TextViewLine tabs. Tab clicks and page swipes both go through watcher, which moves the pager
 * and moves the highlight from the tab held in tvl_store to the new one. The starting page comes
 * from the int extra "key" of the launching intent, and a search row can be swapped in for the
 * title bar.
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.fragment.FragmentOrder;
import com.zalbetia.linmenuser.view.HeadLayoutWhite;
import com.zalbetia.linmenuser.view.TextViewLine;

import java.util.ArrayList;

public class OrderActivity extends FragmentActivity{
	/**
	 * tvl_store is not a seventh tab; it points at whichever tab is highlighted now.
	 */
	private TextViewLine tvl_all, tvl_watipay, tvl_waitdo, tvl_rated, tvl_closed, tvl_after,tvl_store;
	private FragmentOrder fragmentall,fragmentwaitpay,fragmentwaitdo,fragmentwaitsay,fragmentclose,fragmentafter;
	private HeadLayoutWhite hlw_title;
	private RelativeLayout rl_title,rl_bk;
	private TextView tv_sousuo,tv_sou_chu;
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myorder);
		inint();
		inintclick();
		Intent i=getIntent();
		// Seeding tvl_store with a tab other than tvl_all lets the click below pass watcher's
		// inequality test, so page 0 is selected and highlighted; seeded with tvl_all, no tab
		// would be marked.
		tvl_store=tvl_waitdo;
		tvl_all.performClick();
		// The intent must carry extras, or getExtras() is null. A key of 0 changes nothing, 1 to 5
		// move to that page, and any other value is ignored.
		watcher(i.getExtras().getInt("key"));
		
		
	}
	
	private void inintclick() {
		// The search toggle hides the title bar and itself and shows the search row; tapping the
		// back area reverses all three.
		tv_sou_chu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hlw_title.setVisibility(View.GONE);
				rl_title.setVisibility(View.VISIBLE);
				tv_sou_chu.setVisibility(View.GONE);
			}
		});
		rl_bk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hlw_title.setVisibility(View.VISIBLE);
				rl_title.setVisibility(View.GONE);
				tv_sou_chu.setVisibility(View.VISIBLE);
			}
		});
		tvl_all.setOnClickListener(new ordertvlclick(tvl_all));
		tvl_watipay.setOnClickListener(new ordertvlclick(tvl_watipay));
		tvl_waitdo.setOnClickListener(new ordertvlclick(tvl_waitdo));
		tvl_rated.setOnClickListener(new ordertvlclick(tvl_rated));
		tvl_closed.setOnClickListener(new ordertvlclick(tvl_closed));
		tvl_after.setOnClickListener(new ordertvlclick(tvl_after));
	}

	private void inint() {
		tv_sou_chu = (TextView) findViewById(R.id.order_tvsousuo_tanchu);
		rl_bk = (RelativeLayout) findViewById(R.id.order_rlback);
		rl_title = (RelativeLayout) findViewById(R.id.order_rltitle);
      hlw_title=(HeadLayoutWhite) findViewById(R.id.order_hlwtitle);
      tv_sousuo = (TextView) findViewById(R.id.order_tvsousuo);
		tvl_all = (TextViewLine) findViewById(R.id.order_tvall);
		tvl_watipay = (TextViewLine) findViewById(R.id.order_tvwaitpay);
		tvl_waitdo = (TextViewLine) findViewById(R.id.order_tvwaitdo);
		tvl_rated = (TextViewLine) findViewById(R.id.order_tvwaitrated);
		tvl_closed = (TextViewLine) findViewById(R.id.order_tvclosed);
		tvl_after = (TextViewLine) findViewById(R.id.order_tvafter);
		mViewPager=(ViewPager) findViewById(R.id.myorder_vp);
		fragments=new ArrayList<Fragment>();
		fragmentall = new FragmentOrder("default");
		fragmentwaitpay = new FragmentOrder("unpaid");
		fragmentwaitdo = new FragmentOrder("paid");
		fragmentwaitsay = new FragmentOrder("waitEvaluate");
		fragmentclose = new FragmentOrder("close");
		fragmentafter = new FragmentOrder("finished");
		// List order fixes page positions for watcher and the adapter: 0 all, 1 unpaid, 2 paid, 3
		// waitEvaluate, 4 close, 5 finished.
		fragments.add(fragmentall);
		fragments.add(fragmentwaitpay);
		fragments.add(fragmentwaitdo);
		fragments.add(fragmentwaitsay);
		fragments.add(fragmentclose);
		fragments.add(fragmentafter);
		mViewPager.setAdapter(new mAdapter(this.getSupportFragmentManager()));
		// A limit of 6 keeps every order page alive off screen, so swiping back does not rebuild
		// it.
		mViewPager.setOffscreenPageLimit(6);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Swipes route through watcher too, so the tab highlight follows the pager.
				watcher(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * Each case acts only when the target tab is not already highlighted: it scrolls the pager to
	 * that page, unmarks the old tab, marks the new one and records it. From position 0, a call
	 * with 3 moves the pager to page 3 and the mark from tvl_all to tvl_rated. Positions outside 0
	 * to 5 do nothing.
	 */
	private void watcher( int position) {
		switch (position) {
		case 0:
			if (tvl_store != tvl_all) {
				setview(position);
				tvl_store.setShow(false);
				tvl_all.setShow(true);
				tvl_store = tvl_all;
			}
			break;
		case 1:
			if (tvl_store != tvl_watipay) {
				setview(position);
				tvl_store.setShow(false);
				tvl_watipay.setShow(true);
				tvl_store = tvl_watipay;
			}
			break;
		case 2:
			if (tvl_store != tvl_waitdo) {
				setview(position);
				tvl_store.setShow(false);
				tvl_waitdo.setShow(true);
				tvl_store = tvl_waitdo;
			}
			break;
		case 3:
			if (tvl_store != tvl_rated) {
				setview(position);
				tvl_store.setShow(false);
				tvl_rated.setShow(true);
				tvl_store = tvl_rated;
			}
			break;
		case 4:
			if (tvl_store != tvl_closed) {
				setview(position);
				tvl_store.setShow(false);
				tvl_closed.setShow(true);
				tvl_store = tvl_closed;
			}
			break;
		case 5:
			if (tvl_store != tvl_after) {
				setview(position);
				tvl_store.setShow(false);
				tvl_after.setShow(true);
				tvl_store = tvl_after;
			}
			break;

		default:
			break;
		}
	}

	private void setview(int position) {
		mViewPager.setCurrentItem(position, true);
	}
	
	/**
	 * Serves pages straight from the fragments list, so its count and order always match that
	 * list.
	 */
	class mAdapter extends FragmentStatePagerAdapter{

		public mAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	/**
	 * Maps the id of the clicked tab view to its page position and passes that to watcher.
	 */
	public class ordertvlclick implements View.OnClickListener {
		TextViewLine v;

		public ordertvlclick(TextViewLine v) {
			this.v = v;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_tvall:
				watcher(0);
				break;
			case R.id.order_tvwaitpay:
				watcher(1);
				break;
			case R.id.order_tvwaitdo:
				watcher(2);
				break;
			case R.id.order_tvwaitrated:
				watcher(3);
				break;
			case R.id.order_tvclosed:
				watcher(4);
				break;
			case R.id.order_tvafter:
				watcher(5);
				break;

			default:
				break;
			}
		}
	}
}
