// Stand-in for the AMap 3D map SDK (com.amap.api.maps); not the vendor's code.
package com.amap.api.maps;

public class UiSettings {
	public void setLogoPosition(int position) {
	}
}
