/*
 * Finds my position once, then searches places matching the typed keyword within 5000 metres of it
 * and within its city, and returns the tapped place to the caller. Location, search and the result
 * list meet in two fields. location gates every search, and poiItems, shared with the adapter, is
 * replaced on each successful answer. A search tap before the location arrives only shows a
 * notice, and the first search runs on its own once the location comes.
 */
package com.zalbetia.linmenuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zalbetia.linmenuser.Adapter.MapAddressAdapter;
import com.zalbetia.linmenuser.Controller.ActivityCollector;
import com.zalbetia.linmenuser.base.BaseActivity;
import com.zalbetia.linmenuser.util.LocationDo;
import com.zalbetia.linmenuser.util.ToastUtil;

import java.util.ArrayList;

/**
 * Street picker for EditAddress: places around my location found by keyword. A tap returns
 * result 2 with data (street), city, title (building), geographyNum (the picked place's district
 * adCode), coox (latitude) and cooy (longitude).
 */
public class AddressDetailActivity extends BaseActivity {
	private Context context;
	private EditText et_key;
	/**
	 * Owned here and handed to the adapter, so clearing it, filling it and then notifying is how
	 * results reach the list.
	 */
	private ArrayList<PoiItem> poiItems = new ArrayList<PoiItem>();
	private MapAddressAdapter adapter;
	/**
	 * Null until the first successful fix. back relies on it, which holds because results only
	 * exist after a search that needed it.
	 */
	private AMapLocation location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_detail);
		context = this;
		((TextView) findViewById(R.id.head_title_white)).setText("选择街道地址");
		et_key = (EditText) findViewById(R.id.addressdetail_etkey);
		// EditAddress passes the street it shows, so a second pick starts from it.
		et_key.setText(getIntent().getStringExtra("CityName"));
		ListView lv = (ListView) findViewById(R.id.addressdetail_lv);
		adapter = new MapAddressAdapter(context, poiItems);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				back(poiItems.get(position));
			}
		});
		findViewById(R.id.addressdetail_btsearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		LocationDo lcDo = new LocationDo(context);
		lcDo.setDoLocation(new LocationDo.doLocation() {
			@Override
			public void getdlocation(AMapLocation aMapLocation) {
				// Error code 0 is success. On failure location stays null, so later search taps
				// keep showing the locating notice.
				if (aMapLocation.getErrorCode() == 0) {
					location = aMapLocation;
					search();
				} else {
					ToastUtil.showToast(context, "定位失败");
				}
			}
		});
		lcDo.getLocatino();
	}

	private void search() {
		if (location == null) {
			ToastUtil.showToast(context, "正在定位");
			return;
		}
		// The keyword is trimmed, the empty type string puts no category limit on the search, and
		// the located city bounds it.
		PoiSearch.Query query = new PoiSearch.Query(et_key.getText().toString().trim(), "", location.getCity());
		PoiSearch poiSearch = new PoiSearch(context, query);
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), 5000));
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult poiResult, int code) {
				// 1000 is the search service's success code; any other code leaves the previous
				// results shown.
				if (code == 1000) {
					poiItems.clear();
					poiItems.addAll(poiResult.getPois());
					adapter.notifyDataSetChanged();
					if (poiItems.isEmpty()) {
						ToastUtil.showToast(context, "没有找到相关地址");
					}
				} else {
					ToastUtil.showToast(context, "搜索失败");
				}
			}

			@Override
			public void onPoiItemSearched(PoiItem poiItem, int code) {
			}
		});
		poiSearch.searchPOIAsyn();
	}

	private void back(PoiItem poi) {
		Intent intent = new Intent();
		// The snippet is the street address and the title is the building name; the coordinates go
		// as strings.
		intent.putExtra("data", poi.getSnippet());
		intent.putExtra("city", location.getCity());
		intent.putExtra("title", poi.getTitle());
		intent.putExtra("geographyNum", poi.getAdCode());
		intent.putExtra("coox", String.valueOf(poi.getLatLonPoint().getLatitude()));
		intent.putExtra("cooy", String.valueOf(poi.getLatLonPoint().getLongitude()));
		setResult(2, intent);
		finish();
	}
}
