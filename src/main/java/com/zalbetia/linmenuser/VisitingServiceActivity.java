/*
 * Loads door-service recommendations for the user's position. initData asks LocationDo for a fix,
 * getDataFromServer posts its coordinates with the stored geographyNum, and the reply is parsed on
 * a worker thread into VSbean. A main-thread handler then either shows the list, with the inflated
 * header of reservation buttons and an adapter sized by the screen width, or hides the loading
 * view and shows a failure toast. Two of the reservation buttons send users with no access token
 * to login first; the private reservation opens without a check.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.zalbetia.linmenuser.Adapter.VisitingServiceListAdapter;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.model.VistingServiceBean;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.util.LocationDo;
import com.zalbetia.linmenuser.util.MyApplication;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class VisitingServiceActivity extends BaseActivity implements
		OnClickListener {

	private Context context;
	private ImageView im_service_reserve;
	private ImageView im_private_reserve;

	private ListView lv_content;
	private View sc_vistingservice;
	/**
	 * Request parameters; rebuilt on every call to getDataFromServer.
	 */
	private HashMap<String, String> map;

	private RelativeLayout rl_isloading;

	private ArrayList<VistingServiceBean.Cook> cookers;

	private ArrayList<VistingServiceBean.Waiter> waiters;
	private int displayWidth;

	private SharedPreferences sp;
	private String geographyNum;
	private VistingServiceBean VSbean;
	private ArrayList datas;
	private Gson gson;
	private View ib_title_back;
	VolleyHelper VH;
	private ImageView im_waiter_reserve;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vistingservice);
		setTranslucentStatusforResource(R.color.WindowStatusBarColor_gray);

		context = this;
		gson = new Gson();
		sp = getSharedPreferences("LoadUserConfig", Context.MODE_APPEND);
		// 330100 is used when the preference has never been written.
		geographyNum = sp.getString("geographyNum", "330100");

		VH = new VolleyHelper(context);
		
		WindowManager wm = this.getWindowManager();
		// The display width in pixels, passed to VisitingServiceListAdapter when the list is
		// built.
		displayWidth = wm.getDefaultDisplay().getWidth();
		initView();
		initData();
	}

	/**
	 * Holds the last fix, or null when location failed.
	 */
	public AMapLocation mylocation;

	private void initData() {
		LocationDo lcDo = new LocationDo(context);
		lcDo.setDoLocation(new LocationDo.doLocation() {
			@Override
			public void getdlocation(AMapLocation location) {
				mylocation = location;
				// A null fix stops here with a toast, so no request is sent.
				if (location == null) {
					ToastUtil.showToast(context, "定位失败！");
				} else {
					getDataFromServer(location);
				}
			}
		});
		// Starts the lookup; the callback above receives the outcome.
		lcDo.getLocatino();
	}

	private void getDataFromServer(AMapLocation location) {
		// Repeats the null check so this method can be called with a failed fix without sending a
		// request.
		if(location==null){
			ToastUtil.showToast(context, "定位失败");
		}else {
			// coordsx carries the latitude and coordsy the longitude.
			String coordsx = String.valueOf(location.getLatitude());
			String coordsy = String.valueOf(location.getLongitude());
			map = new HashMap<String, String>();
			map.put("coordsx", coordsx);
			map.put("coordsy", coordsy);
			map.put("geographyNum", geographyNum);
			VH.post("User.DoorService.Recommend", new BaseListener(context) {
				@Override
				public void Response(String response, int errCode, String msg) {
					// The response is parsed on a new thread whatever errCode says; success is
					// decided by the result code inside the JSON.
					new Thread() {

						public void run() {
							JSONlayered jsoNlayered;
							try {
								jsoNlayered = new JSONlayered(response);
								// A nonzero result code is logged and posts the failure message.
								if ("0".equals(jsoNlayered.getResultCode())) {
									VSbean = gson.fromJson(jsoNlayered.getResultData()
											.toString(), VistingServiceBean.class);
									// A parse that yields null is also treated as a failure.
									if(VSbean==null){
										handler.sendEmptyMessage(Data_Get_Fail);
									}else {
										cookers = VSbean.cook;
										waiters = VSbean.waiter;
										handler.sendEmptyMessage(Data_Get_Success);
									}
								} else {
									Log.i("f1", "数据获取失败 ---ResultMsg="
											+ jsoNlayered.getResultMsg());
									handler.sendEmptyMessage(Data_Get_Fail);
								}
							} catch (Exception e) {
								// Any exception while parsing, such as a malformed reply, also
								// ends as Data_Get_Fail.
								handler.sendEmptyMessage(Data_Get_Fail);
								Log.i("f1", "数据获取失败 ---Exception");
								e.printStackTrace();
							}
						}
					}.start();
				}

			}, map);
		}
		

	}

	private final int Data_Get_Success = 1;
	private final int Data_Get_Fail = 2;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case Data_Get_Success:
				lv_content.setVisibility(View.VISIBLE);
				rl_isloading.setVisibility(View.GONE);
				// On Android before 4.4 a header must be added before setAdapter or the call
				// throws. The header holds the three reservation buttons, so they appear only
				// after a successful load.
				lv_content.addHeaderView(sc_vistingservice);

				lv_content.setAdapter(new VisitingServiceListAdapter(context,
						VSbean, displayWidth));

				break;
			case Data_Get_Fail:
				Log.i("f1", "数据解析失败");
				rl_isloading.setVisibility(View.GONE);
				ToastUtil.showToast(context, "数据获取失败");
				break;
			default:
				break;
			}
		};
	};

	private void initView() {
		View v=findViewById(R.id.title_vistingservice);
		ib_title_back =v.findViewById(R.id.ib_title_back);
		ib_title_back.setOnClickListener(this);
		// Inflated with no parent, so it is not on screen until it is added as the list header.
		sc_vistingservice = LayoutInflater.from(context).inflate(
				R.layout.item_headview_activity_vistingservice, null);
		im_service_reserve = (ImageView) sc_vistingservice
				.findViewById(R.id.im_service_reserve);
		im_service_reserve.setOnClickListener(this);
		im_private_reserve = (ImageView) sc_vistingservice
				.findViewById(R.id.im_private_reserve);
		im_private_reserve.setOnClickListener(this);
		im_waiter_reserve = (ImageView) sc_vistingservice.findViewById(R.id.iv_waiter_reserve);
		im_waiter_reserve.setOnClickListener(this);
		rl_isloading = (RelativeLayout) findViewById(R.id.rl_isloading);
		lv_content = (ListView) findViewById(R.id.lv_content_visitingservice);
		// Hidden until data arrives; rl_isloading is shown in the meantime.
		lv_content.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_service_reserve:
			// Declared under this case; Java switch scope lets the waiter case below reuse it, and
			// each branch assigns it before startActivity.
			Intent it;
			// Both an empty and a null token count as logged out; "".equals(null) is false, so
			// this test cannot throw.
			if("".equals(MyApplication.accessToken)||MyApplication.accessToken==null){	
				// 未登录则先去登录
				  Toast.makeText(context, "您尚未登录请先登录", Toast.LENGTH_SHORT).show();
				it=new Intent(context, LoginActivity.class);
			}else{
				 it=new Intent(this,HomelyFoodsActivity.class);
				 // Only this extra differs from the waiter case: home here, waiter there.
				 it.putExtra("type", "home");
			}
			startActivity(it);
			break;
		case R.id.im_private_reserve:
			// Opens without the login check that the other two reservations make.
			Intent intent = new Intent(this, CustomMadeActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_waiter_reserve:
			if("".equals(MyApplication.accessToken)||MyApplication.accessToken==null){	
				// 未登录则先去登录
				  Toast.makeText(context, "您尚未登录请先登录", Toast.LENGTH_SHORT).show();
				it=new Intent(context, LoginActivity.class);
			}else{
				it=new Intent(this,HomelyFoodsActivity.class);
				it.putExtra("type", "waiter");
			}
			startActivity(it);
			break;
		case R.id.ib_title_back:
			finish();
			break;
		default:
			break;
		}

	}

}
