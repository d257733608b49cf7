/*
 * Shows one product's detail page. It fetches the product by the id passed in the launching
 * intent, parses it on a worker thread, and posts a message to the main-thread handler, which
 * builds the image carousel and fills in the text, attribute rows and HTML description. On every
 * resume it also fetches the cart count for the badge when a login token exists. Buy and
 * add-to-cart depend on whether the product has specifications: with them, the work goes through
 * one lazily created SpeciDialog whose callback records whether every option is chosen; without
 * them, the product itself is ordered or appended as a single unit.
 */
package com.zalbetia.linmenuser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.CycleViewPagerAdapter;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.shopingcity.Good;
import com.zalbetia.linmenuser.model.shopingcity.GoodShopCarBean;
import com.zalbetia.linmenuser.util.DensityUtils;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.CycleViewPager;
import com.zalbetia.linmenuser.view.MyScrollView;
import com.zalbetia.linmenuser.view.MyTextView;
import com.zalbetia.linmenuser.view.SpeciDialog;
import com.zalbetia.linmenuser.view.SystemBarTintManager;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message codes for the handler; worker threads send these so that every view update happens
	 * on the main thread.
	 */
	private final int GetDataSucceed = 0;
	private final int GetDataFailed = 1;
	private final int Change_Pager = 2;
	private final int Get_CarData_Succeed = 3;
	private final int Get_CarData_Failed = 4;
	private Context context;
	private RelativeLayout rl_title;
	private CycleViewPager cycleViewPager;
	private LinearLayout pointLayout;
	private ImageView iv_fanhui;
	private ImageView iv_gouwuche;
	private TextView tv_xaingqiang;
	private ImageView iv_kefu;
	private ImageView iv_share;
	private TextView tv_add2gouwuche;
	private TextView tv_buy;
	private TextView tv_goodsName;
	private TextView tv_marketPrice;
	private TextView tv_promoPrice;
	private RelativeLayout rl_goodsSpeci;
	private TextView tv_goodsSpeci;
	private ImageView iv_brandLogo;
	private TextView tv_sellingPoint;
	private LinearLayout ll_goodsAttribute_container;

	private MyScrollView sl_content;
	private Gson gson;
	private Good good;
	private int pagerPosition;
	private ImageView[] tips;
	private SpeciDialog speciDialog;
	private WebView mWebView;
	private AlertDialog.Builder callDialog;
	private MyBitmapUtils bitmapUtils;
	/**
	 * Set by setData2Views; it stays false until the product is loaded, which sends buy and
	 * add-to-cart down the no-specification path, where good is checked for null.
	 */
	private boolean haveGoodsSpeci;
	private GoodShopCarBean shopCarBean;
	private TextView tv_goodnum;
	private VolleyHelper VH;
	/**
	 * Written only by the spec dialog's onchange callback; true once the user has chosen every
	 * specification, so buy and add-to-cart can act without reopening the dialog.
	 */
	private boolean isAllSkuSelect;

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the badge is current after returning from the cart or login
		// screens.
		GetGouWuCheData();
	}

	@Override
	protected void onDestroy() {
		// Drops every pending message, including the delayed carousel advance, so none reaches the
		// activity's views after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goodsdetail);
		// On API 19 and later the status bar is made translucent and its tint transparent, so the
		// carousel shows through under it.
		if (Build.VERSION.SDK_INT >= 19) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(Color.TRANSPARENT);// 通知栏所需颜色
		}
		context = this;
		bitmapUtils = new MyBitmapUtils(context);
		VH = new VolleyHelper(context);
		gson = new Gson();
		// Views must be found before the data request starts, because the response handler writes
		// straight into them.
		InitView();
		InitData();
	}

	/**
	 * 传递数据到界面上
	 */
	private void setData2Views() {
		tv_goodsName.setText(good.goodsName);
		tv_marketPrice.setText("原价：￥" + good.marketPrice);
		// setFlags replaces all paint flags, so anti-aliasing is set again beside the
		// strike-through on the original price.
		tv_marketPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_promoPrice.setText("￥" + good.promoPrice);
		tv_sellingPoint.setText(good.sellingPoint);
		bitmapUtils.display(iv_brandLogo, good.brandLogo);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates one label/value row per attribute into the container, in list order.
		for (int i = 0; i < good.goodsAttribute.size(); i++) {
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.item_goodsattribute_goodsdetailactivity, null);
			MyTextView tv1 = (MyTextView) linearLayout
					.findViewById(R.id.tv_tv1);
			TextView tv2 = (TextView) linearLayout.findViewById(R.id.tv_tv2);
			tv1.setText(good.goodsAttribute.get(i).attributeName);
			// The name is measured with no size limit to get its natural width in pixels. The gap
			// to an 80dp column, plus 1dp for each of (length - 2) gaps, is divided by (length -
			// 2) and then by 1.333333. Example with 80dp = 240px, 1dp = 3px, width 150px and a
			// 4-character name: 90 + 3*2 = 96, 96 / 2 / 1.333333 ≈ 36.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			tv1.measure(w, h);
			float textViewLenth = tv1.getMeasuredWidth();// textView的宽度,像素
			float allLength = DensityUtils.dipTopx(context, 80);// 80dp
			float spaceLengs = allLength - textViewLenth;
			float spaceLength = DensityUtils.dipTopx(context, 1);// 1dp
			float spaceNum = good.goodsAttribute.get(i).attributeName.length() - 2;
			float total = spaceLengs + spaceLength
					* (good.goodsAttribute.get(i).attributeName.length() - 2);
			float spacing = (float) (total / spaceNum / 1.333333);
			tv1.setLetterSpacing(spacing);// 设置字体间距
			tv2.setText(good.goodsAttribute.get(i).attributeValue);
			ll_goodsAttribute_container.addView(linearLayout);
		}

		// A null or empty spec list hides the spec row and makes buy and add-to-cart act on the
		// product directly.
		if (good.goodsSpeci == null || good.goodsSpeci.isEmpty()) {
			rl_goodsSpeci.setVisibility(View.GONE);
			haveGoodsSpeci = false;
		} else {
			rl_goodsSpeci.setVisibility(View.VISIBLE);
			haveGoodsSpeci = true;
		}

		// The description is an HTML string held in the response, loaded inline rather than from a
		// URL.
		mWebView.loadData(good.goodsDesc, "text/html", "UTF-8");
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		// The product id comes only from the intent extra and is sent to the server unchanged.
		String goodsId = getIntent().getStringExtra("goodsId");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("goodsId", goodsId);
		VH.post("User.Mall.GoodsDetail", new BaseListener(context) {

			@Override
			public void Response(final String response, int errCode, String msg) {
				if (errCode == 0) {
					// Parsing runs off the main thread; good is assigned here and read on the main
					// thread only after the handler receives GetDataSucceed.
					new Thread() {
						public void run() {
							JSONlayered jsoNlayered = new JSONlayered(response);
							JSONObject resultData = jsoNlayered.getResultData();
							good = gson.fromJson(resultData.toString(),
									Good.class);
							handler.sendEmptyMessage(GetDataSucceed);
						}
					}.start();
				} else {
					// On a non-zero error code the server's message is shown to the user.
					handler.sendEmptyMessage(GetDataFailed);
					ToastUtil.showToast(context, msg);
				}
			}
		}, map);
	}

	/**
	 * 获取购物车数据
	 */
	private void GetGouWuCheData() {
		// Without a token no request is made, so the badge keeps whatever it last showed.
		if (!TextUtils.isEmpty(MyApplication.accessToken)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("accessToken", MyApplication.accessToken);
			VH.post("User.Mall.ShoppingCart", new BaseListener(context) {

				@Override
				public void Response(final String response, int errCode,
						String msg) {
					if (errCode == 0) {
						new Thread() {
							public void run() {
								JSONlayered jsoNlayered = new JSONlayered(
										response);
								shopCarBean = gson.fromJson(jsoNlayered
										.getResultData().toString(),
										GoodShopCarBean.class);
								handler.sendEmptyMessage(Get_CarData_Succeed);
							}
						}.start();
					} else {
						handler.sendEmptyMessage(Get_CarData_Failed);
					}
				}
			}, map);
		}
	}

	private void InitView() {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title_goodsdetail);
		sl_content = (MyScrollView) findViewById(R.id.sl_content_goodsdetail);
		cycleViewPager = (CycleViewPager) findViewById(R.id.cycleViewPager_goodsdetail);
		pointLayout = (LinearLayout) findViewById(R.id.pointLayout_goodsdetail);
		iv_fanhui = (ImageView) findViewById(R.id.iv_fanhui);
		iv_fanhui.setOnClickListener(this);
		iv_gouwuche = (ImageView) findViewById(R.id.iv_gouwuche);
		iv_gouwuche.setOnClickListener(this);
		tv_xaingqiang = (TextView) findViewById(R.id.tv_xaingqiang);
		iv_kefu = (ImageView) findViewById(R.id.iv_kefu_goodsdetail);
		iv_kefu.setOnClickListener(this);
		iv_share = (ImageView) findViewById(R.id.iv_share_goodsdetail);
		iv_share.setOnClickListener(this);
		tv_add2gouwuche = (TextView) findViewById(R.id.tv_add2gouwuche_goodsdetail);
		tv_add2gouwuche.setOnClickListener(this);
		tv_buy = (TextView) findViewById(R.id.tv_buy_goodsdetail);
		tv_buy.setOnClickListener(this);
		tv_goodsName = (TextView) findViewById(R.id.tv_goodsName_goodsdetail);
		tv_marketPrice = (TextView) findViewById(R.id.tv_marketPrice_goodsdetail);
		tv_promoPrice = (TextView) findViewById(R.id.tv_promoPrice_goodsdetail);
		rl_goodsSpeci = (RelativeLayout) findViewById(R.id.rl_goodsSpeci_goodsdetail);
		rl_goodsSpeci.setOnClickListener(this);
		tv_goodsSpeci = (TextView) findViewById(R.id.tv_goodsSpeci_goodsdetail);
		iv_brandLogo = (ImageView) findViewById(R.id.iv_brandLogo);
		tv_sellingPoint = (TextView) findViewById(R.id.tv_sellingPoint_goodsdetail);
		ll_goodsAttribute_container = (LinearLayout) findViewById(R.id.ll_goodsAttribute_container);
		tv_goodnum = (TextView) findViewById(R.id.tv_goodnum_gouwuche);
		mWebView = (WebView) findViewById(R.id.web_goodsdetail);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(false);

		sl_content
				.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {

					@Override
					public void onScrollChanged(ScrollView who, int l, int t,
							int oldl, int oldt) {

						// scrollY是滚动视图已滚动的垂直距离（像素）
						float scrollY = who.getScrollY();

						// headerBarOffsetY is how far the page must scroll before the title bar's
						// bottom meets the carousel's bottom. With a 600px carousel and a 150px
						// bar it is 450: scrollY 0 gives offset 0 (transparent), 225 gives 0.5
						// (alpha 127), and 450 or more clamps to 1 (opaque white bar, black
						// title).
						float headerBarOffsetY = cycleViewPager.getHeight()
								- rl_title.getHeight();

						// offset在0到1之间渐变
						float offset = 1 - Math.max(
								((headerBarOffsetY - scrollY) / headerBarOffsetY),
								0f);
						// The icons switch to their second drawables only once the bar is fully
						// opaque, not partway through the fade.
						if (offset >= 1) {
							iv_fanhui
									.setBackgroundResource(R.drawable.fanhui2);
							iv_gouwuche
									.setBackgroundResource(R.drawable.gouwuche2);
						} else {
							iv_fanhui
									.setBackgroundResource(R.drawable.fanhui);
							iv_gouwuche
									.setBackgroundResource(R.drawable.gouwuche);
						}

						tv_xaingqiang.setTextColor(Color.argb(
								(int) (offset * 255), 0, 0, 0));
						rl_title.setBackgroundColor(Color.argb(
								(int) (offset * 255), 255, 255, 255));

					}

				});

		// The call dialog is only configured here; it is shown when the support icon is tapped.
		initCallDialog();
	}

	/**
	 * 配置图片数据
	 */
	private void initCycleViewPagerAdapter() {
		// Builds one full-size, stretched ImageView per image URL, in list order, as the carousel
		// pages.
		final ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < good.goodsImage.size(); i++) {
			ImageView imageView = new ImageView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String url = good.goodsImage.get(i);
			bitmapUtils.display(imageView, url);
			views.add(imageView);
		}

		// One indicator dot per image, so dot indexes match image indexes.
		initPoints(good.goodsImage.size());

		cycleViewPager.setAdapter(new CycleViewPagerAdapter(views));
		cycleViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Each page change restarts the 2-second auto-advance timer, so a manual swipe
				// delays the next automatic one.
				pagerPosition = arg0;
				handler.removeMessages(Change_Pager);
				handler.sendEmptyMessageDelayed(Change_Pager, 2000);
				setImageBackground(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		cycleViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Auto-advance pauses while a finger is down and is rescheduled 2 seconds after
				// lift; returning false lets the pager still handle the swipe.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					handler.removeMessages(Change_Pager);
					break;
				case MotionEvent.ACTION_UP:
					handler.sendEmptyMessageDelayed(Change_Pager, 2000);
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	private void changePage() {
		// Moves relative to the last selected page; the resulting onPageSelected schedules the
		// next advance, which keeps the loop running.
		cycleViewPager.setCurrentItem(pagerPosition + 2);
	}

	/**
	 * Dots are 15x15 pixels with 5-pixel side margins, and the first starts focused to match the
	 * first page.
	 */
	private void initPoints(int size) {
		tips = new ImageView[size];
		for (int i = 0; i < tips.length; i++) {
			ImageView point = new ImageView(context);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					15, 15);
			layout.setMargins(5, 0, 5, 0);
			point.setLayoutParams(layout);
			tips[i] = point;

			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.point_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.point_unfocused);
			}

			pointLayout.addView(point);
		}
	}

	/**
	 * Exactly the dot at selectItems is focused; an index outside the array leaves every dot
	 * unfocused.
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
	 * Created as a field on the main thread, so handleMessage runs there. The carousel is set up
	 * before the remaining views are filled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetDataSucceed:
				initCycleViewPagerAdapter();
				setData2Views();
				break;
			case Change_Pager:
				changePage();
				break;
			case Get_CarData_Succeed:
				// A count of zero hides the badge instead of showing "0".
				if (shopCarBean.goodsNum == 0) {
					tv_goodnum.setVisibility(View.GONE);
				} else {
					tv_goodnum.setVisibility(View.VISIBLE);
					tv_goodnum.setText("" + shopCarBean.goodsNum);
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_kefu_goodsdetail:
			// The stored builder creates a new dialog each time it is shown.
			callDialog.show();
			break;
		case R.id.iv_share_goodsdetail:
			MediaPlayer mp;
			mp = MediaPlayer.create(context, R.raw.yahou);
			mp.start();
			break;
		case R.id.tv_add2gouwuche_goodsdetail:
			add2gouwuche();
			break;
		case R.id.tv_buy_goodsdetail:
			buy();
			break;
		case R.id.rl_goodsSpeci_goodsdetail:
			showSpeciDialog();
			// Checked because showSpeciDialog only shows a toast, and creates no dialog, while the
			// product is still loading.
			if (speciDialog != null) {
				speciDialog.setRehabilitate();
			}
			break;
		case R.id.iv_fanhui:
			this.finish();
			break;
		case R.id.iv_gouwuche:
			Intent it;
			// The cart needs a login; without a token the user is sent to the login screen
			// instead.
			if (TextUtils.isEmpty(MyApplication.accessToken)) {
				Toast.makeText(context, "您尚未登录请先登录", Toast.LENGTH_SHORT).show();
				it = new Intent(context, LoginActivity.class);
			} else {
				it = new Intent(context, ShoppingCartActivity.class);
			}
			startActivity(it);
			break;

		default:
			break;
		}
	}

	/**
	 * Needs a login. A product with specifications is bought through the dialog, which is opened
	 * in buy-now mode if any option is still unchosen. Otherwise a one-item order is built and
	 * sent straight to order confirmation.
	 */
	private void buy() {
		if (TextUtils.isEmpty(MyApplication.accessToken)) {
			ToastUtil.showToast(context, "请先登录");
			Intent lo = new Intent(context, LoginActivity.class);
			startActivity(lo);
		} else {
			if (haveGoodsSpeci) {
				//判断时候规格全部选择所有
				if (isAllSkuSelect) {
					// isAllSkuSelect can only become true through the dialog's callback, so
					// speciDialog exists on this branch.
					speciDialog.buynow();
					//没有全部选择所有
				}else {
					showSpeciDialog();
					speciDialog.setBuynow();
				}
			}else {
				GoodShopCarBean carBean = new GoodShopCarBean();
				carBean.goods = new ArrayList<GoodShopCarBean.GoodShopCarItemBean>();
				if (good == null) {
					ToastUtil.showToast(context, "正在加载商品信息");
				} else if (TextUtils.isEmpty(good.goodsId)) {
					ToastUtil.showToast(context, "该商品ID为空！");
				}else {
					// GoodShopCarItemBean is an inner class, so it must be created through an
					// enclosing GoodShopCarBean instance.
					GoodShopCarBean.GoodShopCarItemBean carItembean = carBean.new GoodShopCarItemBean();
					carItembean.goodsId = good.goodsId;
					carItembean.goodsImage = good.goodsAvatar;
					carItembean.goodsName = good.goodsName;
					carItembean.goodsSn = good.goodsSn;
					carItembean.goodsWeight = good.goodsWeight;
					// Without specifications the product's own goodsSn serves as the sku, and the
					// quantity is fixed at 1.
					carItembean.skuNum = 1;
					carItembean.skuValue = good.goodsSn;
					carItembean.skuPromoPrice = good.promoPrice;
					carItembean.skuMarketPrice = good.marketPrice;
					
					carBean.goods.add(carItembean);
					
					Intent intent = new Intent(context,OrderConfirmActivity.class);
					intent.putExtra("datas", carBean);
					intent.putExtra("buynow", true);//立即购买为true
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Same login and specification routing as buy(); a product without specifications is appended
	 * to the server cart as one unit of its goodsSn.
	 */
	private void add2gouwuche() {
		if (TextUtils.isEmpty(MyApplication.accessToken)) {
			ToastUtil.showToast(context, "请先登录");
			Intent lo = new Intent(context, LoginActivity.class);
			startActivity(lo);
		} else {
			if (haveGoodsSpeci) {
				if (isAllSkuSelect) {
					speciDialog.add2gouwuche();
				} else {
					showSpeciDialog();
					speciDialog.setAdd2gouwuche();
				}
			} else if (good == null) {
				ToastUtil.showToast(context, "正在加载商品信息");
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("accessToken", MyApplication.accessToken);
				map.put("skuValue", good.goodsSn);
				map.put("skuNum", "1");
				VH.post("User.Mall.ShoppingCartAppend", new BaseListener(context) {

					@Override
					public void Response(final String response, int errCode,
							String msg) {
						// The server's message is shown whether or not the append succeeded; the
						// badge is refreshed only on success.
						ToastUtil.showToast(context, msg);
						if (errCode == 0) {
							GetGouWuCheData();
						}
					}
				}, map);
			}
		}
	}

	/**
	 * The dialog is created once and reused, so chosen options persist between openings; before
	 * the product loads, only a toast appears.
	 */
	private void showSpeciDialog() {
		if (good != null) {
			if (speciDialog == null) {
				speciDialog = new SpeciDialog(GoodsDetailActivity.this, good);
				speciDialog
						.setOnDataChangeListener(new SpeciDialog.OnDataChangeListener() {

							@Override
							public void onchange(String seletedAtt,
									String skuValue, boolean isAllSkuSelected) {
								// Keeps the spec row text and isAllSkuSelect in step with the
								// dialog's current choices.
								tv_goodsSpeci.setText(seletedAtt);
								isAllSkuSelect = isAllSkuSelected;
							}

							@Override
							public void afterAdd2gouwuche(int errCode, String msg) {
								// Refreshes the badge after the dialog's own append, whatever
								// errCode it reports.
								GetGouWuCheData();
							}
						});
			}
			speciDialog.show();
		} else {
			ToastUtil.showToast(context, "正在加载商品信息");
		}
	}

	/**
	 * Confirming dials the number shown in the message with ACTION_CALL, which on Android needs
	 * the CALL_PHONE permission.
	 */
	private void initCallDialog() {
		callDialog = new AlertDialog.Builder(context);
		callDialog.setTitle("拨打电话");
		callDialog.setMessage("400-0000-000");
		callDialog.setCancelable(true);
		callDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + "400-0000-000"));
						startActivity(intent);
					}
				});
		callDialog.setNegativeButton("取消", null);
	}
}
