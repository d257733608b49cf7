// Stand-in for the AMap location SDK (com.amap.api.location); not the vendor's code.
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	boolean needAddress = true;

	public void setLocationMode(AMapLocationMode mode) {
	}

	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOnceLocation(boolean onceLocation) {
	}

	public void setWifiActiveScan(boolean wifiActiveScan) {
	}
}
