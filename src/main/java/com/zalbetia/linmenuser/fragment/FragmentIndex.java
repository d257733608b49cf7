package com.zalbetia.linmenuser.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zalbetia.linmenuser.CityChoiseActivity;
import com.zalbetia.linmenuser.Controller.AsynWeb;
import com.zalbetia.linmenuser.GoodsDetailActivity;
import com.zalbetia.linmenuser.H5_recommend;
import com.zalbetia.linmenuser.LoginActivity;
import com.zalbetia.linmenuser.MsgCenterActivity;
import com.zalbetia.linmenuser.R;
import com.zalbetia.linmenuser.SearchActivity;
import com.zalbetia.linmenuser.model.IndexMsgBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.JavaScriptOBject;
import com.zalbetia.linmenuser.util.LocationDo;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.view.CircleImageView;
import com.zalbetia.linmenuser.view.Dialog2DCode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 首页fragment
 */
@SuppressLint("SetJavaScriptEnabled") public class FragmentIndex extends Fragment {
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";
	ClipboardManager cm;
	private List<ImageView> iamgeViews;// 显示轮播的imageview 对象
	private LayoutInflater infalter;
	private int currentItem; // 当前显示的条目
	private ArrayList<IndexMsgBean.IndexCarouseBean> imgurls = new ArrayList<IndexMsgBean.IndexCarouseBean>();// 轮播的网络地址
	private View view;
	private ArrayList<View> dots;
	private TextView tv_city;// 顶部地址
	private TextView tv_hotmore;
	private ViewPager vp_lun;
	private WebView wb_web;
	private LinearLayout ll_dots,ll_hotcontent,ll_like;// 轮播用的小黑点 and 热门区域控件
	private EditText et_search;// 搜索栏
	private FrameLayout tv_msg;// 消息添加
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private String geographyNum = "330100";
	private IndexMsgBean indexBean;
	private ScheduledExecutorService scheduledExecutorService;
	private ScrollView scrollview;
	private LinearLayout ll_scroll;
	File tempImg;
	// 切换到当前轮播条目
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			vp_lun.setCurrentItem(currentItem);
		}
	};
	/***
	 * 构造
	 */
	public FragmentIndex() {
		super();
	}
	
	@SuppressLint("ValidFragment")
	public FragmentIndex(String a){
		// Expects the argument as "code,name": with input "A,B", geographyNum becomes "A" and
		// cityname "B". Text after a second comma is dropped, and input must contain at least one
		// comma to reach now[1].
		String[] now = a.split(",");
		this.geographyNum = now[0];
		this.cityname = now[1];
		// Also kept in the arguments, which come back when the system recreates the fragment.
		Bundle args = new Bundle();
		args.putString("geographyNum", geographyNum);
		args.putString("cityname", cityname);
		setArguments(args);
	}
	
	/***
	 * 供切换城市时候替换城市编号
	 * @return
	 */
	public static FragmentIndex newInstance(String info) {  
		// Goes through the one-argument constructor, so the returned fragment always carries the
		// geographyNum and cityname arguments that onCreate reads back.
		FragmentIndex newFragment = new FragmentIndex(info);  
	    return newFragment;  
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built once in onCreate and returned each time the view is requested. A
		// view that still has a parent cannot be added to a new container without an
		// IllegalStateException. The old parent is therefore emptied first, using
		// removeAllViewsInLayout, which does not request a new layout pass.
		ViewGroup vp=(ViewGroup) view.getParent();
		if(vp!=null){
			vp.removeAllViewsInLayout();
		}
		return view;
	}
	OnekeyShare oks;
	/**
	 * showShare fills these when the share panel opens. The QR-code callback in
	 * dialogShareListener runs later and reads them back to build its own share.
	 */
	String shareTitle, shareUrl, shareContent;// 分享面板的标题、地址、文字，二维码分享沿用
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments are read before inflating so that inintView can already show cityname in
		// tv_city.
		geographyNum = getArguments().getString("geographyNum");
		cityname = getArguments().getString("cityname");
		// The view is inflated here with no parent rather than in onCreateView. The loaded
		// carousel, lists and web page therefore stay with the fragment when its view is requested
		// again.
		view = this.getActivity().getLayoutInflater()
				.inflate(R.layout.fragment_index, null,false);
		// inintView also starts the location request. Its callback calls getData, so the network
		// load is set off from onCreate.
		inintView();
		// Called with the view's context ahead of the data callback, whose setlike and setthotData
		// use MyImageLoder.imageLoader and MyImageLoder.ops.
		MyImageLoder.getLoad(view.getContext());
		clickSet();
	}
	/**
	 * 动态添加猜你喜欢
	 */
	private void setlike() {
		// One row per guess-you-like entry is appended to ll_like, and getLayoutMode picks the
		// layout. "figure" uses item_index_figure with up to three images and an avatar. "entity"
		// uses collection_sever_item. An entry with any other mode adds nothing. Rows are only
		// appended and never cleared, so each call adds a fresh set of rows.
		LayoutInflater infalter = LayoutInflater.from(view.getContext());
		for (int i = 0; i < indexBean.getGuessYouLike().size(); i++) {
			if(indexBean.getGuessYouLike().get(i).getLayoutMode().equals("figure")){
				 
				View vfi=infalter.inflate(R.layout.item_index_figure, null);
				TextView name=(TextView) vfi.findViewById(R.id.item_index_uername);
				TextView juli=(TextView) vfi.findViewById(R.id.item_index_tv_location);
				TextView zhengwen=(TextView) vfi.findViewById(R.id.item_index_tv_content);
				TextView price=(TextView) vfi.findViewById(R.id.item_index_tv_price);
				
				LinearLayout llmg=(LinearLayout) vfi.findViewById(R.id.item_index_ll_imgshow);
				CircleImageView civtou=(CircleImageView) vfi.findViewById(R.id.item_index_civ_uerimg);
				// With no image URLs the whole image strip is removed. Otherwise the URLs fill the
				// slots in order: two URLs load into iv1 and iv2 and leave iv3 as the layout
				// defines it.
				if(indexBean.getGuessYouLike().get(i).getImageList().size()==0){
					llmg.removeAllViews();
				}
				else{
					ImageView iv1=(ImageView) vfi.findViewById(R.id.item_index_iv_frist);
					ImageView iv2=(ImageView) vfi.findViewById(R.id.item_index_iv_secend);
					ImageView iv3=(ImageView) vfi.findViewById(R.id.item_index_iv_three);
					MyImageLoder.imageLoader.displayImage(indexBean.getGuessYouLike().get(i).getImageList().get(0), iv1,MyImageLoder.ops);
					if(indexBean.getGuessYouLike().get(i).getImageList().size()>1){
						MyImageLoder.imageLoader.displayImage(indexBean.getGuessYouLike().get(i).getImageList().get(1), iv2,MyImageLoder.ops);
					}
					if(indexBean.getGuessYouLike().get(i).getImageList().size()>2){
						MyImageLoder.imageLoader.displayImage(indexBean.getGuessYouLike().get(i).getImageList().get(2), iv3,MyImageLoder.ops);
					}
				}
					name.setText(indexBean.getGuessYouLike().get(i).getItemName());
					// A null distance is shown as empty text instead of the string "null".
					juli.setText(""+(indexBean.getGuessYouLike().get(i).getDistance()==null?"":indexBean.getGuessYouLike().get(i).getDistance()));
					zhengwen.setText(indexBean.getGuessYouLike().get(i).getSellingPoint());
					// Shows charge and unit separated by a slash, e.g. charge "20" and unit "次"
					// give "20/次".
					price.setText(indexBean.getGuessYouLike().get(i).getItemServiceCharge()+"/"+indexBean.getGuessYouLike().get(i).getItemUnit());
					if (indexBean.getGuessYouLike().get(i).getItemCover()!=null) {
						MyImageLoder.imageLoader.displayImage(indexBean.getGuessYouLike().get(i).getItemCover(),civtou, MyImageLoder.ops);
					}
					// Tapping the row opens H5_recommend with this entry's H5 URL (see
					// clickIntent).
					vfi.setOnClickListener(new clickIntent(indexBean.getGuessYouLike().get(i).getH5ItemUrl()));
					ll_like.addView(vfi);
				
			}else if(indexBean.getGuessYouLike().get(i).getLayoutMode().equals("entity")){
				//加载服务
						View vv = infalter.inflate(R.layout.collection_sever_item, null);
						TextView name=(TextView) vv.findViewById(R.id.service_item_title);
						TextView content = (TextView) vv.findViewById(R.id.service_item_context);
						TextView num = (TextView) vv.findViewById(R.id.service_item_servicetime);
						TextView distance = (TextView) vv.findViewById(R.id.service_item_distance);
						TextView price = (TextView) vv.findViewById(R.id.service_item_price);
						ImageView img = (ImageView) vv.findViewById(R.id.service_item_image);
						if (indexBean.getGuessYouLike().get(i).getItemCover()!=null) {
							MyImageLoder.imageLoader.displayImage(indexBean.getGuessYouLike().get(i).getItemCover(), img, MyImageLoder.ops);
						}
						name.setText(indexBean.getGuessYouLike().get(i).getItemName());
						content.setText(indexBean.getGuessYouLike().get(i).getSellingPoint());
						num.setText(indexBean.getGuessYouLike().get(i).getServiceTimes()+"次尝过");
						// Wraps the charge in currency text, e.g. "30" gives "￥30元". The count and
						// distance lines above and below add "次尝过" and "km" the same way.
						price.setText("￥"+indexBean.getGuessYouLike().get(i).getItemServiceCharge()+"元");
						distance.setText(indexBean.getGuessYouLike().get(i).getDistance()+"km");
						Log.i("INDEX", "" + indexBean.getGuessYouLike().get(i).getDistance());
						vv.setOnClickListener(new clickIntent(indexBean.getGuessYouLike().get(i).getH5ItemUrl()));
						ll_like.addView(vv);

			}
		}
	}
	/**
	 * 配置页面跳转
	 */
	private void clickSet() {
		//顶部城市
		tv_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started through the hosting activity, so the result for request code 1 arrives
				// in the activity's onActivityResult, not in this fragment.
				Intent i=new Intent(view.getContext(),CityChoiseActivity.class);
				getActivity().startActivityForResult(i, 1);
			}
		});
		//搜索框
		et_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// inintView gives et_search the TYPE_NULL input type, so a tap opens
				// SearchActivity rather than typing into the field.
				Intent i = new Intent(getActivity(), SearchActivity.class);
				startActivity(i);
			}
		});
		//顶部消息
		tv_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i;
				// "Logged in" means accessToken is neither null nor empty. setDataZan and
				// hotOnclick use the same test.
				if(MyApplication.accessToken==null || MyApplication.accessToken.equals("")){
					//未登录状态
					Toast.makeText(getActivity(), "您尚未登录请先登录", Toast.LENGTH_SHORT).show();
					i = new Intent(getActivity(), LoginActivity.class);
				}else {
					//已登录状态
					i = new Intent(getActivity(), MsgCenterActivity.class);
				}
				startActivity(i);
			}
		});
	}
	/**
	 * 本地浏览器加载h5
	 */
	@SuppressLint("JavascriptInterface")
	private void webSet() {
		// Runs from getData's success callback, once indexBean holds the content URL. JavaScript
		// has to be on for the script that t injects after each page load, and that script calls
		// the "Android" bridge registered below.
		wb_web.getSettings().setJavaScriptEnabled(true);// 支持js
			WebSettings settings = wb_web.getSettings() ;
			settings.setDisplayZoomControls(false);
			// Wide viewport together with overview mode loads pages zoomed out to fit the screen
			// width. Zoom buttons are hidden.
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);
			wb_web.addJavascriptInterface(new JavaScriptOBject(getActivity()), "Android");
			wb_web.setWebViewClient(new WebViewClient() {
				// 当点击本站链接时,希望覆盖而不是打开新窗口;其他站点的链接交给系统浏览器打开
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Only http or https links on the content URL's host stay in this WebView.
					// Every other link is handed to an ACTION_VIEW intent. If no app can take it,
					// the link is only logged.
					if (isContentHost(url)) {
						view.loadUrl(url); // 加载新的url
					} else {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							Log.w("WEB", "无法打开链接: " + url);
						}
					}
					// Both branches return true, so the WebView never follows a link by itself.
					// Same-host links load only through the explicit loadUrl above.
					return true; // 返回true,代表事件已处理,事件流到此终止
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Posts t to hhhd, which belongs to the main thread. The Thread is used only
					// as a Runnable and is never started, so its loadUrl runs on the UI thread
					// after every finished page.
					hhhd.post(t);				
				}
			});
    		// The first page load; later same-host pages load through shouldOverrideUrlLoading.
    		wb_web.loadUrl(indexBean.getContentUrl());
			Log.i("WEB", indexBean.getContentUrl());
	}
	private boolean isContentHost(String url) {
		if (url == null || indexBean == null || indexBean.getContentUrl() == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		String scheme = target.getScheme();
		if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
			return false;
		}
		String baseHost = Uri.parse(indexBean.getContentUrl()).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(target.getHost());
	}
	/**
	 * Created during field initialisation, on the thread that builds the fragment, which is the
	 * main thread; the post above relies on this.
	 */
	Handler hhhd=new Handler();
	/**
	 * The injected script finds every element named "appfun" and sets its onclick to call
	 * Android.appfun with the element's data-type and data-value attributes. Because it runs after
	 * every page load, each newly loaded page gets its handlers too.
	 */
	Thread t=new Thread(){
		public void run() {
			Log.i("WEB", "绑定点击事件");
					// 调用方法
								wb_web.loadUrl("javascript:var appfunobj=document.getElementsByName(\"appfun\");" +
										"for(var i=0;i<appfunobj.length;i++){" +
											"appfunobj[i].setAttribute(\"onclick\",\"Android.appfun(this.getAttribute('data-type'),this.getAttribute('data-value'));\");" +
										"}" );
	}};
	/**
	 * 获取数据
	 */
    private void getData(){
    	// The request carries the region code and the current accessToken. The token is put in as
    	// it is, even when null because no user is logged in.
    	HashMap<String, String>map=new HashMap<String, String>();
    	map.put("interface", "User.HomePage.GetInfo");
    	map.put("geographyNum", geographyNum);
    	map.put("accessToken", MyApplication.accessToken);
    	AsynWeb awb =new AsynWeb();
    	awb.setDataListener(new AsynWeb.DataListener() {
			@Override
			public void onRetrunData(String str) {
				JSONlayered la = new JSONlayered(str);
				// Only result code "0" is handled; any other code leaves the page without data and
				// shows nothing to the user.
				if (la.getResultCode().equals("0")) {
					JSONObject object = la.getResultData();
					Gson gson = new Gson();
					// The order below matters. indexBean and imgurls must be set before the
					// builders read them. initImageLoader must run before getImage, which uses
					// mImageLoader and options. The adapter is set only after getImage has filled
					// iamgeViews, because instantiateItem reads them by position.
					indexBean = gson.fromJson(object.toString(), IndexMsgBean.class);
					imgurls= indexBean.getCarouselList();
					setlike();
					setthotData();
					webSet();
					initImageLoader();
					getImage();
					vp_lun.setAdapter(new MyAdapter());
					// The listener keeps the dots and currentItem in step with manual swipes.
					vp_lun.setOnPageChangeListener(new MyPageChangeListener());
				}
			}
			@Override
			public void onPreser() {
			}
		});
    	awb.execute(map);
    }
    
	private String cityname;
	/**
	 * 动态设置热门区域内容
	 */
	private void setthotData() {
		// One row per hot-circle post is appended to ll_hotcontent. Inside the loop the local view
		// hides the view field, so every findViewById below searches the freshly inflated row.
		LayoutInflater flater = LayoutInflater.from(view.getContext());
		for(int i =0;i<indexBean.getHotCircle().size();i++){
			View view = flater.inflate(R.layout.item_fragment_circlenewest_item, null);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.item_fragmentCirclenNewest_layout_contextImg);
			TextView name =(TextView) view.findViewById(R.id.item_fragmentCirclenNewest_text_userName);
			TextView context = (TextView) view.findViewById(R.id.item_fragmentCirclenNewest_text_context);
			LinearLayout ll_delete=(LinearLayout) view.findViewById(R.id.item_fragmentCirclenNewest_layout_del);
			LinearLayout ll_share=(LinearLayout) view.findViewById(R.id.item_fragmentCirclenNewest_layout_share);
			LinearLayout ll_zan=(LinearLayout) view.findViewById(R.id.item_fragmentCirclenNewest_layout_zan);
			TextView date=(TextView) view.findViewById(R.id.item_fragmentCirclenNewest_text_date);
			TextView times=(TextView) view.findViewById(R.id.item_fragmentCirclenNewest_text_count);
			TextView tvzan=(TextView) view.findViewById(R.id.item_fragmentCircleNewest_text_zan);
			TextView feedback=(TextView) view.findViewById(R.id.item_fragmentCircleNewest_text_comment);
			ImageView imzan=(ImageView) view.findViewById(R.id.item_fragmentCirclenNewest_img_zan);
			CircleImageView tou=(CircleImageView) view.findViewById(R.id.item_fragmentCirclenNewest_img_userimg);
			if (indexBean.getHotCircle().get(i).getUserAvatar()!=null) {
				MyImageLoder.imageLoader.displayImage(indexBean.getHotCircle().get(i).getUserAvatar(), tou, MyImageLoder.ops);
			}
			name.setText(indexBean.getHotCircle().get(i).getUserNick());
			context .setText(indexBean.getHotCircle().get(i).getContent());
			date.setText(indexBean.getHotCircle().get(i).getCircleDate());
			times.setText(indexBean.getHotCircle().get(i).getViewCount()+"次浏览");
			tvzan.setText("("+indexBean.getHotCircle().get(i).getPraiseCount()+")");
			feedback.setText("("+indexBean.getHotCircle().get(i).getCommentCount()+")");
			// In this list the delete control is always hidden.
			ll_delete.setVisibility(View.GONE);
			// Liked posts start with the filled icon; unliked posts keep the layout's default
			// icon.
			if (indexBean.getHotCircle().get(i).getIsLike()) {
				imzan.setImageResource(R.drawable.fragment_circle_good_zan);
			}
			// The listener is given the post's list index, its id, and this row's icon and count
			// views, so it can update them in place after a toggle.
			ll_zan.setOnClickListener(new hotOnclick(i,imzan,indexBean.getHotCircle().get(i).getCircleId(),tvzan));
			Log.i("INDEX", ""+imzan.getId());
			// The image strip is cleared first, so only this post's images end up in it.
			if (ll!=null) {
				ll.removeAllViews();
			}
			for(int j=0;j<indexBean.getHotCircle().get(i).getImageList().size();j++){
				View v = flater.inflate(R.layout.item_fragment_circle_newestitemimg, null);
				ImageView img =(ImageView) v.findViewById(R.id.item_fragmentCircleNewest_itemimg);
				MyImageLoder.imageLoader.displayImage(indexBean.getHotCircle().get(i).getImageList().get(j), img, MyImageLoder.ops);
				ll.addView(v);
			}
			view.setOnClickListener(new clickIntent(indexBean.getHotCircle().get(i).getH5CircleUrl()));
			// The share button opens the share panel with the fixed title "热门圈", the post's H5
			// URL, its text and its image list.
			ll_share.setOnClickListener(new shareClick(indexBean.getHotCircle().get(i).getH5CircleUrl(),
					"热门圈", indexBean.getHotCircle().get(i).getContent(),
					indexBean.getHotCircle().get(i).getImageList()));
			ll_hotcontent.addView(view);
		}
	}
	/**
	 * 初始化页面
	 */
	private void inintView(){
		// Must run after view is inflated in onCreate; every widget field used later is bound
		// here.
		tv_city = (TextView)view.findViewById(R.id.index_fr_tvcity);
		tv_msg = (FrameLayout)view.findViewById(R.id.index_fr_tvmsg);
		et_search = (EditText)view.findViewById(R.id.index_fr_etsearch);
		wb_web = (WebView)view.findViewById(R.id.index_fr_h5);
		vp_lun = (ViewPager) view.findViewById(R.id.banner_vpindex);
		ll_dots = (LinearLayout) view.findViewById(R.id.ll_dotbox);
		tv_hotmore = (TextView)view.findViewById(R.id.index_fr_tvhotmore);
		ll_hotcontent = (LinearLayout)view.findViewById(R.id.index_fr_llhotcontent);
		ll_like = (LinearLayout)view.findViewById(R.id.index_fr_lldoyoulike);// 初始化猜你喜欢控件
		scrollview = (ScrollView) view.findViewById(R.id.index_scrollview);// 父控件
		ll_scroll = (LinearLayout) view.findViewById(R.id.index_fr_linearlayout);// 子控件
		if(cityname!=null){
			tv_city.setText(cityname);
		}
		// TYPE_NULL keeps the soft keyboard from opening, so the search field behaves like a
		// button.
		et_search.setInputType(InputType.TYPE_NULL);
		LocationDo lad=new LocationDo(getContext());
		// getData runs each time this callback fires, so the home data is requested only after a
		// location result arrives.
		lad.setDoLocation(new LocationDo.doLocation() {
			@Override
			public void getdlocation(AMapLocation mAMaplocation) {
				latitude=String.valueOf(mAMaplocation.getLatitude()); 
				longtitude=String.valueOf(mAMaplocation.getLongitude()); 
				Log.i("INDEX", latitude+"===="+longtitude);
				getData();
			}
		});
		lad.getLocatino();
	
	}

	/**
	 * Filled from the location callback as decimal strings.
	 */
	String latitude;// 纬度
	String longtitude;// 经度

	/**
	 * 初始化异步加载图片插件
	 */
	@SuppressWarnings("deprecation")
	private void initImageLoader(){
		/**
		 * 图片显示的配置
		 */
		File cacheDir = StorageUtils.getOwnCacheDirectory(view.getContext().getApplicationContext(),
				IMAGE_CACHE_PATH);
		// Defaults cache in memory and on disk; these settings go into the configuration of the
		// shared ImageLoader instance.
		DisplayImageOptions defaultOptions =new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		// The memory cache is 12 * 1024 * 1024 = 12,582,912 bytes and the disk limits are 32 MiB
		// and 100 files. LIFO loads the most recently requested image first. Loader threads run at
		// priority NORM_PRIORITY - 2, which is 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(view.getContext())
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024)
				.discCacheSize(32 * 1024 * 1024)
				.discCacheFileCount(100).discCache(new UnlimitedDiscCache(cacheDir))
				.threadPriority(Thread.NORM_PRIORITY - 2).tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
		// 显示imageLoader是可以配置弄
		mImageLoader = ImageLoader.getInstance();
		// The banner drawable appears while loading, for an empty URI and on failure. RGB_565
		// takes 2 bytes per pixel instead of the 4 of ARGB_8888. EXACTLY scales the decoded image
		// to the target size.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.top_banner_android)
				.showImageForEmptyUri(R.drawable.top_banner_android)
				.showImageOnFail(R.drawable.top_banner_android).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();

	}

	/**
	 * 获取图片
	 */
	private void getImage() {
		// One page ImageView and one dot are built for each carousel entry, in the same loop.
		// Index i of iamgeViews, dots and imgurls therefore refer to the same slide, which
		// MyAdapter and MyPageChangeListener rely on.
		iamgeViews = new ArrayList<ImageView>();
		infalter = LayoutInflater.from(view.getContext());
		dots = new ArrayList<View>();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, 5 on each side, not dp.
		layoutParams.setMargins(5, 0, 5, 0);
		for (int i = 0; i < imgurls.size(); i++) {
			// 初始化轮播图片
			ImageView imageview = new ImageView(view.getContext());
			mImageLoader.displayImage(imgurls.get(i).getImageUrl(),
					imageview, options);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iamgeViews.add(imageview);

			// 初始化轮播小黑点
			ImageView image = new ImageView(view.getContext());
			image.setImageResource(R.drawable.ic_launcher);
			// This local view hides the fragment's view field inside the loop; it is the inflated
			// dot.
			View view = infalter.inflate(R.layout.dot, null);
			// Only the first dot starts focused, matching page 0 and MyPageChangeListener's
			// starting oldPosition.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.dot_focused);
			} else {
				view.setBackgroundResource(R.drawable.dot_normal);
			}
			view.setLayoutParams(layoutParams);
			dots.add(i, view);
			ll_dots.addView(view);
		}
	}
	/**
	 * Runs on the executor's thread. It never touches views; it only advances currentItem and
	 * sends an empty message so the handler moves the ViewPager on the main thread.
	 */
	private class ScrollTask implements Runnable {// 切换轮播图

		public void run() {
			// Before the carousel arrives, or when it is empty, there is nothing to turn yet.
			if (iamgeViews == null || iamgeViews.isEmpty()) {
				return;
			}
			synchronized (vp_lun) {
				// Wraps around, e.g. with 3 slides currentItem goes 0, 1, 2, 0.
				currentItem = (currentItem + 1) % iamgeViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}
	/**
	 * 启动轮播图定时切换
	 */
	private void startAd() {
		// Any earlier executor is shut down first, so repeated resumes do not leave two timers
		// turning the carousel.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first turn comes after 1 second, then one every 2 seconds.
		scheduledExecutorService.scheduleAtFixedRate(
				new ScrollTask(), 1, 2, TimeUnit.SECONDS);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		startAd();
	}
	@Override
	public void onStop() {
		super.onStop();
		// Stops the timer while the fragment is not visible; onResume starts a new one.
		scheduledExecutorService.shutdown();
	}
	/**
	 * 改变数据
	 * @param id
	 */
	private void setDataZan(String id){
		// Finds the post by circleId, flips its isLike and adjusts its praise count in the model,
		// then sends the request. The model changes before the request goes out, and the reply
		// handled by onZan is only printed. When no user is logged in, LoginActivity opens
		// instead.
		for(int i=0;i<indexBean.getHotCircle().size();i++){
			if (indexBean.getHotCircle().get(i).getCircleId().equals(id)) {
				//点赞
				if (MyApplication.accessToken!=null && !"".equals(MyApplication.accessToken)) {
					//登录状态 
					if(indexBean.getHotCircle().get(i).getIsLike()){
						//取消点赞
						indexBean.getHotCircle().get(i).setIsLike(false);
						// The praise count is stored as a string, so it is parsed, changed by one
						// and stored back: "7" becomes "6" when unliking and "8" when liking. A
						// non-numeric count makes parseInt throw NumberFormatException.
						int a = Integer.parseInt(indexBean.getHotCircle().get(i).getPraiseCount());
						a = a-1;
						indexBean.getHotCircle().get(i).setPraiseCount(String.valueOf(a));
					}else {
						//进行点赞
						indexBean.getHotCircle().get(i).setIsLike(true);
						int a = Integer.parseInt(indexBean.getHotCircle().get(i).getPraiseCount());
						a = a+1;
						indexBean.getHotCircle().get(i).setPraiseCount(String.valueOf(a));
					}
					setZan(id);
				}else {
					//未登录状态
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				// Stops at the first post with a matching id.
				break;
			}
		 }
	}
	/**
	 * 异步点赞
	 * @param id
	 */
	private void setZan(String id){
		// The same request is sent for liking and unliking; it carries only the token and the post
		// id, with no flag for the direction.
		AsynWeb aw =new AsynWeb();
		aw.setDataListener(new onZan());
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("interface", "User.LifeCircle.Like");
		map.put("accessToken", MyApplication.accessToken);
		map.put("lifeCircleId", id);
    	aw.execute(map);
	}
	//点赞网络接口类
	private class onZan implements AsynWeb.DataListener{
		@Override
		public void onRetrunData(String str) {
			System.out.println(str);
		}

		@Override
		public void onPreser() {
		}
	}
	private class hotOnclick implements OnClickListener {
		int i;ImageView img;String id;TextView tv;
		public hotOnclick(int i,ImageView img,String id,TextView tv) {
			this.i=i;
			this.img=img;
			this.id=id;
			this.tv=tv;
		}
		@Override
		public void onClick(View v) {
			// Acts only on clicks whose view id is the like layout, which is the view setthotData
			// attaches this listener to.
			switch (v.getId()) {
				case R.id.item_fragmentCirclenNewest_layout_zan://点赞点击
					Log.i("INDEX", ""+img.getId());
					// This check runs before setDataZan, so a logged-out user gets only the toast
					// here and setDataZan's LoginActivity branch is not reached from this
					// listener.
					if(MyApplication.accessToken==null||MyApplication.accessToken.equals("")){
						Toast.makeText(getActivity(), "您需要先登录才能点赞", Toast.LENGTH_SHORT).show();
						}else{
						setDataZan(id);
						// Reads the updated count and state back from the model by list index i.
						// This matches the row because setthotData built row i from
						// getHotCircle().get(i).
						tv.setText("("+indexBean.getHotCircle().get(i).getPraiseCount()+")");
						if (indexBean.getHotCircle().get(i).getIsLike()) {
							img.setImageResource(R.drawable.fragment_circle_good_zan);
						}else {
							img.setImageResource(R.drawable.fragment_circle_good_zan2);
						}
					}
					break;
			}
		}
	}
	
	private class clickIntent implements OnClickListener {
		String url;
		public clickIntent(String s) {
			url = s;
		}
		@Override
		public void onClick(View v) {
			// Opens H5_recommend with the URL captured when the row was built; a null URL is
			// passed on as it is.
			Intent i = new Intent(getActivity(), H5_recommend.class);
			i.putExtra("url", url);
			getContext().startActivity(i);
		}
	}
	//分享控件点击
	private class shareClick implements OnClickListener{
		String content;
		ArrayList<String> images;
		String titel;
		String url;
		public shareClick(String url,String titel,String content,ArrayList<String>images) {
			this.content=content;
			this.images=images;
			this.titel=titel;
			this.url=url;
		}
		@Override
		public void onClick(View v) {
			// Uses the URL, title, text and images captured when setthotData built the row.
			showShare(url,titel, content, images);
		}
	}
	
	/***
	 * item 分享
	 * @param titel //标题
	 * @param url //分享地址
	 * @param content //分享文字
	 * @param img //分享图片
	 */
	private void share2DCode(String titel, String url, String content,
			Bitmap img) {
		// Writes the QR bitmap as a quality-100 JPEG into tempImg and gives that file's path to
		// the share panel. tempImg must already point at a file, which
		// dialogShareListener.share(ImageView) sets. If writing throws IOException, the trace is
		// printed and the panel still opens with the same path.
		oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(titel);// 标题
		oks.setTitleUrl(url);// 地址
		oks.setText(content);// 文字
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(tempImg));
			img.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();// 完成进行关闭流
		} catch (IOException e) {
			e.printStackTrace();
		}
		oks.setImagePath(tempImg.getPath());// 转化完成
		oks.show(getActivity());
	}
	/**
	 * item 分享
	 * @param url //地址
	 * @param titel //标题
	 * @param content //内容
	 * @param images //图片列表
	 */
	private void showShare(final String url,String titel, String content, ArrayList<String> images) {
		// Builds a share panel with two custom buttons, copy link and QR code, plus the standard
		// title, text, URL and images. Title, URL and text are first stored in fields, because the
		// QR button's later share path reads them from there.
		oks = new OnekeyShare();
		shareTitle = titel;
		shareUrl = url;
		shareContent = content;
		// 自定义复制链接
		Bitmap enableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.ssdk_oks_classic_copy);
		String label = "复制链接";
		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				// The clipboard service is fetched on first use and kept in cm.
				if (cm == null) {
					cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				}
				// Copies the share URL as plain text, with the label "text".
				cm.setPrimaryClip(ClipData.newPlainText("text", url));
				Toast.makeText(getActivity().getApplicationContext(),
						"复制成功！", Toast.LENGTH_SHORT).show();
			}
		};
		oks.setCustomerLogo(enableLogo, label, listener);
		// 自定义二维码
		enableLogo = BitmapFactory.decodeResource(getResources(),
				R.drawable.ssdk_oks_classic_2dcode);
		label = "二维码";
		OnClickListener listener1 = new OnClickListener() {
			public void onClick(View v) {
				// The dialog gets the share URL. Its share actions come back through
				// dialogShareListener, which reuses shareTitle, shareUrl and shareContent.
				Dialog2DCode alertDialog = new Dialog2DCode(getActivity(), url);
				alertDialog.setDialogShareListener(dialogShareListener);
			}
		};
		oks.setCustomerLogo(enableLogo, label, listener1);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(titel);
		oks.setTitleUrl(url);// 链接地址
		oks.setText(content);
		// The image list is copied into an array. An empty list gives an empty array, and
		// setImageUrl is then skipped.
		String[] imageArray = new String[images.size()];
		for (int i = 0; i < images.size(); i++) {
			imageArray[i] = images.get(i);
		}
		oks.setImageArray(imageArray);
		oks.setUrl(url);// 链接地址
		oks.setSite(getString(R.string.app_name));// 标识应用
		if (images.size() > 0)
			oks.setImageUrl(images.get(0));
		oks.show(getActivity());
	}

	/**
	 * The ImageView path points tempImg at "tempImg.jpg" in the external cache directory and takes
	 * the bitmap from the image's drawable, which must be a BitmapDrawable for the cast. It then
	 * goes through share(Bitmap) to share2DCode with the stored title, URL and text.
	 */
	Dialog2DCode.DialogShare dialogShareListener = new Dialog2DCode.DialogShare() {

		@Override
		public void share(ImageView img) {
			tempImg = new File(getActivity().getExternalCacheDir(), "tempImg.jpg");
			share(((BitmapDrawable) img.getDrawable()).getBitmap());
		}

		// 二维码分享事件
		@Override
		public void share(Bitmap b) {
			share2DCode(shareTitle, shareUrl, shareContent, b);
		}
	};
	
	 /**
     * viewpager适配器
     *
     */
	private class MyAdapter extends PagerAdapter{

		/**
		 * iamgeViews was built from the same imgurls list, so every position below has a matching
		 * ImageView.
		 */
		public int getCount() {
			return imgurls.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Reuses the prebuilt ImageView for this position instead of creating one. The click
			// listener is set again each time the page is instantiated, replacing the previous
			// one.
			ImageView iv =iamgeViews.get(position);
			((ViewPager)container).addView(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IndexMsgBean.IndexCarouseBean carousel = imgurls.get(position);
					// Type "url" opens an H5 page with TintEnable set to true, and type "goods"
					// opens the goods detail screen with the value as goodsId. Any other type does
					// nothing on tap.
					if ("url".equals(carousel.getCarouselType())) {
						Intent it = new Intent(getActivity(), H5_recommend.class);
						it.putExtra("url", carousel.getCarouselValue());
						it.putExtra("TintEnable", true);
						startActivity(it);
					} else if ("goods".equals(carousel.getCarouselType())) {
						Intent it = new Intent(getActivity(), GoodsDetailActivity.class);
						it.putExtra("goodsId", carousel.getCarouselValue());
						startActivity(it);
					}
				}
			});
			return iv;
		}

		/**
		 * Only detaches the view; the ImageView stays in iamgeViews for reuse by instantiateItem.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}
		
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
			// Nothing is saved, so the pager keeps no adapter state across restores.
			return null;
		}
		@Override
		public void startUpdate(View arg0) {
			
		}
		@Override
		public void finishUpdate(View arg0) {
		}
	}
	
	 /**
     * 监听
     *
     */
	private class MyPageChangeListener implements OnPageChangeListener {//listener 页面改变

		/**
		 * The index of the dot that currently has the focused look. It starts at 0 to match the
		 * dot getImage focuses first.
		 */
		private int oldPosition = 0; 

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {			
		}
		/**
		 * 切换轮播图的图片
		 * @param position
		 */
		@Override
		public void onPageSelected(int position) {
			// Storing the swiped position in currentItem makes the timer continue from this page.
			// The old dot is reset before the new one is focused, so exactly one dot looks
			// focused.
			currentItem = position;	
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;			
		}	
	}
}
