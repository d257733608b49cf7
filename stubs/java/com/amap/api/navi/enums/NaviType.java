// Stand-in for the AMap navigation SDK (com.amap.api.navi); not the vendor's code.
package com.amap.api.navi.enums;

public class NaviType {
	public static final int GPS = 1;
}
