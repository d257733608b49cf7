/*
 * Shows one shop's page: it reads a shop id from the launching intent, asks the server for the
 * shop's details and its carousel, and fills a header, an auto-advancing image banner and three
 * tab pages. Server replies arrive through AsynWeb DataListener callbacks. The carousel reply
 * builds the banner views in getImage and then wires both pagers in inint, so neither pager has an
 * adapter until that reply arrives. An executor started in onResume and stopped in onStop advances
 * the shared banner index and posts to the handler, which moves the banner on the main thread.
 * tvl_store tracks the tab currently shown, both through tab clicks and through swipes of the
 * lower pager.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zalbetia.linmenuser.Adapter.ShopBabyAdapter;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.Controller.AsynWeb.DataListener;
import com.zalbetia.linmenuser.fragment.FragmentShopIndexFeedback;
import com.zalbetia.linmenuser.fragment.FragmentShopIndexProfile;
import com.zalbetia.linmenuser.fragment.FragmentShopIndexService;
import com.zalbetia.linmenuser.model.CarouseBean;
import com.zalbetia.linmenuser.model.UserShopDetailBean;
import com.zalbetia.linmenuser.receiver.Receiver;
import com.zalbetia.linmenuser.util.DensityUtils;
import com.zalbetia.linmenuser.util.GetIAccessToken;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.AhaListView;
import com.zalbetia.linmenuser.view.CircleImageView;
import com.zalbetia.linmenuser.view.MyScrollView;
import com.zalbetia.linmenuser.view.MyScrollView.OnScrollChangedListener;
import com.zalbetia.linmenuser.view.TextViewLine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 商家界面
 * 
 */

public class BuniessCenter2Activity extends FragmentActivity implements
		OnClickListener {
	private ViewPager viewpage;
	private List<String> imgurls;
	private List<ImageView> iamgeViews;
	private LayoutInflater infalter;
	private List<View> dots;
	/**
	 * Index of the banner page to show next. ScrollTask writes it on the executor thread,
	 * MyPageChangeListener writes it on the main thread, and the handler reads it.
	 */
	private int currentItem;
	private ViewPager adViewPager;
	private Gson gson;
	private UserShopDetailBean shopDetialBean;
	private CarouseBean carouse;
	private CircleImageView civ_gouwucar;
	private AhaListView alv_gouwu;
	private View v_black;
	private ImageView im_close;
	private DisplayImageOptions options;
	private Context context;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Relative folder name passed to StorageUtils.getOwnCacheDirectory to pick the folder for the
	 * image disk cache.
	 */
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";
	private ImageLoader mImageLoader;
	private RelativeLayout rl_allback;
	private String shopID;
	private ShopBabyAdapter gouwuadapter;
	private ArrayList<Fragment> fragments;
	private FragmentShopIndexService fragment_service;
	private FragmentShopIndexProfile fragment_profile;
	private FragmentShopIndexFeedback fragmetn_feedback;
	private RelativeLayout rl_title;
	private TextView tv_discount;
	private TextViewLine tvl_service;// 服务
	private TextViewLine tvl_profile;// 简介
	private TextViewLine tvl_evaluate;// 评价
	/**
	 * The tab currently shown. Every switch hides this tab, shows the new one and then points this
	 * field at it, which keeps one tab shown at a time.
	 */
	private TextViewLine tvl_store;
	private MyScrollView sv_scroll;
	private float bannerHeigh;
	private LinearLayout ll_dots;// 广告轮播的小点点
	private ImageView iv_collection;// 添加收藏
	private Button bt_up;
	private TextView tv_name;/// 商家名称

	// 利用主线程自动切换B图片
	private Handler handler = new Handler() {
		// The message contents are ignored; the banner jumps to whatever currentItem holds when
		// the message is handled.
		public void handleMessage(Message msg) {
			adViewPager.setCurrentItem(currentItem);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(BuniessCenter2Activity.this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buniess_center2);
		// The shop id comes from the "data" extra and may be null.
		shopID = getIntent().getStringExtra("data");
		gson = new Gson();
		context = this;
		// inintView must run first, because both reply callbacks and setClick use the views it
		// looks up. initImageLoader runs before getCarouselMsg, so mImageLoader and options exist
		// before getImage uses them.
		inintView();
		GetShopDetail();
		initImageLoader();
		getCarouselMsg();
		setClick();
	}

	private void GetShopDetail() {
		HashMap<String, String> mapdetail = new HashMap<String, String>();
		// Request map handed to AsynWeb. The detail request also carries the access token taken
		// from MyApplication.
		mapdetail.put("interface", "User.Shop.Detail");
		mapdetail.put("shopId", shopID);
		mapdetail.put("accessToken", MyApplication.getInstance()
				.getAccess(false));
		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new DataListener() {
			@Override
			public void onRetrunData(String result) {
				JSONlayered la = new JSONlayered(result);
				// With any result code other than "0", the name, the heart and the discount text
				// stay as the layout set them.
				if (la.getResultCode().equals("0")) {
					JSONObject object = la.getResultData();
					shopDetialBean = gson.fromJson(object.toString(),
							UserShopDetailBean.class);
					tv_name.setText(shopDetialBean.getShopName());
					if (shopDetialBean.getIsCollect()) {
						iv_collection.setImageResource(R.drawable.love_red);
					} else {
						iv_collection.setImageResource(R.drawable.love_white);
					}
					// Builds one 满…减… phrase per promotion with no separator. Promotions (100, 10)
					// and (200, 30) give "满100减10满200减30"; an empty promotion list gives an empty
					// string.
					String discountText = "";
					for (int i = 0; i < shopDetialBean.getSalesPromotionList()
							.size(); i++) {
						discountText = discountText
								+ "满"
								+ shopDetialBean.getSalesPromotionList()
										.get(i).getLowerLimitAmount() + "减"
								+ shopDetialBean.getSalesPromotionList().get(i)
										.getDiscountAmount();
					}
					tv_discount.setText(discountText);
				}
			}

			@Override
			public void onPreser() {
			}
		});
		aw.execute(mapdetail);
	}

	private void inintView() {
		tv_name=(TextView)findViewById(R.id.shopindex_shop_tv_shuopname);
		iv_collection=(ImageView)findViewById(R.id.shopindex_shop_iv_collection);
		ll_dots=(LinearLayout)this.findViewById(R.id.ll_dotbox);
		alv_gouwu = (AhaListView) findViewById(R.id.shopindex_shop_alvgouwu);
		civ_gouwucar = (CircleImageView) findViewById(R.id.shopindex_shop_civcar);
		v_black = (View) findViewById(R.id.shopindex_shop_view_balckblock);
		im_close = (ImageView) findViewById(R.id.shopindex_shop_ivclose);
		rl_allback = (RelativeLayout) this
				.findViewById(R.id.shopindex_shop_rl_allgouwu);
		tv_discount=(TextView)findViewById(R.id.shopindex_shop_tvdiscount);
		tvl_service = (TextViewLine) findViewById(R.id.shopindex_shop_tvlservice);
		tvl_profile = (TextViewLine) findViewById(R.id.shopindex_shop_tvlprofile);
		tvl_evaluate = (TextViewLine) findViewById(R.id.shopindex_shop_tvlevaluate);
		// The service tab starts shown, which matches page 0 that the lower pager opens on, and
		// tvl_store starts pointing at it.
		tvl_service.setShow(true);
		tvl_store = tvl_service;
		viewpage = (ViewPager) findViewById(R.id.shopindex_shop_vp);
		sv_scroll = (MyScrollView) findViewById(R.id.shopindex_shop_scrollview);
		rl_title = (RelativeLayout) findViewById(R.id.shopindex_shop_rl_titleback);
		bt_up=(Button)findViewById(R.id.shopindex_shop_btorder);
		// An alpha of 1 out of 255 leaves the title background almost fully transparent until the
		// scroll listener in setClick repaints it.
		rl_title.getBackground().setAlpha(1);
		bannerHeigh = DensityUtils.dipTopx(this, 178);
	}

	private void inint() {
		adViewPager = (ViewPager) this.findViewById(R.id.banner_vpindex);
		// MyAdapter reads imgurls and iamgeViews when the pager asks for pages, and
		// MyPageChangeListener indexes dots, so all three lists must line up by position.
		adViewPager.setAdapter(new MyAdapter());
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());
		fragments = new ArrayList<Fragment>();
		fragment_service = new FragmentShopIndexService(shopID);
		fragment_profile = new FragmentShopIndexProfile(shopID);
		fragmetn_feedback = new FragmentShopIndexFeedback(shopID);
		fragments.add(fragment_service);
		fragments.add(fragment_profile);
		fragments.add(fragmetn_feedback);
		viewpage.setAdapter(new mPageAdapter(
				getSupportFragmentManager()));
		viewpage.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions match mPageAdapter.getItem: 0 is service, 1 is profile and 2 is
				// feedback. A tab click has already shown the new tab before it moves the pager,
				// so when the pager calls back here, hiding tvl_store and showing the same tab
				// again leaves it shown.
				switch (position) {
				case 0:
					tvl_store.setShow(false);
					tvl_service.setShow(true);
					tvl_store = tvl_service;
					break;
				case 1:
					tvl_store.setShow(false);
					tvl_profile.setShow(true);
					tvl_store = tvl_profile;
					break;
				case 2:
					tvl_store.setShow(false);
					tvl_evaluate.setShow(true);
					tvl_store = tvl_evaluate;
					break;
				default:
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
		// A limit of 3 covers all three tab pages, so none of them is torn down when the user
		// switches tabs.
		viewpage.setOffscreenPageLimit(3);
		WindowManager wm = getWindowManager();
		System.out.println("=======================top = "
				+ DensityUtils.getStatusBarHeight(context));
		ViewGroup.LayoutParams params = viewpage.getLayoutParams();
		// Pager height is the display height minus dipTopx(context, 140) minus the status bar
		// height. If those are 1920, 420 and 72 pixels, the pager is 1428 pixels tall.
		params.height = wm.getDefaultDisplay().getHeight()
				- DensityUtils.dipTopx(context, 140)
				- DensityUtils.getStatusBarHeight(context);
		viewpage.setLayoutParams(params);
	}

	// 初始化加载图片控件
	private void initImageLoader() {
		// 设置缓存的路径
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), IMAGE_CACHE_PATH);
		// 显示图片的配置
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();

		// 配置图片加载的配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024).discCacheSize(32 * 1024 * 1024)
				// 可以缓存的文件数量
				.discCacheFileCount(100)
				// 自定义缓存路径
				.discCache(new UnlimitedDiscCache(cacheDir)).threadPriority(3)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Sets up the process-wide ImageLoader singleton with this config. It has a 12 × 1024 ×
		// 1024 = 12,582,912 byte LRU memory cache and a disk cache in the IMAGE_CACHE_PATH folder.
		// Its LIFO order means the most recently queued request loads first.
		ImageLoader.getInstance().init(config);
		mImageLoader = ImageLoader.getInstance();
		// Banner-specific options. The top_banner_android drawable is shown while loading, for an
		// empty URL and on failure. RGB_565 uses 2 bytes per pixel instead of the 4 bytes of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.top_banner_android)
				.showImageForEmptyUri(R.drawable.top_banner_android)
				.showImageOnFail(R.drawable.top_banner_android)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	private void getImage() {
		// Builds one ImageView and one dot per URL, in URL order, so page i and dot i match.
		// Loading is asynchronous, so each view first shows the stub image.
		iamgeViews = new ArrayList<ImageView>();
		infalter = LayoutInflater.from(context);
		dots = new ArrayList<View>();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// These margins are in pixels: 5 on the left and 5 on the right of each dot.
		layoutParams.setMargins(5, 0, 5, 0);
		for (int i = 0; i < imgurls.size(); i++) {
			ImageView imageview = new ImageView(this);
			this.mImageLoader.displayImage(imgurls.get(i), imageview, options);
			imageview.setScaleType(ScaleType.CENTER_CROP);
			iamgeViews.add(imageview);
			new ImageView(this).setImageResource(R.drawable.ic_launcher);
			View view = infalter.inflate(R.layout.dot, null);

			// The first dot starts focused because the banner opens on page 0.
			// MyPageChangeListener moves the focus after that.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.dot_focused);
			} else {
				view.setBackgroundResource(R.drawable.dot_normal);
			}
			view.setLayoutParams(layoutParams);
			dots.add(view);
			ll_dots.addView(view);
		}
	}

	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The page count follows imgurls. getImage made one view per URL, so the index in
			// instantiateItem stays within iamgeViews.
			return imgurls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// Each page's key object is the ImageView that instantiateItem returns, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(ViewGroup arg0, int arg1) {
			// Views are reused from iamgeViews rather than created here. destroyItem only detaches
			// them, so a page keeps its loaded image after it is scrolled away and back.
			ImageView iv = iamgeViews.get(arg1);
			((ViewPager) arg0).addView(iv);
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ToastUtil.showToast(context, "点击了");
				}
			});
			return iv;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);

		}

	}

	private class MyPageChangeListener implements OnPageChangeListener {
		/**
		 * Position of the dot currently drawn as focused. It starts at 0 to match the dot that
		 * getImage focused.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			// Storing the page the user swiped to here makes the auto-scroll continue from that
			// page instead of jumping back.
			currentItem = position;

			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}

	/**
	 * 获取轮播图数据
	 */
	private void getCarouselMsg() {
		// Without a shop id nothing is requested, so getImage and inint never run and neither
		// pager gets an adapter.
		if (shopID != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("interface", "User.Carousel.Shop");
			map.put("shopId", shopID);
			AsynWeb aw = new AsynWeb();
			aw.setDataListener(new DataListener() {

				@Override
				public void onRetrunData(String result) {
					JSONlayered lay = new JSONlayered(result);
					// The list is rebuilt from the response, in server order; the dots and
					// pages follow the same order. Without carousel data the banner stays
					// empty, but the tabs still work.
					imgurls = new ArrayList<String>();
					if ("0".equals(lay.getResultCode())) {
						JSONObject object = lay.getResultData();
						carouse = gson.fromJson(object.toString(),
								CarouseBean.class);
						for (int i = 0; i < carouse.getCarouselList().size(); i++) {
							imgurls.add(carouse.getCarouselList().get(i)
									.getImageUrl());
						}
					} else {
						ToastUtil.showToast(context, lay.getResultMsg());
					}
					getImage();
					// The banner pager and the tab pages are only set up after the carousel
					// reply arrives, because the banner adapter reads imgurls and iamgeViews.
					// getImage must run before inint, since the adapter looks views up by
					// position in iamgeViews.
					inint();
				}

				@Override
				public void onPreser() {
				}
			});
			aw.execute(map);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab case acts only when its tab is not already shown. It hides the previous tab,
		// shows the new one and moves the lower pager to the matching index. Tapping the shop name
		// closes this page.
		switch (v.getId()) {
		case R.id.shopindex_shop_tvlservice:
			if (!tvl_service.isShow()) {
				tvl_store.setShow(false);
				tvl_service.setShow(true);
				tvl_store = tvl_service;
				viewpage.setCurrentItem(0);
			}
			break;
		case R.id.shopindex_shop_tvlprofile:
			if (!tvl_profile.isShow()) {
				tvl_store.setShow(false);
				tvl_profile.setShow(true);
				tvl_store = tvl_profile;
				viewpage.setCurrentItem(1);
			}
			break;
		case R.id.shopindex_shop_tvlevaluate:
			if (!tvl_evaluate.isShow()) {
				tvl_store.setShow(false);
				tvl_evaluate.setShow(true);
				tvl_store = tvl_evaluate;
				viewpage.setCurrentItem(2);
			}
			break;
		case R.id.shopindex_shop_tv_shuopname:
			finish();
			break;
		case R.id.shopindex_shop_iv_collection:
			SetClloction();
			break;
		
		case R.id.shopindex_shop_ivclose:
			rl_allback.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 添加收藏或者 取消收藏
	 */
	private void SetClloction() {
		HashMap<String, String> map = new HashMap<String, String>();
		new GetIAccessToken(this);
		map.put("interface", "User.Collection.CollectShop");
		map.put("accessToken", MyApplication.accessToken);
		map.put("shopId", shopID);
		AsynWeb abb = new AsynWeb();
		abb.setDataListener(new DataListener() {

			@Override
			public void onRetrunData(String result) {
				JSONlayered la = new JSONlayered(result);
				// Only two result codes change anything: 205602 switches the heart to white and
				// 205603 switches it to red. Any other code leaves both the icon and the flag
				// unchanged. The cached flag is inverted rather than set from the code, and it is
				// left alone if the detail reply has not arrived yet.
				if (la.getResultCode().equals("205602")) {
					iv_collection.setImageResource(R.drawable.love_white);
					if (shopDetialBean != null) {
						shopDetialBean.setIsCollect(shopDetialBean.getIsCollect()?false:true);
					}
				} else if (la.getResultCode().equals("205603")) {
					iv_collection.setImageResource(R.drawable.love_red);
					if (shopDetialBean != null) {
						shopDetialBean.setIsCollect(shopDetialBean.getIsCollect()?false:true);
					}
				}
			}

			@Override
			public void onPreser() {

			}
		});
		abb.execute(map);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Receiver.ReSetBadgeNum(context);
		startAd();

	}

	private void startAd() {
		// Shutting down the earlier executor first keeps a single ScrollTask running when onResume
		// repeats. A shut-down executor cannot be restarted, so a new one is made each time.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first step comes after 1 second and the rest every 2 seconds; with 4 images, a full
		// cycle takes 8 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the ticks while the page is hidden. onResume always runs before onStop, so the
		// executor field is set by this point.
		scheduledExecutorService.shutdown();
	}

	private class ScrollTask implements Runnable {
		public void run() {
			// The task also returns while adViewPager is null, which lasts until the carousel
			// reply has run inint.
			if (adViewPager == null || iamgeViews == null || iamgeViews.isEmpty()) {
				return;
			}
			synchronized (adViewPager) {
				// Runs on the executor thread; it only advances the index and posts a message,
				// because the page change itself must happen on the main thread in the handler.
				// The index wraps at the image count, so with 4 images it goes 0,1,2,3,0. The task
				// skips its turn until getImage has filled the image list.
				currentItem = (currentItem + 1) % iamgeViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	private void setClick() {
		im_close.setOnClickListener(this);
		sv_scroll.setOnScrollChangedListener(new OnScrollChangedListener() {

			@Override
			public void onScrollChanged(ScrollView v, int l, int t, int oldl,
					int oldt) {
				// The banner pager exists only after the carousel reply, so scrolling before then
				// leaves the title bar unchanged.
				if (adViewPager == null) {
					return;
				}
				float scY = v.getScrollY();
				// The title fades in over a distance H equal to banner height minus title height.
				// With a 600-pixel banner and a 150-pixel title, H is 450. A scrollY of 0 gives
				// offset 0, which is transparent. A scrollY of 225 gives offset 0.5, which is
				// alpha 127. A scrollY of 450 or more gives offset 1, which is alpha 255: an
				// opaque white bar and a black name.
				float headerBarOffsetY = adViewPager.getHeight()
						- rl_title.getHeight();
				float offset = 1f - Math.max(
						(headerBarOffsetY - scY) / headerBarOffsetY, 0f);
				int color = Color.argb((int) (offset * 255), 0, 0, 0);
				tv_name.setTextColor(color);
				int draw = Color.argb((int) (offset * 255), 255, 255, 255);
				rl_title.setBackgroundColor(draw);
			}
		});
		tv_name.setOnClickListener(this);
		iv_collection.setOnClickListener(this);
		tvl_evaluate.setOnClickListener(this);
		tvl_profile.setOnClickListener(this);
		tvl_service.setOnClickListener(this);
	}
	class mPageAdapter extends FragmentStatePagerAdapter {
		/**
		 * One cached fragment per tab, created with the shop id the first time it is requested, so
		 * later calls for the same position return the same instance.
		 */
		FragmentShopIndexService fm_service;
		FragmentShopIndexProfile fm_profile;
		FragmentShopIndexFeedback fm_feedback;

		public mPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			Fragment fm = null;
			// getCount limits positions to 0, 1 and 2, so each request falls into one of these
			// cases.
			switch (arg0) {
			case 0:
				if (fm_service == null) {
					fm_service = new FragmentShopIndexService(shopID);
				}
				fm = fm_service;
				break;
			case 1:
				if (fm_profile == null) {
					fm_profile = new FragmentShopIndexProfile(shopID);
				}
				fm = fm_profile;
				break;
			case 2:
				if (fm_feedback == null) {
					fm_feedback = new FragmentShopIndexFeedback(shopID);
				}
				fm = fm_feedback;
				break;

			}
			return fm;

		}

		@Override
		public int getCount() {
			return 3;
		}

	}
}
