// Stand-in for the AMap navigation SDK (com.amap.api.navi); not the vendor's code.
// No map renderer here: the view shows the route overview as text, and while the bottom layer is
// visible (navigating) a 退出导航 button that reports onNaviCancel.
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;

/**
 * Here onCreate ignores its Bundle, while the SDK's view needs the lifecycle calls to build its
 * map, and getMap returns a map that draws nothing.
 */
public class AMapNaviView extends FrameLayout {
	private final AMap map = new AMap();
	private AMapNaviViewOptions options = new AMapNaviViewOptions();
	private AMapNaviViewListener listener;
	private TextView overview;
	private TextView exit;

	public AMapNaviView(Context context) {
		super(context);
		init();
	}

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
		overview = new TextView(getContext());
		overview.setPadding(24, 24, 24, 24);
		addView(overview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		exit = new TextView(getContext());
		exit.setText("退出导航");
		exit.setGravity(Gravity.CENTER);
		exit.setPadding(24, 24, 24, 24);
		exit.setBackgroundColor(Color.WHITE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onNaviCancel();
				}
			}
		});
		addView(exit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void setAMapNaviViewListener(AMapNaviViewListener listener) {
		this.listener = listener;
	}

	public void displayOverview() {
		AMapNavi navi = AMapNavi.getInstance(getContext());
		overview.setText(navi.routeLength < 0 ? "暂无路线"
				: String.format("全程 %.1f 公里", navi.routeLength / 1000));
	}

	public AMap getMap() {
		return map;
	}

	public AMapNaviViewOptions getViewOptions() {
		return options;
	}

	public void setViewOptions(AMapNaviViewOptions options) {
		this.options = options;
		exit.setVisibility(options.layoutVisible ? View.VISIBLE : View.GONE);
	}
}
