// Stand-in for the AMap search SDK (com.amap.api.services); not the vendor's code.
// No search server here: the places come from the data file /amap/pois.json (stubs/resources),
// filtered by keyword (title or type) and by distance from the bound's centre, nearest first,
// in pages of PAGE_SIZE. The answer comes on the main looper with code 1000 (1900 if the
// data file cannot be read).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The Context and the city given to Query are ignored here, so no search is limited to a city,
 * while the SDK searches within the city it is given.
 */
public class PoiSearch {
	public static final int PAGE_SIZE = 10;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int code);

		void onPoiItemSearched(PoiItem item, int code);
	}

	public static class Query {
		final String keyWord;
		final String type;
		int pageNum;

		public Query(String keyWord, String type, String city) {
			this.keyWord = keyWord;
			this.type = type;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		final LatLonPoint center;
		final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				try {
					listener.onPoiSearched(new PoiResult(search()), 1000);
				} catch (Exception e) {
					listener.onPoiSearched(new PoiResult(new ArrayList<PoiItem>()), 1900);
				}
			}
		});
	}

	private ArrayList<PoiItem> search() throws Exception {
		InputStream in = PoiSearch.class.getResourceAsStream("/amap/pois.json");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		JSONArray all = new JSONArray(out.toString("UTF-8"));
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			String title = o.getString("title");
			String type = o.getString("type");
			if (!TextUtils.isEmpty(query.keyWord) && !title.contains(query.keyWord) && !type.contains(query.keyWord)) {
				continue;
			}
			if (!TextUtils.isEmpty(query.type) && !type.contains(query.type)) {
				continue;
			}
			LatLonPoint p = new LatLonPoint(o.getDouble("lat"), o.getDouble("lng"));
			if (bound == null || distance(bound.center, p) <= bound.radius) {
				found.add(new PoiItem(p, title, o.getString("snippet"), o.getString("adcode")));
			}
		}
		if (bound != null) {
			Collections.sort(found, new Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem a, PoiItem b) {
					return Double.compare(distance(bound.center, a.getLatLonPoint()),
							distance(bound.center, b.getLatLonPoint()));
				}
			});
		}
		ArrayList<PoiItem> page = new ArrayList<PoiItem>();
		for (int i = query.pageNum * PAGE_SIZE; i < found.size() && page.size() < PAGE_SIZE; i++) {
			page.add(found.get(i));
		}
		return page;
	}

	/** Great-circle distance in metres (haversine). */
	private static double distance(LatLonPoint a, LatLonPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
