/*
 * Shows one goods category as a list whose header is an auto-rotating image carousel with dot
 * indicators. onCreateView inflates the list layout and a separate carousel layout, then posts a
 * category request. On success the response is parsed into a bean on a worker thread and handed to
 * the handler. On the handler's thread that bean drives both the carousel pages and the list
 * adapter. The same handler also advances the carousel every 5000 ms. It is cleared in
 * onDestroyView.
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
import com.zalbetia.linmenuser.Adapter.ShopingGoodsTypeListAdapter;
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

/**
 * 商品的item分类---》商品分类item的fragment
 */
public class FragmentShopingGoodsType extends Fragment{

	private Context context;
	private Category.TabData tabData;
	private VolleyHelper VH;
	private MyBitmapUtils bitmapUtils;
	private Gson gson;
	private ShopingCityHomeBean ShopingCityHomeBean;

	private ShopingGoodsTypeListAdapter adapter;
	private ListView lv_goods,mylistview;
	private View view;
	
	public FragmentShopingGoodsType(){
		
	}
	
	/**
	 * The no-argument constructor leaves every field unset. Only this constructor supplies the
	 * context, category, request helper, Gson and image loader that onCreateView and initData
	 * depend on.
	 */
	@SuppressLint("ValidFragment")
	public FragmentShopingGoodsType(Context context, Category.TabData tabData) {
		this.context = context;
		this.tabData = tabData;
		this.VH = new VolleyHelper(context);
		this.gson = new Gson();
		bitmapUtils = new MyBitmapUtils(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent because this carousel layout is not returned; it later becomes
		// the list's header view.
		view = inflater.inflate(R.layout.fragment_shopinghome_cycleviewpager, null);
		View view2 = inflater.inflate(R.layout.fragment_shopinghome_list, null);
		mylistview = (ListView)view2.findViewById(R.id.lv_goods);
		initView();
		initData();
		
		
		// The list layout is the fragment's root. The carousel view only appears once
		// initListViewAdapter attaches it as a header after the data arrives.
		return view2;
	}
	
	
	/**
	 * Sends the tab's categoryId with isHome set to "false". Any non-zero errCode skips parsing,
	 * shows the server message and leaves the list empty.
	 */
	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("categoryId", tabData.categoryId);
		map.put("isHome", "false");
		VH.post("User.Mall.GoodsTypeDetail", new BaseListener(context) {
			@Override
			public void Response(final String response, int errCode, String msg) {
				if (errCode==0) {
					// Parsing runs off the callback thread. The result reaches the UI only through
					// the GetDataSucceed message, so the views are built on the handler's thread.
					new Thread(){
						public void run() {
							 JSONlayered jsoNlayered = new JSONlayered(response);
										JSONObject  resultData =jsoNlayered.getResultData();
										ShopingCityHomeBean = gson.fromJson(resultData.toString(), ShopingCityHomeBean.class);
										handler.sendEmptyMessage(GetDataSucceed);
						};
					}.start();
				}else{
					// GetDataFailed has no handling in the handler; the toast is the only visible
					// effect.
					handler.sendEmptyMessage(GetDataFailed);
					ToastUtil.showToast(context, msg);
				}
			}
			
		}, map);
	}

	/**
	 * Both views are looked up in the carousel layout, not in the returned list layout.
	 */
	private void initView() {
		
		cycleViewPager = (CycleViewPager) view.findViewById(R.id.cycleViewPager);
		
		pointLayout = (LinearLayout) view.findViewById(R.id.pointLayout);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onDestroyView() {
		// Drops pending auto-page and data messages so none of them touches views after they are
		// torn down.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	private void initListViewAdapter() {
		adapter = new ShopingGoodsTypeListAdapter(context, ShopingCityHomeBean.goodsType);
		// The header is added before setAdapter because older platform versions reject headers
		// added after an adapter is set.
		mylistview.addHeaderView(view);
		mylistview.setAdapter(adapter);
	}
	
	
	private CycleViewPager cycleViewPager;
	/**底端的view**/
	private ViewGroup pointLayout;
	/**底端的点**/
	private ImageView tips[];
	
	/**
	 * Message codes read by the handler below; each must stay distinct.
	 */
	private final int GetDataSucceed = 0;
	private final int GetDataFailed = 1;
	private final int Change_Pager = 2;
	
	/**
	 * 切换页面
	 */
	private void changePage() {
		// 设置viewpager当前页面项
		cycleViewPager.setCurrentItem(pagerPosition + 2);
	}

	/**
	 * Last page index reported by onPageSelected; changePage jumps to this plus 2, e.g. 3 becomes
	 * item 5.
	 */
	private int pagerPosition;
	
	/**
	 * Created without a Looper argument, so it runs messages on the thread that constructed the
	 * fragment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetDataSucceed:
				initCycleViewPagerAdapter();
				initListViewAdapter();
				break;
			case GetDataFailed:
				break;
			case Change_Pager:
				changePage();
				break;
			}
		};
	};

	/**
	 * 初始化适配器
	 */
	private void initCycleViewPagerAdapter() {
		// Pages are built by carousel size. With 0 items it makes 3 placeholder pages, with 1 item
		// 3 copies, and with 2 items 4 pages alternating 0,1,0,1. With more items it makes one
		// page per item.
		ArrayList<View> adViews = new ArrayList<View>();
		
		// Placeholder pages have no click listener and no dots, since initPoints gets size 0.
		if(ShopingCityHomeBean.carousel.size() == 0){
			for (int i = 0; i < 3; i++) {
				ImageView view = new ImageView(context);
				ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				view.setLayoutParams(param);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				view.setBackgroundResource(R.drawable.lm_sc1);
				adViews.add(view);
			}
		}else if(ShopingCityHomeBean.carousel.size() == 1){
			for (int i = 0; i < 3; i++) {
				ImageView imageView = new ImageView(context);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// With one item, i % 1 is always 0, so all three pages show the same image and
				// share one click action.
				final Carousel carousel = ShopingCityHomeBean.carousel.get(i % ShopingCityHomeBean.carousel.size());
				if (!TextUtils.isEmpty(carousel.imageUrl)) {
					bitmapUtils.display(imageView, carousel.imageUrl);
				}
				if (!TextUtils.isEmpty(carousel.carouselValue)) {
					imageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent it = null;
							// A "url" type opens H5_recommend with the value as url, and a "goods"
							// type opens GoodsDetailActivity with it as goodsId. Any other type
							// leaves it null, so the click does nothing.
							if ("url".equals(carousel.carouselType)) {
								it = new Intent(context, H5_recommend.class);
								it.putExtra("url", carousel.carouselValue);
								it.putExtra("TintEnable", true);
							} else if ("goods".equals(carousel.carouselType)) {
								it = new Intent(context, GoodsDetailActivity.class);
								it.putExtra("goodsId", carousel.carouselValue);
							}
							if (it != null) {
								startActivity(it);
							}
						}
					});
				}
				adViews.add(imageView);
			}
		}else if(ShopingCityHomeBean.carousel.size() == 2){
			for (int i = 0; i < 4; i++) {
				ImageView imageView = new ImageView(context);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Index i % 2 yields 0,1,0,1 for the four pages.
				final Carousel carousel = ShopingCityHomeBean.carousel.get(i % 2);
				if (!TextUtils.isEmpty(carousel.imageUrl)) {
					bitmapUtils.display(imageView, carousel.imageUrl);
				}
				if (!TextUtils.isEmpty(carousel.carouselValue)) {
					imageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent it = null;
							if ("url".equals(carousel.carouselType)) {
								it = new Intent(context, H5_recommend.class);
								it.putExtra("url", carousel.carouselValue);
								it.putExtra("TintEnable", true);
							} else if ("goods".equals(carousel.carouselType)) {
								it = new Intent(context, GoodsDetailActivity.class);
								it.putExtra("goodsId", carousel.carouselValue);
							}
							if (it != null) {
								startActivity(it);
							}
						}
					});
				}
				adViews.add(imageView);
			}
		}else {
			// Here each item gets exactly one page, so page index and item index match.
			for(int i=0;i<ShopingCityHomeBean.carousel.size();i++){
				ImageView imagiView=new ImageView(context);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				imagiView.setLayoutParams(lp);
				imagiView.setScaleType(ImageView.ScaleType.FIT_XY);
				final Carousel carousel=ShopingCityHomeBean.carousel.get(i);
				if(!TextUtils.isEmpty(carousel.imageUrl)){
					bitmapUtils.display(imagiView, carousel.imageUrl);
				}
				if(!TextUtils.isEmpty(carousel.carouselValue)){
					imagiView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent it=null;
							if("url".equals(carousel.carouselType)){
								it=new Intent(context,H5_recommend.class);
								it.putExtra("url", carousel.carouselValue);
								it.putExtra("TintEnable", true);
							}else if("goods".equals(carousel.carouselType)){
								it=new Intent(context,GoodsDetailActivity.class);
								it.putExtra("goodsId", carousel.carouselValue);
							}
							if (it != null) {
								startActivity(it);
							}
						}
					});
				}
				adViews.add(imagiView);
			}
		}
		
		// The dot count uses the real item count, not the page count. For 2 items there are 4
		// pages but only 2 dots.
		initPoints(ShopingCityHomeBean.carousel.size());
		cycleViewPager.setAdapter(new CycleViewPagerAdapter(adViews));
		cycleViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pagerPosition = position;
				// Removing the pending message before queuing a new one keeps a single 5000 ms
				// timer. A manual swipe restarts the countdown.
				handler.removeMessages(Change_Pager);
				handler.sendEmptyMessageDelayed(Change_Pager, 5000);
				// The size check prevents a modulo by zero when only placeholders exist. For 2
				// items, page 3 lights dot 3 % 2 = 1.
				if (ShopingCityHomeBean.carousel.size() > 0) {
					setImageBackground(position%ShopingCityHomeBean.carousel.size());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Starts the first rotation; each later rotation is queued by onPageSelected.
		handler.sendEmptyMessageDelayed(Change_Pager, 5000);
	}

	/**
	 * 初始化底部的点
	 * @param num  point的数量
	 */
	@SuppressWarnings("deprecation")
	private void initPoints(int num) {
		// 设置点
		tips = new ImageView[num];
		// Dots are appended to pointLayout without clearing it, so each call adds num more views.
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(context);

			// Each dot is 15 by 15 pixels with 5 pixels on each side.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
			layoutParams.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(layoutParams);

			tips[i] = imageView;

			// The first dot starts focused to match the first page before any selection event.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.point_unfocused);
			}

			pointLayout.addView(imageView);
		}
	}
	
	
	/**
	 * 
	 * @Description: 设置选中的Point的背景
	 *
	 */
	private void setImageBackground(int selectItems) {
		// Exactly one dot, at selectItems, is focused. An index outside 0..tips.length-1 leaves
		// every dot unfocused.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.point_unfocused);
			}
		}
	}
	
	
}
