/*
 * Searches for places that match a category keyword around the device's current position, lists
 * them, and loads further result pages as the user scrolls to the end. onCreate reads the keyword,
 * builds the views, attaches the adapter and then asks for a single location fix. A successful fix
 * is stored, also in static fields that NavigationActivity reads as its start point, and the
 * handler then starts the first POI search. Each search reply either replaces the list or, for a
 * scroll-triggered page, appends to it. Tapping a result opens NavigationActivity with that
 * place's coordinates.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zalbetia.linmenuser.Adapter.NearbyDetail_RecycleAdapter;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.ToastUtil;
import com.zalbetia.linmenuser.view.IsLoadingDialog;

import java.util.ArrayList;

/**
 * 周围附近的信息搜索页面
 */
public class NearbyDetailActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private boolean isRefresh;
    /**
     * Set by LoadMore so the next reply is appended instead of replacing the list; reset once a
     * non-empty page has been appended.
     */
    private boolean loadMore;
    private NearbyDetail_RecycleAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ArrayList<PoiItem> poiItems;
    private String keyWord;
    private IsLoadingDialog loadingDialog;
    /**
     * Centre of every search bound; null until the first successful fix, so initPoiSearchData must
     * not run before then.
     */
    private AMapLocation myLocation;
    /**
     * Static so NavigationActivity can read the last fix without it being passed in the intent;
     * zero until a fix arrives.
     */
    public static double latitude;
    public static double longitude;
    private PoiSearch poiSearch;
    /**
     * Page number sent with each query; LoadMore advances it before searching.
     */
    private int currentPage = 0;
    /**
     * True from sending a search until its reply arrives; the scroll listener checks it.
     */
    private boolean isSearching;

    private final int getLocation_succeed = 0;
    private final int getLocation_failed = 1;
    private SwipeRefreshLayout swipe_container;
    /**
     * Only a successful fix starts the POI search. getLocation_failed dismisses the loading dialog
     * and shows a message.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case getLocation_succeed:
                    initPoiSearchData();
                    break;
                case getLocation_failed:
                    loadingDialog.dismiss();
                    ToastUtil.showToast(context, "定位失败");
                    break;

                default:
                    break;
            }
        }
    };

    private ArrayList<Parcelable> latlng = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_detail);
        this.context = this;
        GetIntentData();
        // Order matters: initView creates mRecyclerView and loadingDialog, SetRecycleAdapter needs
        // the former, and getLocation shows the latter.
        initView();
        SetRecycleAdapter();
        getLocation();
    }

    private void getLocation() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        AMapLocationClient mLocationClient = new AMapLocationClient(
                getApplicationContext());
        mLocationClient.setLocationListener(new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation arg0) {
                // A null location posts nothing, so the loading dialog stays up.
                if (arg0 != null) {
                    if (arg0.getErrorCode() == 0) {//定位成功
                        myLocation = arg0;
                        // Saved in the statics for NavigationActivity before the search starts.
                        latitude = myLocation.getLatitude();
                        longitude = myLocation.getLongitude();
                        handler.sendEmptyMessage(getLocation_succeed);
                    } else {
                        handler.sendEmptyMessage(getLocation_failed);
                    }
                }
            }
        });
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // Only one fix is requested, so the search is started once from here; later pages reuse
        // that position.
        mLocationOption.setOnceLocation(true);
        //开启wifi主动扫描
        mLocationOption.setWifiActiveScan(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        loadingDialog.show();
    }

    private void GetIntentData() {
        keyWord = getIntent().getStringExtra("keyWord");
    }

    private void initPoiSearchData() {
        // Empty type and city strings; the area comes from the bound set below.
        PoiSearch.Query query = new PoiSearch.Query(keyWord, "", "");
        query.setPageNum(currentPage);
        // A new PoiSearch, with its own listener, is built for every page.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                isSearching = false;
                loadingDialog.dismiss();
                // 1000 is the code this listener treats as success; any other code leaves the list
                // as it was.
                if (i == 1000) {
                    if (loadMore) {
                        ArrayList<PoiItem> pois = poiResult.getPois();
                        // An empty page shows a toast and returns early, leaving both the list and
                        // the adapter untouched.
                        if (pois.size() == 0) {
                            ToastUtil.showToast(context, "没有数据了");
                            return;
                        } else {
                            poiItems.addAll(pois);
                            loadMore = false;
                        }
                    } else {
                        // Replies that are not appends replace the whole list, for example the
                        // first page after the location fix.
                        poiItems.clear();
                        poiItems.addAll(poiResult.getPois());
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, "搜索失败");
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem arg0, int arg1) {
            }
        });
        // Limits results to a radius of 20000 around the stored fix.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
                myLocation.getLatitude(), myLocation.getLongitude()), 20000));
        isSearching = true;
        poiSearch.searchPOIAsyn();
    }

    private void initView() {
        View titile_nearby = findViewById(R.id.titile_nearbydetail);
        ImageView ib_title_back = (ImageView) titile_nearby
                .findViewById(R.id.ib_title_back);
        ib_title_back.setOnClickListener(this);
        TextView tv_title = (TextView) titile_nearby
                .findViewById(R.id.tv_title);
        // Falls back to the generic nearby title when no keyword came in.
        if (TextUtils.isEmpty(keyWord)) {
            tv_title.setText(getString(R.string.title_activity_nearby));
        } else {
            tv_title.setText(keyWord);
        }

        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView_nearbydetail);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int endCompletelyPosition = layoutManager
                        .findLastCompletelyVisibleItemPosition();
                // This fires on every scroll event while the last item is fully visible, so
                // LoadMore is only called when no search reply is still pending.
                // With an empty list, the value -1 never matches a real position.
                if (!isSearching && endCompletelyPosition == mAdapter.getItemCount() - 1) {
                    LoadMore();
                }
            }
        });
        // Created here so that getLocation, which runs after initView, can show it.
        loadingDialog = new IsLoadingDialog(context);
    }

    private void Refresh() {
        // Starts again from page 0.
        currentPage = 0;
        initPoiSearchData();
    }

    private void LoadMore() {
        loadMore = true;
        // Example: after page 0 has loaded, the next scroll to the end requests page 1 and appends
        // its results.
        currentPage++;
        initPoiSearchData();
    }

    private void SetRecycleAdapter() {
        // Passed to the adapter; onPoiSearched edits this list in place and then calls
        // notifyDataSetChanged.
        this.poiItems = new ArrayList<PoiItem>();
        mAdapter = new NearbyDetail_RecycleAdapter(context, poiItems);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new NearbyDetail_RecycleAdapter.OnItemClickLitener() {

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, NavigationActivity.class);
                // The LatLonPoint is Parcelable and is what NavigationActivity reads back as
                // "EndLatlng".
                intent.putExtra("EndLatlng",
                        poiItems.get(position).getLatLonPoint());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_back:
                finish();
                break;

            default:
                break;
        }
    }

}
