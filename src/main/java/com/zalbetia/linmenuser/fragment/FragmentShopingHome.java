/*
 * Shows a shop category's home page: a looping image carousel as the list header, above a list of
 * goods types. onCreateView first finds the carousel views, then starts a network request. A
 * worker thread parses the reply into the ShopingCityHomeBean field and signals the handler. The
 * handler then builds the carousel pages and dots, and after that the list adapter. The same
 * handler moves the carousel on every five seconds, and onDestroyView clears its queue.
 */
package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.CycleViewPagerAdapter;
import com.zalbetia.linmenuser.Adapter.ShopingListAdapter;
import com.zalbetia.linmenuser.GoodsDetailActivity;
import com.zalbetia.linmenuser.H5_recommend;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.model.Category;
import com.zalbetia.linmenuser.model.shopingcity.Carousel;
import com.zalbetia.linmenuser.model.shopingcity.ShopingCityHomeBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.CycleViewPager;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FragmentShopingHome extends Fragment {
	/**
	 * Supplies the categoryId sent by initData; only the two-argument constructor sets it.
	 */
	private Category.TabData tabData;
	private VolleyHelper VH;
	private Gson gson;
	private ShopingCityHomeBean ShopingCityHomeBean;
	private MyBitmapUtils bitmapUtils;
	private ListView mylistview; 
	/**
	 * Index of the last page the carousel reported as selected; changePage advances from it.
	 */
	private int pagerPosition;
	private final int GetDataSucceed = 0;
	private final int GetDataFailed = 1;
	private final int Change_Pager = 2;
	private View view;
	private  CycleViewPager cycleViewPager;
	private Context context;
		/**ViewPager页码*/
	private ViewGroup pointLayout;
		/**底部小点图片*/
	private ImageView[] tips;
	private ShopingListAdapter adapter;
	/**
	 * Carousel and list set-up run here and not on the worker thread that parses the reply. A
	 * GetDataFailed message reaches the default case and changes nothing.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetDataSucceed:
				initCycleViewPagerAdapter();
				initListViewAdapter();
				break;
			case Change_Pager:
				changePage();
				break;
			default:
				break;
			}
		}
	};
	private ListView lv_goods;
	public FragmentShopingHome() {
	}
	@SuppressLint("ValidFragment")
	public FragmentShopingHome(Context context,Category.TabData tabData) {
		this.context = context;
		this.tabData = tabData;
		// The helpers are built here because initData and the carousel code use them and no other
		// path creates them.
		VH = new VolleyHelper(context);
		gson = new Gson();
		bitmapUtils = new MyBitmapUtils(context);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//将轮播图的xml文件加载到ListView头布局
		view = inflater.inflate(R.layout.fragment_shopinghome_cycleviewpager, null);
		//将整个页面加载到ContainerLayout布局里面
		View ContainerView = inflater.inflate(R.layout.fragment_shopinghome_list, null);
		mylistview = (ListView) ContainerView.findViewById(R.id.lv_goods);
		// initView has to run before initData, because the success handler writes into
		// cycleViewPager and pointLayout.
		initView();
		initData();
		return ContainerView;
	}
	private void initData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("categoryId", tabData.categoryId);
		param.put("isHome", "true");
		// Asks for the category's home data (isHome "true"); errCode 0 means success and any other
		// value shows the server's msg as a toast.
		VH.post("User.Mall.GoodsTypeDetail", new BaseListener(context) {
			@Override
			public void Response(final String response, int errCode, String msg) {
				if (errCode == 0) {
					// Parsing runs off the main thread and hands the parsed bean to the handler
					// through the shared field, so the handler reads the field only after this
					// thread has set it.
					new Thread(){
						public void run() {
							JSONlayered jsoNlayered = new JSONlayered(response);
							JSONObject resultData = jsoNlayered.getResultData();
							ShopingCityHomeBean = gson.fromJson(resultData.toString(), ShopingCityHomeBean.class);
							handler.sendEmptyMessage(GetDataSucceed);
						}
					}.start();
				} else {
					handler.sendEmptyMessage(GetDataFailed);
					ToastUtil.showToast(context, msg);
				}
			}
		}, param);
	}

	private void initView() {
		//初始化轮播view
		cycleViewPager = (CycleViewPager) view.findViewById(R.id.cycleViewPager);
		pointLayout = (LinearLayout) view.findViewById(R.id.pointLayout);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	private void initListViewAdapter() {
		// Needs the bean from initData, so it is called only from the GetDataSucceed case.
		adapter = new ShopingListAdapter(context, ShopingCityHomeBean.goodsType);
		//在实力化完适配器以后再去添加头布局与适配器
		mylistview.addHeaderView(view);
		mylistview.setAdapter(adapter);
	}
	/** 
	* @ Description:实现网络数据请求后再去实例化轮播view、
	* 设置网络请求的url、addView以及适配器等等
	*/
	private void initCycleViewPagerAdapter() {
		//添加view到集合。
		ArrayList<View> views = new ArrayList<View>();
		// The number of pages depends on the server's carousel count: none gives three placeholder
		// pages, one gives three copies, two gives four pages, and three or more gives one page
		// each.
		if (ShopingCityHomeBean.carousel.size() == 0) {
			// Placeholder pages have no click listener, so tapping them does nothing.
			for (int i = 0; i < 3; i++) {
				ImageView image = new ImageView(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,	ViewGroup.LayoutParams.FILL_PARENT);
				image.setLayoutParams(params);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setBackgroundResource(R.drawable.lm_sc1);
				views.add(image);
			}
		} else if (ShopingCityHomeBean.carousel.size() == 1) {
			//如果轮播图只有一张那么就显示三个一样的图片
			for (int i = 0; i < 3; i++) {
				ImageView image = new ImageView(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,	ViewGroup.LayoutParams.FILL_PARENT);
				image.setLayoutParams(params);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				// With one item, i%1 is always 0, so all three pages show the same image and open
				// the same target.
				final Carousel carousel = ShopingCityHomeBean.carousel.get(i%ShopingCityHomeBean.carousel.size());
				if (!TextUtils.isEmpty(carousel.imageUrl)) {
					bitmapUtils.display(image, carousel.imageUrl);
				}
				// A listener is attached only when there is a target value. "url" opens
				// H5_recommend with that URL, "goods" opens GoodsDetailActivity with that goodsId,
				// and any other type does nothing.
				if (!TextUtils.isEmpty(carousel.carouselValue)) {
					image.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (!TextUtils.isEmpty(carousel.carouselValue)) {
								Intent it = null;
								if ("url".equals(carousel.carouselType)) {
									it = new Intent(context,H5_recommend.class);
									it.putExtra("url", carousel.carouselValue);
									it.putExtra("TintEnable", true);// 这里传参数	
								} else if ("goods".equals(carousel.carouselType)) {
									it = new Intent(context,GoodsDetailActivity.class);
									it.putExtra("goodsId", carousel.carouselValue);
								}
								if (it != null) {
									startActivity(it);
								}
							}
						}
					});
				}
				views.add(image);
			}
		} else if (ShopingCityHomeBean.carousel.size() == 2) {
			//两张轮播图时重复显示为四个页面
			for (int i = 0; i < 4; i++) {
				ImageView image = new ImageView(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,	ViewGroup.LayoutParams.FILL_PARENT);
				image.setLayoutParams(params);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				// i%2 maps pages 0,1,2,3 to items 0,1,0,1, so each banner appears twice.
				final Carousel carousel = ShopingCityHomeBean.carousel.get(i%2);
				if(!TextUtils.isEmpty(carousel.imageUrl)){
					bitmapUtils.display(image, carousel.imageUrl);
				}
				if (!TextUtils.isEmpty(carousel.carouselValue)) {
					image.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent it = null;
							if("url".equals(carousel.carouselType)) {
								it = new Intent(context,H5_recommend.class);
								it.putExtra("url", carousel.carouselValue);
								it.putExtra("TintEnable", true);// 这里传参数	
							} else if("goods".equals(carousel.carouselType)) {
								it = new Intent(context,GoodsDetailActivity.class);
								it.putExtra("goodsId", carousel.carouselValue);
							}
							if (it != null) {
								startActivity(it);
							}
						}
					});
				}
				views.add(image);
			}
		} else {
			// In this branch each page gets a listener and an image load without the empty-string
			// checks the smaller branches make.
			for (int i = 0; i < ShopingCityHomeBean.carousel.size(); i++) {
				ImageView image = new ImageView(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,	ViewGroup.LayoutParams.FILL_PARENT);
				image.setLayoutParams(params);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				final Carousel carousel = ShopingCityHomeBean.carousel.get(i);
				bitmapUtils.display(image, carousel.imageUrl);
				image.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent it = null;
						if ("url".equals(carousel.carouselType)) {
							it = new Intent(context,H5_recommend.class);
							it.putExtra("url", carousel.carouselValue);
							it.putExtra("TintEnable", true);// 这里传参数	
						} else if ("goods".equals(carousel.carouselType)) {
							it = new Intent(context,GoodsDetailActivity.class);
							it.putExtra("goodsId", carousel.carouselValue);
						}
						if (it != null) {
							startActivity(it);
						}
					}
				});
				views.add(image);
			}
		}
		// Dots follow the real item count and not the page count: two items give four pages but
		// two dots, and zero items give no dots.
		initPoints(ShopingCityHomeBean.carousel.size());
		cycleViewPager.setAdapter(new CycleViewPagerAdapter(views));
		cycleViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Every selection cancels the pending auto-advance and schedules a new one, so at
				// most one Change_Pager message waits and a manual swipe restarts the five-second
				// wait.
				pagerPosition = arg0;
				handler.removeMessages(Change_Pager);
				handler.sendEmptyMessageDelayed(Change_Pager, 5000);
				// The check keeps the modulo from dividing by zero when there are no items. With
				// two items, page 3 lights dot 3%2 = 1.
				if (ShopingCityHomeBean.carousel.size() > 0) {
					setImageBackground(arg0%ShopingCityHomeBean.carousel.size());
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Starts the first auto-advance; after that, each page selection schedules the next.
		handler.sendEmptyMessageDelayed(Change_Pager, 5000);
	}
	private void initPoints(int size) {
		// Dots are 15×15 pixels with 5-pixel margins left and right; the first one starts focused
		// to match page 0.
		tips = new ImageView[size];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(15, 15);
			layout.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(layout);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.point_unfocused);
			}
			pointLayout.addView(imageView);
		}
	}

	/**
	 * Lights only the dot at selectItems and dims the rest; the caller has already reduced the
	 * page index modulo the item count.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.point_unfocused);
			}
		}
	}
	/**
	 * Jumps two items past the last selected page, so from page 1 it asks for page 3; that
	 * selection then fires onPageSelected and schedules the next advance.
	 */
	private void changePage() {
		cycleViewPager.setCurrentItem(pagerPosition + 2);
	}
}
