// Stand-in for the AMap location SDK (com.amap.api.location); not the vendor's code.
package com.amap.api.location;

/**
 * Unlike the SDK's class, it does not extend android.location.Location.
 */
public class AMapLocation {
	int errorCode;
	double latitude;
	double longitude;
	String city;
	String adCode;
	String address;
	String poiName;
	String locationDetail;

	public int getErrorCode() {
		return errorCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getAdCode() {
		return adCode;
	}

	public String getAddress() {
		return address;
	}

	public String getLocationDetail() {
		return locationDetail;
	}

	public String getPoiName() {
		return poiName;
	}
}
