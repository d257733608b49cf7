// Stand-in for the AMap navigation SDK (com.amap.api.navi); not the vendor's code.
package com.amap.api.navi;

/**
 * The SDK's listener declares many more callbacks.
 */
public interface AMapNaviListener {
	void onInitNaviSuccess();

	void onCalculateRouteSuccess();

	void onCalculateRouteFailure(int errorCode);

	void onStartNavi(int type);
}
