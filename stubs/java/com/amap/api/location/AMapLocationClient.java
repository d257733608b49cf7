// Stand-in for the AMap location SDK (com.amap.api.location); not the vendor's code.
// The device here has no positioning: each startLocation() reports one fix, read from system
// properties (amap.lat, amap.lng, amap.city, amap.adcode, amap.address, amap.poi, amap.error),
// on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	/**
	 * Reports exactly one fix per call. The SDK, unless set to locate once, keeps reporting until
	 * stopLocation().
	 */
	public void startLocation() {
		final AMapLocationListener l = listener;
		final boolean needAddress = option.needAddress;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onLocationChanged(fix(needAddress));
				}
			}
		});
	}

	private static AMapLocation fix(boolean needAddress) {
		AMapLocation loc = new AMapLocation();
		loc.errorCode = Integer.parseInt(System.getProperty("amap.error", "0"));
		if (loc.errorCode != 0) {
			loc.locationDetail = "定位失败，错误码" + loc.errorCode;
			return loc;
		}
		loc.latitude = Double.parseDouble(System.getProperty("amap.lat", "30.27"));
		loc.longitude = Double.parseDouble(System.getProperty("amap.lng", "120.15"));
		if (needAddress) {
			loc.city = System.getProperty("amap.city", "杭州市");
			loc.adCode = System.getProperty("amap.adcode", "330106");
			loc.address = System.getProperty("amap.address", "浙江省杭州市西湖区杭大路");
			loc.poiName = System.getProperty("amap.poi", "黄龙体育中心");
		}
		loc.locationDetail = "定位成功";
		return loc;
	}
}
