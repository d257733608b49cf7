/*
 * Service booking screen with two tabs, chef service and waiter service, each a fragment shown in
 * a ViewPager. onCreate makes the status bar translucent on KitKat and later and sets up a status
 * bar tint; then initView binds the views and groups each tab's cost, coupon and order TextViews
 * into an array. initData prepares the tab icons and builds both fragments with those arrays, and
 * initListener attaches the pager adapter and the listeners. These steps must run in this order,
 * because each reads fields that the one before it fills. Tab state changes through
 * switchTextView, with 1 for chef and 2 for waiter, whether the user taps a tab header or swipes
 * the pager.
 */
package com.zalbetia.linmenuser;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.linmenuser.fragment.FragmentFuWuYuan;
import com.zalbetia.linmenuser.fragment.FragmentShiChuFuWu;
import com.zalbetia.linmenuser.view.SystemBarTintManager;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;

/**
 * 服务预定界面
 * 
 */
public class ServiceBookActivity extends FragmentActivity implements OnClickListener {

	/**
	 * Holds this activity; it is passed to VolleyHelper and to both fragment constructors.
	 */
	private Activity context;
	/**
	 * 标题栏
	 */
	private LinearLayout title;
	/**
	 * 返回
	 */
	private View back;
	/**
	 * 标题栏 标题
	 */
	private TextView tv_title;
	/**
	 * 厨师
	 */
	private TextView tv_shichu;
	/**
	 * 服务员
	 */
	private TextView tv_fuwuyuan;
	/**
	 * 厨师布局
	 */
	private LinearLayout ll_shichu;
	/**
	 * 服务员布局
	 */
	private LinearLayout ll_fuwuyuan;
	/**
	 * 厨师下方红色横线
	 */
	private View v_line1;
	/**
	 * 服务员下方红色横线
	 */
	private View v_line2;
	private ViewPager viewpager;
	private ArrayList<Fragment> datas;
	/**
	 * 家厨服务
	 */
	private FragmentShiChuFuWu fragmentShiChuFuWu;
	/**
	 * 服务员
	 */
	private FragmentFuWuYuan fragmentFuWuYuan;
	/**
	 * 依附在标题栏，移动的暂时未用（0，1）
	 */
	private ImageView iv_zibei;
	/**
	 * 依附在标题栏，移动的暂时未用（1，2）
	 */
	private ImageView iv_daimai;
	/**
	 * 商品费用布局（厨师）
	 */
	private LinearLayout ll_bottem_shichufuwu;
	/**
	 * 商品费用（厨师）
	 */
	public TextView tv_cost_shichufuwu;
	/**
	 * 优惠券（厨师）
	 */
	public TextView tv_coupon_shichufuwu;
	/**
	 * 预备订单按钮（厨师）
	 */
	public TextView tv_order_shichufuwu;
	/**
	 * 商品费用布局（服务员）
	 */
	private LinearLayout ll_bottem_fuwuyuan;
	/**
	 * 商品费用（服务员）
	 */
	public TextView tv_cost_fuwuyuan;
	/**
	 * 优惠券（服务员）
	 */
	public TextView tv_coupon_fuwuyuan;
	/**
	 * 预备订单按钮（服务员）
	 */
	public TextView tv_order_fuwuyuan;
	private Drawable drawable1;
	private Drawable drawable2;
	private Drawable drawable3;
	private Drawable drawable4;
	/**
	 * 当前界面（1：厨师   2：服务员）
	 */
	private int currentState = 1;
	private final int shichufuwu = 1;
	private final int fuwuyuan = 2;
	private VolleyHelper VH;
	private String OrderSN;
	/**
	 * Filled in initView and handed to the fragments in initData; if the order were swapped, the
	 * fragments would receive null.
	 */
	TextView[] views1, views2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_book);
		context = this;
		VH = new VolleyHelper(context);
		
		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		     Window win = getWindow();
		     WindowManager.LayoutParams winParams = win.getAttributes();
		     final int bits =  WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		     winParams.flags |=  bits;
		     win.setAttributes(winParams);
		 }
	    SystemBarTintManager tintManager = new SystemBarTintManager(this);
	    tintManager.setStatusBarTintEnabled(true);
	    tintManager.setStatusBarTintResource(R.color.WindowStatusBarColor_gray);
	    
		initView();
		initData();
		initListener();
	}

	/**
	 * 事件监听
	 */
	private void initListener() {
		// Needs datas from initData; the adapter hands out the fragment instances already held in
		// that list.
		viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), datas));
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int page) {
				// Pages are zero-based while tab codes start at 1: page 0 gives switchTextView(1)
				// for chef, and page 1 gives 2 for waiter.
				switchTextView(page+1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		back.setOnClickListener(this);
		ll_shichu.setOnClickListener(this);
		ll_fuwuyuan.setOnClickListener(this);
	}


	/**
	 * 数据加载
	 */
	private void initData() {
		// Icons 1 and 3 are the unselected chef and waiter icons, and 2 and 4 the selected ones,
		// as switchTextView pairs them.
		drawable1 = getResources().getDrawable(R.drawable.chushi1);
		/// 这一步必须要做,否则不会显示.
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		
		drawable2 = getResources().getDrawable(R.drawable.chushi2);
		/// 这一步必须要做,否则不会显示.
		drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());

		drawable3 = getResources().getDrawable(R.drawable.fuwuyuan1);
		/// 这一步必须要做,否则不会显示.
		drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());

		drawable4 = getResources().getDrawable(R.drawable.fuwuyuan2);
		/// 这一步必须要做,否则不会显示.
		drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
		
		// The order of adding fixes the page order: index 0 is chef and index 1 is waiter, which
		// onClick relies on in setCurrentItem.
		datas = new ArrayList<Fragment>();
		fragmentShiChuFuWu = new FragmentShiChuFuWu(context,views1);
		datas.add(fragmentShiChuFuWu);
		fragmentFuWuYuan = new FragmentFuWuYuan(context,views2);
		datas.add(fragmentFuWuYuan);
		
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		title = (LinearLayout) findViewById(R.id.title);
		back = (View) title.findViewById(R.id.ib_title_back);
		tv_title = (TextView) title.findViewById(R.id.tv_title);
		tv_title.setText("服务预订");
		
		tv_shichu = (TextView) findViewById(R.id.tv_shichu);
		tv_fuwuyuan = (TextView) findViewById(R.id.tv_fuwuyuan);
		
		ll_shichu = (LinearLayout) findViewById(R.id.ll_shichu);
		ll_fuwuyuan = (LinearLayout) findViewById(R.id.ll_fuwuyuan);
		
		v_line1 = (View) findViewById(R.id.v_line1);
		v_line2 = (View) findViewById(R.id.v_line2);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		
		iv_zibei = (ImageView) findViewById(R.id.iv_zibei);
		iv_daimai = (ImageView) findViewById(R.id.iv_daimai);
		
		ll_bottem_shichufuwu = (LinearLayout) findViewById(R.id.ll_bottem_shichufuwu);
		tv_cost_shichufuwu = (TextView) findViewById(R.id.tv_cost_shichufuwu);
		tv_coupon_shichufuwu = (TextView) findViewById(R.id.tv_coupon_shichufuwu);
		tv_order_shichufuwu = (TextView) findViewById(R.id.tv_order_shichufuwu);
		// The fragments receive the views in this order: cost, coupon, order.
		views1 = new TextView[]{tv_cost_shichufuwu,tv_coupon_shichufuwu,tv_order_shichufuwu}; 
		ll_bottem_fuwuyuan = (LinearLayout) findViewById(R.id.ll_bottem_fuwuyuan);
		tv_cost_fuwuyuan = (TextView) findViewById(R.id.tv_cost_fuwuyuan);
		tv_coupon_fuwuyuan = (TextView) findViewById(R.id.tv_coupon_fuwuyuan);
		tv_order_fuwuyuan = (TextView) findViewById(R.id.tv_order_fuwuyuan);
		views2 = new TextView[]{tv_cost_fuwuyuan,tv_coupon_fuwuyuan,tv_order_fuwuyuan}; 

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//厨师
		case R.id.ll_shichu:
			// setCurrentItem below also fires onPageSelected when the page actually changes, which
			// calls switchTextView again with the same value, so the state stays the same.
			switchTextView(1);
			currentState = 1;
			viewpager.setCurrentItem(0);
			ll_bottem_shichufuwu.setVisibility(View.VISIBLE);
			ll_bottem_fuwuyuan.setVisibility(View.GONE);
			break;
		//服务员
		case R.id.ll_fuwuyuan:
			switchTextView(2);
			currentState = 2;
			viewpager.setCurrentItem(1);
			ll_bottem_shichufuwu.setVisibility(View.GONE);
			ll_bottem_fuwuyuan.setVisibility(View.VISIBLE);
			break;
		case R.id.ib_title_back:
			finish();
			break;
		}
	}

	/**
	 * 切换后文字颜色（滑动ViewPager会给对应位置TextView设置）
	 */
	private void switchTextView(int i) {
		// Any value other than 1 or 2 changes nothing.
		switch (i) {
		case 1:
			// setCompoundDrawables draws each icon using its own bounds, which is why initData
			// sets those bounds first.
			tv_shichu.setCompoundDrawables(drawable2, null, null, null);
			tv_shichu.setTextColor(getResources().getColor(R.color.title_color));
			tv_fuwuyuan.setCompoundDrawables(drawable3, null, null, null);
			tv_fuwuyuan.setTextColor(getResources().getColor(R.color.white));
			v_line1.setVisibility(View.VISIBLE);
			v_line2.setVisibility(View.INVISIBLE);
			ll_bottem_shichufuwu.setVisibility(View.VISIBLE);
			ll_bottem_fuwuyuan.setVisibility(View.GONE);
			currentState = 1;
			break;
		case 2:
			tv_shichu.setCompoundDrawables(drawable1, null, null, null);
			tv_shichu.setTextColor(getResources().getColor(R.color.white));
			tv_fuwuyuan.setCompoundDrawables(drawable4, null, null, null);
			tv_fuwuyuan.setTextColor(getResources().getColor(R.color.title_color));
			v_line2.setVisibility(View.VISIBLE);
			v_line1.setVisibility(View.INVISIBLE);
			ll_bottem_shichufuwu.setVisibility(View.GONE);
			ll_bottem_fuwuyuan.setVisibility(View.VISIBLE);
			currentState = 2;
			break;
		}
	}

	/**
	 * ViewPager适配器
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private ArrayList<Fragment> datas2;

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> datas) {
			super(fragmentManager);
			this.datas2 = datas;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same pre-built instance each time; FragmentPagerAdapter asks for it only
			// when the fragment manager does not already hold that page.
			return datas2.get(position);
		}

		@Override
		public int getCount() {
			return datas2.size();
		}

	}
}
