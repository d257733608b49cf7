/*
 * Lets the user pick a city in one of two ways: the city from a one-shot AMap location fix, or one
 * from a server list of service cities. The list reply is parsed into a locationlist, and a
 * Handler message then builds a grid of city buttons, three per row. Both ways store the chosen
 * geographyNum in the "LoadUserConfig" preferences, return the code and name with result code 1,
 * and finish. The location listener must be created before getLocation registers it.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.JSONlayered;
import com.zalbetia.linmenuser.web.BaseListener;
import com.zalbetia.linmenuser.web.VolleyHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 城市选择界面
 */
public class CityChoiseActivity extends BaseActivity {
	private Context context;
	private TextView tv_current;
	private LinearLayout container;
	private VolleyHelper VH;
	private Gson gson;
	/**
	 * Assigned in the list callback before message 1 is sent, so addItemView always finds it
	 * filled.
	 */
	private locationlist listsheng;
	/**
	 * Set only when a location fix has a city name, which is also when the current-city view
	 * becomes clickable.
	 */
	private String currentcitycode;
	private String currentcityname;// 当前定位的城市名
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;

	private ArrayList<String> data;

	// 定位
	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption = null;
	private AMapLocationListener aMapLocationListener;// 高德地图定位回调

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_city);
		context = this;
		// The same editor is used by both selection paths to store the chosen geographyNum.
		sp = getSharedPreferences("LoadUserConfig", Context.MODE_APPEND);
		edit = sp.edit();
		VH = new VolleyHelper(this);
		gson = new Gson();
		inintView();
		initData();
		
		setClick();

		// locationCallBack must run first: getLocation passes the aMapLocationListener field to
		// the client, which would otherwise be null.
		locationCallBack();
		getLocation();
	}

	// 请求数据
	private void initData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("geographyType", "service");
		VH.post("System.Geography.List", new BaseListener(context) {

			@Override
			public void Response(String response, int errCode, String msg) {
				// Only errCode 0 builds the grid; otherwise the list area stays empty.
				if (errCode == 0) {
					JSONlayered jsoNlayered = new JSONlayered(response);
					JSONObject resultData = jsoNlayered.getResultData();
					listsheng = gson.fromJson(resultData.toString(),
							locationlist.class);
					// The grid is built through the Handler rather than inside this callback.
					handler.sendEmptyMessage(1);
				}
			}
		}, map);
	}

	// 初始化界面
	private void inintView() {
		tv_current = (TextView) findViewById(R.id.citychoise_tv_current);
		container = (LinearLayout) findViewById(R.id.ll_container);
	}

	// 设置监听
	private void setClick() {
		tv_current.setOnClickListener(new tvOnClick());

	}

	private class tvOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.citychoise_tv_current:
				Intent in = new Intent();
				in.putExtra("geographyNum", currentcitycode);
				in.putExtra("geographyName", currentcityname);
				// commit writes the preference synchronously before the result is set and the
				// screen closes.
				edit.putString("geographyNum", currentcitycode).commit();
				setResult(1, in);
				finish();
				break;
			default:
				break;

			}

		}

	}

	// 定位
	private void getLocation() {// 定位初始化
		mLocationOption = new AMapLocationClientOption();
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(aMapLocationListener);
		// 设置高精度定位模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);
		// A single fix is requested, so the listener is not called again with later positions.
		mLocationOption.setOnceLocation(true);
		mLocationOption.setWifiActiveScan(true);
		mLocationClient.setLocationOption(mLocationOption);
		tv_current.setText("定位中");
		// The view stays disabled until a fix with a city arrives, so the city code and name are
		// set before it can be tapped.
		tv_current.setEnabled(false);
		mLocationClient.startLocation();
	}

	private void locationCallBack() {
		aMapLocationListener = new AMapLocationListener() {

			@Override
			public void onLocationChanged(AMapLocation location) {
				if (location != null) {
					// Only a fix with error code 0 and a city name enables the view; a fix without
					// a city only changes the text.
					if (location.getErrorCode() == 0) {
						if (location.getCity() != null) {
							tv_current.setEnabled(true);
							tv_current.setText(location.getCity());
							currentcitycode = location.getAdCode();
							currentcityname = location.getCity();
						} else {
							tv_current.setText("重新定位");
						}

					}
				}
			}
		};
	};

	/**
	 * Created during field setup, so it is bound to the looper of the thread that builds the
	 * activity, and addItemView runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 1.添加下载item
			case 1:
				addItemView();
				break;

			}
		}
	};

	/**
	 * Rows hold three cities and each cell is a quarter of the screen wide; a 1080-pixel screen
	 * gives cells 270 wide and 90 high, with 33-pixel side margins and row padding.
	 */
	protected void addItemView() {
		final ArrayList<locationbb> geographyList = listsheng.geographyList;
		Display display = this.getWindowManager().getDefaultDisplay();
		int weidth = display.getWidth() / 4;
		int lines = 0;
		// The row count rounds up: 7 cities give 7 / 3 = 2 with a remainder, so 3 rows, the last
		// holding only index 6.
		if ( geographyList.size() % 3 == 0) {
			lines = geographyList.size() / 3;
		}else{
			lines = geographyList.size() /3 + 1;
		}
		// 创造行
		for (int i = 1; i <= lines; i++) {// 创造行
			// 创造一行
			System.out.println("菜单添加行数");
			LinearLayout temp = new LinearLayout(context);
			temp.setPadding(weidth / 8, weidth / 8, weidth / 8, weidth / 8);
			temp.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 1; j <= 3; j++) {// 创造列
				// Skips the empty cells of a short last row; the list index of cell (i, j) is (i -
				// 1) * 3 + (j - 1).
				if ((i - 1) * 3 + j <= geographyList.size()) {
					// Declared final so the click listener below can return this city.
					final locationbb locationbb1 = geographyList
							.get((i - 1) * 3 + (j - 1));
					TextView textView = new TextView(context);
					textView.setText(locationbb1.geographyName);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(weidth,
							weidth / 3);
					params.setMargins(weidth / 8, 0, weidth / 8, 0);
					textView.setBackgroundResource(R.color.editBackground);
					textView.setGravity(Gravity.CENTER);
					textView.setLayoutParams(params);

					textView.setOnClickListener(new View.OnClickListener() {// 点击回调

						@Override
						public void onClick(View v) {
							Intent in = new Intent();
							in.putExtra("geographyNum",
									locationbb1.geographyNum);
							in.putExtra("geographyName",
									locationbb1.geographyName);
							edit.putString("geographyNum",
									locationbb1.geographyNum).commit();
							setResult(1, in);
							finish();
						}
					});
					temp.addView(textView);

				}
			}
			container.addView(temp);
		}
	}

	/**
	 * Gson target for the list reply; the field names must match the JSON keys, and only
	 * geographyList is read.
	 */
	public class locationlist {
		String localNum;
		String localName;
		ArrayList<locationbb> geographyList;

		public String getLocalNum() {
			return localNum;
		}

		public void setLocalNum(String localNum) {
			this.localNum = localNum;
		}

		public String getLocalName() {
			return localName;
		}

		public void setLocalName(String localName) {
			this.localName = localName;
		}

		public ArrayList<locationbb> getGeographyList() {
			return geographyList;
		}

		public void setGeographyList(ArrayList<locationbb> geographyList) {
			this.geographyList = geographyList;
		}

	}

	/**
	 * One service city: the name is shown on its button, and the number is returned and stored on
	 * selection.
	 */
	public class locationbb {
		public String geographyName;
		public String geographyNum;

		public String getGeographyNum() {
			return geographyNum;
		}

		public void setGeographyNum(String geographyNum) {
			this.geographyNum = geographyNum;
		}

		public String getGeographyName() {
			return geographyName;
		}

		public void setGeographyName(String geographyName) {
			this.geographyName = geographyName;
		}
	}

}
