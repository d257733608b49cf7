/*
 * Shows a three-page swipeable intro. Each page is an ImageView built from rId and kept in
 * welViews, and a pager adapter adds and removes those same views. Page changes move a highlight
 * between three dot images and show the enter button only on the last page; tapping it opens
 * NewZhuYeActivity and closes this screen. A first back press opens an ExitDialog instead of
 * leaving.
 */
package com.zalbetia.linmenuser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.ExitDialog;
import com.zalbetia.linmenuser.base.BaseActivity;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity implements OnClickListener {

	private ViewPager vp_pager;
	private LinearLayout ll_dots;
	private ImageView im_do1;
	private ImageView im_do2;
	private ImageView im_do3;
	private ImageView ima_store;
	private ImageView im_in;
	/**
	 * One view per page, reused: a page rebuilt after destroyItem re-adds the very same ImageView.
	 */
	private ArrayList<ImageView> welViews = new ArrayList<ImageView>();
	/**
	 * The array order is the page order.
	 */
	private int[] rId = { R.drawable.welcom1, R.drawable.welcom2,
			R.drawable.welcom3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);

		inintView();
		vpSet();
		im_in.setOnClickListener(this);

	}

	private void inintView() {
		vp_pager = (ViewPager) findViewById(R.id.welcome_viewpager);
		ll_dots = (LinearLayout) findViewById(R.id.welcome_ll_dots);
		im_do1 = (ImageView) findViewById(R.id.welcome_dot1);
		im_do2 = (ImageView) findViewById(R.id.welcome_dot2);
		im_do3 = (ImageView) findViewById(R.id.welcome_dot3);
		im_in = (ImageView) findViewById(R.id.welcome_img_in);

		// ima_store tracks the lit dot and starts at the first one, matching the pager's initial
		// page 0.
		ima_store = im_do1;

		// Fixed at 3, matching rId and the three dot views.
		for (int i = 0; i < 3; i++) {
			ImageView img = new ImageView(this);
			img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			img.setBackgroundResource(rId[i]);
			welViews.add(img);
		}
	}

	private void vpSet() {
		vp_pager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so an identity check is
				// enough to match them.
				return view == object;
			}

			@Override
			public int getCount() {
				return welViews.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				((ViewPager) container).removeView(welViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(welViews.get(position), 0);
				return welViews.get(position);
			}
		});

		vp_pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Index 2 is the last page, so the enter button shows only there.
				if (arg0 != 2) {
					ImageView view = im_in;
					view.setVisibility(View.GONE);
				} else {
					im_in.setVisibility(View.VISIBLE);
				}
				switch (arg0) {
				case 0:
					changeDot(im_do1);
					break;
				case 1:
					changeDot(im_do2);
					break;
				case 2:
					changeDot(im_do3);
					break;

				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void changeDot(ImageView v) {
		// Selecting the dot that is already lit does nothing; otherwise the old dot gets
		// img_welcome_hui, the new one img_welcome_liang, and ima_store moves to the new dot.
		if (v != ima_store) {

			ima_store.setImageResource(R.drawable.img_welcome_hui);
			v.setImageResource(R.drawable.img_welcome_liang);
			ima_store = v;
		}
	}

	@Override
	public void onClick(View v) {
		// Only im_in is registered with this listener, so any click here means enter.
		Intent i = new Intent(this, NewZhuYeActivity.class);
		startActivity(i);
		// finish removes the intro so that back from the main screen does not return to it.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press; repeats of a held key go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// The dialog is created and the screen stays open under it.
			ExitDialog exitDialog = new ExitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
