// Stand-in for the AMap navigation SDK (com.amap.api.navi); not the vendor's code.
package com.amap.api.navi;

public class AMapNaviViewOptions {
	boolean layoutVisible = true;

	public void setCrossDisplayEnabled(boolean enabled) {
	}

	public void setCrossDisplayShow(boolean show) {
	}

	public void setLayoutVisible(boolean visible) {
		layoutVisible = visible;
	}

	public void setTrafficLine(boolean trafficLine) {
	}
}
