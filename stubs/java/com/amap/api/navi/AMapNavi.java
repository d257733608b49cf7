// Stand-in for the AMap navigation SDK (com.amap.api.navi); not the vendor's code.
// No route server or GPS here: a drive route is the straight line from the start through the
// way points to the end; listeners hear of it on the main looper.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
	private static AMapNavi instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	/** Length in metres of the calculated route; -1 while there is none. */
	float routeLength = -1;

	private AMapNavi() {
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public void addAMapNaviListener(final AMapNaviListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onInitNaviSuccess();
				}
			}
		});
	}

	/** Avoiding and preferring highways at once is a contradiction, as in the SDK. */
	public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
			boolean prioritiseHighway, boolean multipleRoute) {
		if (avoidHighway && prioritiseHighway) {
			throw new IllegalArgumentException("avoidHighway and prioritiseHighway conflict");
		}
		return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
				| (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
			List<NaviLatLng> wayPoints, int strategy) {
		final int error = first(from) == null ? 3 : first(to) == null ? 6 : 0;
		if (error == 0) {
			List<NaviLatLng> points = new ArrayList<NaviLatLng>();
			points.add(first(from));
			if (wayPoints != null) {
				points.addAll(wayPoints);
			}
			points.add(first(to));
			float length = 0;
			float[] d = new float[1];
			for (int i = 1; i < points.size(); i++) {
				NaviLatLng a = points.get(i - 1), b = points.get(i);
				Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), d);
				length += d[0];
			}
			routeLength = length;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
					if (error == 0) {
						l.onCalculateRouteSuccess();
					} else {
						l.onCalculateRouteFailure(error);
					}
				}
			}
		});
		return error == 0;
	}

	/**
	 * Only onStartNavi is heard here. After it, the SDK goes on to report position and guidance
	 * along the route.
	 */
	public boolean startNavi(final int type) {
		if (routeLength < 0) {
			return false;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener l : new ArrayList<AMapNaviListener>(listeners)) {
					l.onStartNavi(type);
				}
			}
		});
		return true;
	}

	public void destroy() {
		synchronized (AMapNavi.class) {
			instance = null;
		}
		listeners.clear();
		handler.removeCallbacksAndMessages(null);
	}

	private static NaviLatLng first(List<NaviLatLng> list) {
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
