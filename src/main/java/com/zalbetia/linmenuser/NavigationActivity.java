/*
 * Plans and then runs GPS driving navigation to a destination passed in the intent. Before the
 * base setup, onCreate fills the start and end points from the intent extra and from the fix that
 * NearbyDetailActivity stored, then sets up the navigation view. When the navigator reports it is
 * ready, onInitNaviSuccess centres the map, hides the guidance layout and requests a drive route.
 * A successful route triggers a delayed overview of the whole route through the handler, and
 * goOnNavi later starts guidance and shows the hidden layout again.
 */
package com.zalbetia.linmenuser;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.zalbetia.linmenuser.util.ToastUtil;

public class NavigationActivity extends NavBaseActivity {

    private AMapNaviViewOptions options;
    private AMap map;
    private LinearLayout ll_startnavi;
    private View titile_navigation;

    /**
     * Message 1, posted by onCalculateRouteSuccess, zooms the view out to show the whole planned
     * route; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mAMapNaviView.displayOverview();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // latlng 一定要放在 super.onCreate(savedInstanceState);之前
        setLatlng();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        ll_startnavi = (LinearLayout) findViewById(R.id.ll_startnavi);
        titile_navigation = findViewById(R.id.titile_navigation);
        ImageView ib_title_back = (ImageView) titile_navigation
                .findViewById(R.id.ib_title_back);
        ib_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = (TextView) titile_navigation
                .findViewById(R.id.tv_title);
        tv_title.setText("路径规划");
    }

    /**
     * Reads the "EndLatlng" LatLonPoint that NearbyDetailActivity puts on the intent and turns it
     * into a NaviLatLng; the start point is the static fix saved by NearbyDetailActivity. Without
     * the extra, only a toast is shown and neither point is set.
     */
    private void setLatlng() {
        LatLonPoint endLatlng = getIntent().getParcelableExtra("EndLatlng");
        if (endLatlng != null) {
            mEndLatlng = new NaviLatLng(endLatlng.getLatitude(),
                    endLatlng.getLongitude());
            mStartLatlng = new NaviLatLng(NearbyDetailActivity.latitude,
                    NearbyDetailActivity.longitude);
        } else {
            ToastUtil.showToast(context, "目的地设置失败，请重新设置");
        }
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        map = mAMapNaviView.getMap();
        // Zoom level 15, centred on the user's stored fix rather than on the route.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                NearbyDetailActivity.latitude, NearbyDetailActivity.longitude),
                15));
        map.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
        options = mAMapNaviView.getViewOptions();
        options.setCrossDisplayEnabled(false);//路口放大图
        options.setCrossDisplayShow(false);
        options.setLayoutVisible(false);//底部图层， 转向图， 路口放大图
        mAMapNaviView.setViewOptions(options);
        // Stays 0 if strategyConvert throws, so route calculation still runs with that value.
        int strategy = 0;
        try {
            // 最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(true, false, false, false,
                    false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result comes back in onCalculateRouteSuccess.
        mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
    }

    @Override
    public void onCalculateRouteSuccess() {
        super.onCalculateRouteSuccess();
        // Waits 500 ms before asking for the overview, through message 1 on the handler.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * 导航开始方法
     */
    public void goOnNavi(View view) {
        // Hides the start button and title bar, then shows the bottom layout that was hidden
        // during planning, now with the traffic line.
        statNavi();
        ll_startnavi.setVisibility(View.GONE);
        titile_navigation.setVisibility(View.GONE);
        options = mAMapNaviView.getViewOptions();
        options.setLayoutVisible(true);
        options.setTrafficLine(true);
        mAMapNaviView.setViewOptions(options);
    }

    /**
     * 开始导航
     */
    private void statNavi() {
        mAMapNavi.startNavi(NaviType.GPS);
    }
}
