/*
 * Shows the tailored set meals for the user's region as an endlessly looping carousel with a row
 * of dot indicators; tapping a cover opens its detail page in H5_recommend. The region code comes
 * from the "LoadUserConfig" preferences and the set meal type from the intent, and both are posted
 * through VolleyHelper. On success a worker thread turns the "setmeal" array into SetMeal objects
 * and then messages the handler. On the main thread the handler builds the page views, the
 * adapter, the start position and the dots. ScalePageTransformer shrinks and fades pages as they
 * move off centre.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.SetMeal;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.MyBitmapUtils;
import com.zalbetia.linmenuser.util.MyImageLoder;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.RoundImageView;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomMadeActivity extends BaseActivity {
	/**
	 * Start position of the carousel, set by the handler and also read by ScalePageTransformer.
	 */
	private int index;
	private String setmealType = "PersonalTailor";// 私人定制
	private ViewPager mViewPager;
	/**
	 * Filled by the worker thread; the handler, the adapter and the page listener read it only
	 * after message 1, which is sent once the list is filled.
	 */
	private List<SetMeal> datas;
	private Context context;
	private ImageView[] tips;
	/**
	 * Pool of reusable page views, built in initImageView with a size that is a multiple of
	 * datas.size().
	 */
	private List<View> imageviews;
	private MyAdapter mAdapter;
	private ImageView mImageView;
	
	private SharedPreferences sp;

	private MyBitmapUtils bitmapUtils;
 
	private VolleyHelper VH;
	private String geographyNum;
	private Gson gson;// 只声明一个gson
	private TextView tv_title;
	private String setmealTypeName;
	private LinearLayout pointLayout;

    private RelativeLayout rl_bd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_custommade);
		this.context = this;
		this.VH = new VolleyHelper(context);
		this.gson = new Gson();
        myImageLoder = new MyImageLoder().getLoadByCustomMadeActivity(context);
		sp = getSharedPreferences("LoadUserConfig", MODE_APPEND);
		// Falls back to region code "330100" when no code has been stored.
		geographyNum = sp.getString("geographyNum", "330100");

		// initView runs before initData so the pager, the title and the dot row exist by the time
		// the handler uses them.
		initView();
		initIntent();
		initData();

	}

	private void initIntent() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// An intent carrying any extras replaces the default "PersonalTailor" type with its
			// "setmealType" extra.
			setmealType = bundle.getString("setmealType");
		}

	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("geographyNum", geographyNum);// 地区编码
		params.put("setmealType", setmealType);
		datas = new ArrayList<SetMeal>();
		VH.post("User.DoorService.PersonalTailorSetmeal",
				new BaseListener(context) {
					@Override
					public void Response(final String result, int requestCode,
							String errorMsg) {
						if (requestCode == 0) {
							// Parsing happens off the main thread; the results reach the views
							// only through the handler.
							new Thread() {
								public void run() {
									JSONlayered jsonLayered = new JSONlayered(
											result);
									JSONObject resultData = jsonLayered
											.getResultData();
									JSONArray jsonArray1 = null;
									try {
										setmealTypeName = resultData
												.optString("setmealTypeName");
										// getJSONArray throws JSONException when "setmeal" is
										// absent; the catch logs it and no carousel is built.
										jsonArray1 = resultData
												.getJSONArray("setmeal");
										// Message 1 is sent only for a non-empty array, which
										// keeps datas.size() above zero for the divisions and
										// modulo in initImageView, the adapter and the page
										// listener.
										if (jsonArray1 != null
												&& jsonArray1.length() != 0) {
											for (int i = 0; i < jsonArray1
													.length(); i++) {
												SetMeal setMeal = gson
														.fromJson(jsonArray1
																.get(i)
																.toString(),
																SetMeal.class);
												datas.add(setMeal);
											}
											handler.sendEmptyMessage(1);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							}.start();
						} else {
							ToastUtil.showToast(context, "未知错误");
						}
					}
                }, params);
    }

    private void initView() {
        rl_bd = (RelativeLayout) findViewById(R.id.rl_bd);
        View title = findViewById(R.id.title_custommade);
        tv_title = (TextView) title.findViewById(R.id.tv_title);
        View back = title.findViewById(R.id.ib_title_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager = (ViewPager) this.findViewById(R.id.view_pager);
        // Keeps three pages on each side alive, so up to seven pages hold views at once;
        // initImageView sizes its view pool from this limit.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageMargin(0);
        mViewPager.setPageTransformer(true,new ScalePageTransformer());
        // 把外层布局的触摸事件交给ViewPager，使两侧露出的页面也能滑动
        rl_bd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        pointLayout = (LinearLayout) findViewById(R.id.pointLayout);
	}
/**
 * 
 * @Description 设置选中的图片
 * @param selectItems
 */
private void setImageBackground(int selectItems){  
    // Marks only the dot at selectItems as focused and resets every other dot.
    for(int i=0; i<tips.length; i++){  
        if(i == selectItems){  
            tips[i].setBackgroundResource(R.drawable.point_focused);  
        }else{  
            tips[i].setBackgroundResource(R.drawable.point_unfocused);  
        }  
    }  
}  
	/**
	 * 
	 * @Description 初始化滑动图片
	 */
	private void initImageView() 
	{
		this.imageviews = new ArrayList<View>();
		// Builds a whole number of copies of the meal list, enough that the seven pages kept at
		// once never need the same view. With limit 3, 2 meals give 2 * ((6 + 2) / 2) = 8 views, 5
		// meals give 5 * (11 / 5) = 10, and 1 meal gives 7. The count is a multiple of the meal
		// count and at least seven.
		int count = datas.size() * ((mViewPager.getOffscreenPageLimit() * 2 + datas.size()) / datas.size());
		for (int i = 0; i < count; i++) 
		{
			View vPicture = LayoutInflater.from(context).inflate(
					R.layout.item_picture_view, null);
            final RoundImageView mImageView = (RoundImageView) vPicture.findViewById(R.id.iv_pageritem);
            // Because the pool size is a multiple of the meal count, page p uses view p %
            // poolSize, which shows meal p % mealCount, so the picture always matches the dot.
            final SetMeal setMeal = datas.get(i % datas.size());
            myImageLoder.displayImage(setMeal.setmealCover,mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到内容页
                    Intent it = new Intent(context, H5_recommend.class);
                    it.putExtra("url", setMeal.detailH5Url);
                    startActivity(it);
                }
            });

			this.imageviews.add(vPicture);
		}

	}

	private void initPoints() {
		tips = new ImageView[datas.size()];
		for(int i=0; i<tips.length; i++){  
            ImageView imageView = new ImageView(context);  
            // These layout sizes and margins are in pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(params);
            tips[i] = imageView;  
            // The first dot starts focused because the start position is a multiple of the meal
            // count and so maps to meal 0.
            if(i == 0){  
                tips[i].setBackgroundResource(R.drawable.point_focused);  
            }else{  
                tips[i].setBackgroundResource(R.drawable.point_unfocused);  
            }           
            pointLayout.addView(imageView);  
        }  

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Reduces the virtual page number to a dot index; with 3 meals, page 30004 lights
                // dot 1.
                setImageBackground(arg0%datas.size());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

	}

	/**
	 * Created on the main thread, so handleMessage runs there and can touch the views the worker
	 * thread must not.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 1:
				// Starts far from 0 so the user can swipe left for a long way, and on a multiple
				// of the meal count so the first page shows meal 0; 3 meals start at 30000.
				index  = datas.size() * 10000;
				initImageView();
				mAdapter = new MyAdapter(imageviews, datas, context);
				mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(index);
                initPoints();
				tv_title.setText(setmealTypeName);
				break;
			default:
				break;
			}

		}
	};

    private ImageLoader myImageLoder;

    private class MyAdapter extends PagerAdapter {
		private List<View> imageviews2;
		private List<SetMeal> datas2;
		Context context;
        private List<View> views;

        public MyAdapter(List<View> imageviews, List<SetMeal> data,
						 Context context) {
			super();
			this.imageviews2 = imageviews;
			this.datas2 = data;
			this.context = context;
            views = new ArrayList<View>();
        }

		/**
		 * Reports an effectively endless page count; instantiateItem reduces each position modulo
		 * the view pool.
		 */
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Left empty: views stay attached to the pager and are reused by instantiateItem.
		 */
		@Override
		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {

		}

		/**
		 * A pooled view can still be attached from an earlier position because destroyItem removes
		 * nothing, so it is detached first; adding a view that still has a parent would throw. The
		 * view is then re-added and returned as the page key, which matches the identity check in
		 * isViewFromObject.
		 */
		@Override
		public Object instantiateItem(ViewGroup arg0, int arg1)
		{
            ((ViewPager) arg0).removeView(imageviews2.get(arg1 % imageviews2.size()));
            ((ViewPager) arg0).addView(imageviews2.get(arg1 % imageviews2.size()),
                    0);

            return imageviews2.get(arg1% imageviews2.size());
        }
	}


    public class ScalePageTransformer implements ViewPager.PageTransformer {
        public static final float MAX_SCALE = 1.0f;
        public static final float MIN_SCALE = 0.90f;
        private static final String TAG = "ScalePageTransformer";

        @Override
        public void transformPage(View page, float position) {
            if (index + position == 0) {
                position = 0;
            }
            // Clamps position to [-1, 1] so pages further off centre keep the size of the nearest
            // neighbour.
            if (position < -1) {
                position = -1;
            } else if(position > 1){
                position = 1;
            }

            // tempScale is 1 minus the distance from centre: 1 at the centre, 0 one page away.
            float tempScale = position < 0 ? 1 + position : 1 - position;
            float slope = (MAX_SCALE - MIN_SCALE);
            // Maps that to [0.9, 1.0]; position 0.5 gives 0.9 + 0.5 * 0.1 = 0.95, applied to both
            // scale axes and to alpha.
            float scaleValue = MIN_SCALE + tempScale * slope;

            page.setScaleX(scaleValue);
            page.setScaleY(scaleValue);
            page.setAlpha(scaleValue);
        }
    }
}
