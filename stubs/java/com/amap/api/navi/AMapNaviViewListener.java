// Stand-in for the AMap navigation SDK (com.amap.api.navi); not the vendor's code.
package com.amap.api.navi;

public interface AMapNaviViewListener {
	/** The user pressed the view's 退出导航 button. */
	void onNaviCancel();
}
