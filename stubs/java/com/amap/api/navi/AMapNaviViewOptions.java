// Stand-in for the AMap navigation SDK (com.amap.api.navi); not the vendor's code.
package com.amap.api.navi;

public class AMapNaviViewOptions {
	boolean crossDisplayEnabled = true;
	boolean crossDisplayShow = true;
	boolean layoutVisible = true;
	boolean trafficLine;

	public void setCrossDisplayEnabled(boolean enabled) {
		crossDisplayEnabled = enabled;
	}

	public void setCrossDisplayShow(boolean show) {
		crossDisplayShow = show;
	}

	public void setLayoutVisible(boolean visible) {
		layoutVisible = visible;
	}

	public void setTrafficLine(boolean trafficLine) {
		this.trafficLine = trafficLine;
	}
}
