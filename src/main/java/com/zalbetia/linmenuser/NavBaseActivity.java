package com.zalbetia.linmenuser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;
import com.zalbetia.linmenuser.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the drive-navigation screen. The subclass sets mStartLatlng and mEndLatlng before
 * super.onCreate, which puts them into sList and eList and starts the navigator; the navigator
 * then calls onInitNaviSuccess and, after a route request, onCalculateRouteSuccess.
 */
public class NavBaseActivity extends Activity implements AMapNaviViewListener, AMapNaviListener {
	protected AMapNaviView mAMapNaviView;
	protected AMapNavi mAMapNavi;
	protected NaviLatLng mStartLatlng;
	protected NaviLatLng mEndLatlng;
	/**
	 * These are filled once in onCreate from mStartLatlng and mEndLatlng.
	 */
	protected final List<NaviLatLng> sList = new ArrayList<NaviLatLng>();
	protected final List<NaviLatLng> eList = new ArrayList<NaviLatLng>();
	protected List<NaviLatLng> mWayPointList = new ArrayList<NaviLatLng>();
	// Set at construction, because the subclass uses it before super.onCreate.
	protected Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A point left null is skipped, so its list stays empty.
		if (mStartLatlng != null) {
			sList.add(mStartLatlng);
		}
		if (mEndLatlng != null) {
			eList.add(mEndLatlng);
		}
		// The navigator is shared through getInstance. It is destroyed with this screen in
		// onDestroy.
		mAMapNavi = AMapNavi.getInstance(getApplicationContext());
		mAMapNavi.addAMapNaviListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAMapNavi.destroy();
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
		// The error code is not shown, only a general message.
		ToastUtil.showToast(context, "路线规划失败");
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onNaviCancel() {
		// Cancelling the navigation closes the screen.
		finish();
	}
}
