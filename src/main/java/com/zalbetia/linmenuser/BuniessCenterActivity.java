/*
 * Shows one shop's page: the shop ID arrives as the intent extra "data", and two web requests
 * (AsynWeb) fetch the shop detail and the shop's carousel images. The detail reply fills the name,
 * the collected heart and the promotion text. The carousel reply builds the banner images and
 * dots, and only then are both pagers wired up. A scheduled executor started in onResume and shut
 * down in onStop advances the banner through the main-thread handler. Two pieces of state are
 * shared: tvl_store marks the highlighted tab, and currentItem tracks the banner page across the
 * timer, the handler and swipes.
 */
package com.zalbetia.linmenuser;

import android.graphics.Bitmap;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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
import com.zalbetia.linmenuser.view.AhaListView;
import com.zalbetia.linmenuser.view.CircleImageView;
import com.zalbetia.linmenuser.view.TextViewLine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BuniessCenterActivity extends FragmentActivity
{

	private ShopBabyAdapter gouwuadapter;
	private CircleImageView civ_gouwucar;
	private RelativeLayout rl_allback, rl_title;
	/**
	 * tvl_store always points at the tab label now shown as selected; TvlClick and the tab pager's
	 * page listener both clear it, mark the new tab and reassign it, so exactly one label is
	 * highlighted.
	 */
	private TextViewLine tvl_service, tvl_profile, tvl_evaluate, tvl_store;
	private ImageView im_close, iv_collection;
	private TextView tv_discount, tv_name;
	private UserShopDetailBean shopDetialBean;
	private String shopID;
	private ViewPager viewpage;
	private ArrayList<Fragment> fragments;
	private FragmentShopIndexService fragment_service;
	private FragmentShopIndexProfile fragment_profile;
	private FragmentShopIndexFeedback fragmetn_feedback;
	/**
	 * Banner height in pixels, from 178 dp via DensityUtils; the scroll listener divides by it to
	 * fade the title bar in.
	 */
	private float bannerHeigh;
	private Gson gson;
	private View v_black;

	private ScrollView sv_scroll;
	private Button bt_up;
	private AhaListView alv_gouwu;

	/**
	 * Handles taps on the three tab labels. The isShow check makes a tap on the already selected
	 * tab a no-op. Otherwise it moves the highlight and switches the tab pager to page 0, 1 or 2.
	 */
	private class TvlClick implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.shopindex_shop_tvlservice:

				if (!tvl_service.isShow())
				{
					tvl_store.setShow(false);
					tvl_service.setShow(true);
					tvl_store = tvl_service;
					viewpage.setCurrentItem(0);
				}

				break;
			case R.id.shopindex_shop_tvlprofile:
				if (!tvl_profile.isShow())
				{

					tvl_store.setShow(false);
					tvl_profile.setShow(true);
					tvl_store = tvl_profile;
					viewpage.setCurrentItem(1);
				}
				break;
			case R.id.shopindex_shop_tvlevaluate:

				if (!tvl_evaluate.isShow())
				{
					tvl_store.setShow(false);
					tvl_evaluate.setShow(true);
					tvl_store = tvl_evaluate;
					viewpage.setCurrentItem(2);
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Supplies the three tab pages. Each fragment is built lazily on first request and kept in a
	 * field, so repeated getItem calls for a position return the same instance. Any position other
	 * than 0 to 2 yields null.
	 */
	class mPageAdapter extends FragmentStatePagerAdapter
	{
		FragmentShopIndexProfile fm_profile;
		FragmentShopIndexService fm_service;
		FragmentShopIndexFeedback fm_feedback;

		public mPageAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0)
		{
			Fragment fragment = null;
			switch (arg0)
			{
			case 0:
				if (fm_service == null)
				{
					fm_service = new FragmentShopIndexService(shopID);
				}
				fragment = fm_service;
				break;
			case 1:
				if (fm_profile == null)
				{
					fm_profile = new FragmentShopIndexProfile(shopID);
				}
				fragment = fm_profile;
				break;
			case 2:
				if (fm_feedback == null)
				{
					fm_feedback = new FragmentShopIndexFeedback(shopID);

				}
				fragment = fm_feedback;
				break;

			}
			return fragment;
		}

		@Override
		public int getCount()
		{

			// Fixed at three pages, matching the three tab labels and the cases in getItem.
			return 3;
		}

	}

	/**
	 * Dots and iamgeViews are filled in parallel by getImage, one entry per carousel URL, so index
	 * i in each list refers to the same banner image.
	 */
	private List<View> dots;
	private List<ImageView> iamgeViews;
	private List<String> imgurls;
	private ViewPager adViewPager;
	private DisplayImageOptions options;
	private ScheduledExecutorService scheduledExecutorService;
	// 轮播图下面的导航红点
	private LinearLayout ll_dots;
	private LayoutInflater infalter;
	private ImageLoader mImageLoader;
	private CarouseBean carouse;
	/**
	 * Banner page index, written by ScrollTask on the executor thread and by MyPageChangeListener
	 * on swipes, and read by the handler.
	 */
	private int currentItem;

	// 图片加载器的缓存目录
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// inintView must run before GetShopDetail, because the detail callback writes to tv_name,
		// iv_collection and tv_discount. initImageLoader runs before getCarouselMsg, so
		// mImageLoader and options are set before getImage uses them.
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buniess_center);
		shopID = getIntent().getStringExtra("data");
		gson = new Gson();
		inintView();
		GetShopDetail();
		initImageLoader();
		getCarouselMsg();
		setClick();

	}

	/**
	 * Requests the shop detail using the shop ID and the access token from MyApplication. The
	 * screen fields change only when the reply's result code is "0"; any other code leaves them
	 * unchanged.
	 */
	private void GetShopDetail()
	{
		HashMap<String, String> mapdetail = new HashMap<>();
		mapdetail.put("interface", "User.Shop.Detail");
		mapdetail.put("shopId", shopID);
		mapdetail.put("accessToken", MyApplication.getInstance().getAccess(false));

		AsynWeb aw = new AsynWeb();
		aw.setDataListener(new DataListener()
		{

			@Override
			public void onRetrunData(String result)
			{
				JSONlayered la = new JSONlayered(result);
				if (la.getResultCode().equals("0"))
				{
					JSONObject object = la.getResultData();

					shopDetialBean = gson.fromJson(object.toString(), UserShopDetailBean.class);
					tv_name.setText(shopDetialBean.getShopName());

					// The heart icon starts red for a collected shop and white otherwise; the
					// collection click later swaps it by result code.
					if (shopDetialBean.getIsCollect())
					{
						iv_collection.setImageResource(R.drawable.love_red);
					}
					else
					{
						iv_collection.setImageResource(R.drawable.love_white);
					}

					// Concatenates every promotion with no separator. For example, limits 100/10
					// and 200/30 give "满100减10满200减30". An empty promotion list leaves the text
					// empty.
					String salesText = "";
					for (int i = 0; i < shopDetialBean.getSalesPromotionList().size(); i++)
					{
						salesText = salesText + "满" + shopDetialBean.getSalesPromotionList().get(i).getLowerLimitAmount() + "减"
								+ shopDetialBean.getSalesPromotionList().get(i).getDiscountAmount();

					}
					tv_discount.setText(salesText);
				}
			}

			@Override
			public void onPreser()
			{

			}
		});

		aw.execute(mapdetail);
	}

	/**
	 * Looks up the views and sets the initial state: the service tab is highlighted and stored in
	 * tvl_store, matching tab pager page 0.
	 */
	private void inintView()
	{

		tv_name = (TextView) findViewById(R.id.shopindex_shop_tv_shuopname);
		iv_collection = (ImageView) findViewById(R.id.shopindex_shop_iv_collection);

		// 存放小圆点箱子的liner
		ll_dots = (LinearLayout) findViewById(R.id.ll_dotbox);
		alv_gouwu = (AhaListView) findViewById(R.id.shopindex_shop_alvgouwu);
		civ_gouwucar = (CircleImageView) findViewById(R.id.shopindex_shop_civcar);
		v_black = findViewById(R.id.shopindex_shop_view_balckblock);
		im_close = (ImageView) findViewById(R.id.shopindex_shop_ivclose);
		rl_allback = (RelativeLayout) findViewById(R.id.shopindex_shop_rl_allgouwu);
		tv_discount = (TextView) findViewById(R.id.shopindex_shop_tvdiscount);

		tvl_service = (TextViewLine) findViewById(R.id.shopindex_shop_tvlservice);
		tvl_profile = (TextViewLine) findViewById(R.id.shopindex_shop_tvlprofile);
		tvl_evaluate = (TextViewLine) findViewById(R.id.shopindex_shop_tvlevaluate);
		tvl_service.setShow(true);
		tvl_store = tvl_service;
		viewpage = (ViewPager) findViewById(R.id.shopindex_shop_vp);

		sv_scroll = (ScrollView) findViewById(R.id.shopindex_shop_scrollview);

		rl_title = (RelativeLayout) findViewById(R.id.shopindex_shop_rl_titleback);
		bt_up = (Button) findViewById(R.id.shopindex_shop_btorder);

		// The title bar background starts almost transparent (alpha 1 of 255). The scroll listener
		// raises the alpha once the content scrolls past 100 px.
		rl_title.getBackground().setAlpha(1);
		Log.i("BK", rl_title.getBackground().toString());

		bannerHeigh = DensityUtils.dipTopx(this, 178);

	}

	// 设置各种控件
	private void inint()
	{

		// Called only from the carousel callback, after getImage has built iamgeViews and dots.
		// MyAdapter and MyPageChangeListener read those lists, so they must exist before the
		// banner pager gets its adapter.
		adViewPager = (ViewPager) findViewById(R.id.banner_vpindex);
		adViewPager.setAdapter(new MyAdapter());
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());

		fragments = new ArrayList<Fragment>();
		fragment_service = new FragmentShopIndexService(shopID);
		fragment_profile = new FragmentShopIndexProfile(shopID);
		fragmetn_feedback = new FragmentShopIndexFeedback(shopID);
		fragments.add(fragment_service);
		fragments.add(fragment_profile);
		fragments.add(fragmetn_feedback);
		viewpage.setAdapter(new mPageAdapter(getSupportFragmentManager()));
		viewpage.setOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}

			// Keeps the tab highlight in step with swipes. After a TvlClick the same swap runs
			// again with the same target, which leaves the state unchanged.
			public void onPageSelected(int position)
			{
				switch (position)
				{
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
		});
		// A limit of 3 covers all three pages, so the neighbouring tab fragments are kept rather
		// than destroyed while swiping.
		viewpage.setOffscreenPageLimit(3); // 设置缓存面板的数目
		WindowManager wm = (WindowManager) getWindowManager();
		System.out.println("=======================top = " + DensityUtils.getStatusBarHeight(this));
		android.view.ViewGroup.LayoutParams params = viewpage.getLayoutParams();
		// Sizes the tab pager to fill the rest of the screen. For example, a display height of
		// 1920 px, with 140 dp giving 280 px and a 50 px status bar, yields 1590 px.
		params.height = wm.getDefaultDisplay().getHeight() - DensityUtils.dipTopx(this, 140) - DensityUtils.getStatusBarHeight(this);
		viewpage.setLayoutParams(params);

	}

	/**
	 * 初始化imageloader的一些配置
	 */
	private void initImageLoader()
	{
		// Initialises the global ImageLoader singleton with a 12 MB LRU memory cache and a disc
		// cache under IMAGE_CACHE_PATH. Tasks run LIFO at thread priority NORM_PRIORITY - 2, that
		// is 3, so the most recently requested image loads first.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), IMAGE_CACHE_PATH);
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		ImageLoaderConfiguration
				.Builder builder =
				new ImageLoaderConfiguration
						.Builder(this).defaultDisplayImageOptions(defaultOptions)
						.memoryCache(new LruMemoryCache(12 * 1024 * 1024))
						.memoryCacheSize(12 * 1024 * 1024)
						.discCacheSize(32 * 1024 * 1024)
						.discCacheFileCount(100)
						.discCache(new UnlimitedDiscCache(cacheDir))
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
		mImageLoader = ImageLoader.getInstance();

		// Per-image options for the banner: the top_banner_android drawable shows while loading,
		// for an empty URI and on failure. RGB_565 uses 2 bytes per pixel instead of 4.
		options =
				new DisplayImageOptions.Builder().showStubImage(R.drawable.top_banner_android)
						.showImageForEmptyUri(R.drawable.top_banner_android)
						.showImageOnFail(R.drawable.top_banner_android)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.EXACTLY)
						.build();
	}

	/**
	 * 获得轮播图
	 */
	private void getImage()
	{
		// Builds one banner ImageView and one dot view per URL, in the same order. The loader
		// fills each ImageView asynchronously. Only the first dot starts focused, matching banner
		// page 0.
		iamgeViews = new ArrayList<ImageView>();
		infalter = LayoutInflater.from(this);

		dots = new ArrayList<View>();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each dot gets 5 px on its left and right, so adjacent dots sit 10 px apart.
		params.setMargins(5, 0, 5, 0);
		for (int i = 0; i < imgurls.size(); i++)
		{

			// 轮播图
			ImageView iv = new ImageView(this);
			mImageLoader.displayImage(imgurls.get(i), iv, options);
			iv.setScaleType(ScaleType.CENTER_CROP);
			iamgeViews.add(iv);
			// 导航小点
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.ic_launcher);

			View dot_view = infalter.inflate(R.layout.dot, null);
			if (i == 0)
			{
				dot_view.setBackgroundResource(R.drawable.dot_focused);
			}
			else
			{
				dot_view.setBackgroundResource(R.drawable.dot_normal);
			}
			dot_view.setLayoutParams(params);
			dots.add(dot_view);
			ll_dots.addView(dot_view);
		}
	}

	private void getCarouselMsg()
	{
		// With a null shopID no request is made, so getImage and inint never run.
		if (shopID != null)
		{

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("interface", "User.Carousel.Shop");
			map.put("shopId", shopID);
			AsynWeb aw = new AsynWeb();
			aw.setDataListener(new DataListener()
			{

				@Override
				public void onRetrunData(String result)
				{
					JSONlayered lay = new JSONlayered(result);
					// Without carousel data the banner stays empty, but the tabs still work.
					imgurls = new ArrayList<String>();
					if (lay.getResultCode().equals("0"))
					{
						JSONObject object = lay.getResultData();
						Gson gson = new Gson();
						carouse = gson.fromJson(object.toString(), CarouseBean.class);
						for (int i = 0; i < carouse.getCarouselList().size(); i++)
						{

							imgurls.add(carouse.getCarouselList().get(i).getImageUrl());
						}
					}
					getImage();
					// The banner pager and the tab pager are set up only after the carousel
					// reply arrives, and after getImage, because MyAdapter reads imgurls and
					// iamgeViews. If shopID is null, neither pager gets an adapter.
					inint();
				}

				@Override
				public void onPreser()
				{

				}
			});
			aw.execute(map);
		}
	}

	@Override
	protected void onResume()
	{
		// startAd runs on each resume, even before the carousel has loaded; ScrollTask skips its
		// turns until the banner pager and images exist.
		super.onResume();
		Receiver.ReSetBadgeNum(BuniessCenterActivity.this);

		startAd();
	}

	/**
	 * 广告轮播
	 */
	private void startAd()
	{
		// Shuts down any executor left from an earlier resume, so only one advancing timer runs at
		// a time.
		if (scheduledExecutorService != null)
		{
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first advance comes 1 second after resume, then one every 2 seconds. A new executor
		// is made on every resume, after the previous one is shut down.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Stops the timer while the screen is not visible; the next onResume creates a fresh
		// executor.
		scheduledExecutorService.shutdown();
	}

	/**
	 * 定时切换到下一张轮播图片
	 */
	private class ScrollTask implements Runnable
	{
		@Override
		public void run()
		{
			if (adViewPager == null || iamgeViews == null || iamgeViews.isEmpty())
			{
				return;
			}
			synchronized (adViewPager)
			{
				// Wraps the carousel index back to 0 after the last image: with 4 images, 3
				// becomes (3+1)%4 = 0. It divides by iamgeViews.size(), which is only set after
				// the carousel response arrives, so the task skips its turn until the list holds
				// at least one image.
				currentItem = (currentItem + 1) % iamgeViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Created on the activity's thread, so handleMessage runs there. It moves the banner to the
	 * index ScrollTask last computed, which in turn fires MyPageChangeListener to move the focused
	 * dot.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			adViewPager.setCurrentItem(currentItem);
		};
	};

	/**
	 * 设置监听
	 */
	private void setClick()
	{
		im_close.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				rl_allback.setVisibility(View.GONE);
			}
		});
		// Fades the title bar in as the content scrolls. Alpha is scrollY / bannerHeigh * 255,
		// capped at 255. For example, with bannerHeigh 356 px, a scrollY of 178 gives 127. At 100
		// px or less the bar is fully transparent.
		sv_scroll.setOnTouchListener(new OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_MOVE:
					if (v.getScrollY() > 100)
					{
						if (rl_title.getVisibility() != View.VISIBLE)
						{
							rl_title.setVisibility(View.VISIBLE);
						}
						rl_title.getBackground().setAlpha(
								(int) (v.getScrollY() / (bannerHeigh) * 255) <= 255 ? (int) (v.getScrollY() / (bannerHeigh) * 255) : 255);

					}
					else
					{
						rl_title.getBackground().setAlpha(0);
					}
					break;

				case MotionEvent.ACTION_UP:
					break;
				}

				// Returning false lets the ScrollView still handle the touch and scroll normally.
				return false;
			}
		});

		// Tapping the shop name closes this screen.
		tv_name.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				BuniessCenterActivity.this.finish();
			}
		});

		iv_collection.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Sends a collection request for this shop, with the token read directly from
				// MyApplication.accessToken. The icon changes only for the two result codes
				// handled below; any other reply leaves it as it is.
				HashMap<String, String> map = new HashMap<String, String>();
				GetIAccessToken getIAccessToken = new GetIAccessToken(BuniessCenterActivity.this);
				map.put("interface", "User.Collection.CollectShop");
				map.put("accessToken", MyApplication.accessToken);
				map.put("shopId", shopID);
				AsynWeb abb = new AsynWeb();
				abb.setDataListener(new DataListener()
				{

					@Override
					public void onRetrunData(String result)
					{
						JSONlayered la = new JSONlayered(result);
						// These result codes switch the heart icon: 205602 shows the white one,
						// 205603 the red one. Both flip the cached collected flag once
						// shopDetialBean has been loaded.
						if (la.getResultCode().equals("205602"))
						{
							iv_collection.setImageResource(R.drawable.love_white);
							if (shopDetialBean != null)
							{
								shopDetialBean.setIsCollect(shopDetialBean.getIsCollect() ? false : true);
							}
						}
						else if (la.getResultCode().equals("205603"))
						{
							iv_collection.setImageResource(R.drawable.love_red);
							if (shopDetialBean != null)
							{
								shopDetialBean.setIsCollect(shopDetialBean.getIsCollect() ? false : true);
							}
						}
					}

					@Override
					public void onPreser()
					{

					}
				});
				abb.execute(map);
			}
		});

		// One TvlClick per label; the listener tells the tabs apart by view ID, so the three could
		// share one instance.
		tvl_evaluate.setOnClickListener(new TvlClick());
		tvl_profile.setOnClickListener(new TvlClick());
		tvl_service.setOnClickListener(new TvlClick());

	}

	/**
	 * Moves the focused dot when the banner page changes. It starts at 0, matching the dot
	 * getImage focused first.
	 */
	private class MyPageChangeListener implements OnPageChangeListener
	{
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageSelected(int position)
		{
			// Syncing currentItem makes the timer continue from a manual swipe. For example, after
			// a swipe from page 2 to 0, the next tick goes to 1.
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}

	// 设定一个 轮播的属性
	private class MyAdapter extends PagerAdapter
	{
		/**
		 * The page count follows imgurls, which getImage mirrors into iamgeViews, so every
		 * position has a prebuilt view.
		 */
		@Override
		public int getCount()
		{

			return imgurls.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object obj)
		{

			return v == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			// Reuses the ImageView built for this position in getImage and adds it to the pager;
			// destroyItem removes the same view, which stays in iamgeViews for later reuse.
			final ImageView iv = iamgeViews.get(position);
			((ViewPager) container).addView(iv);
			iv.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
				}
			});
			return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}

		@Override
		public Parcelable saveState()
		{
			// The banner keeps no saved pager state; its pages are rebuilt from iamgeViews.
			return null;
		}

		@Override
		public void startUpdate(View container)
		{
		}

		@Override
		public void finishUpdate(View container)
		{
		}
	}

}
