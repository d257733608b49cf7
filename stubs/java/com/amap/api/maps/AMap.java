// Stand-in for the AMap 3D map SDK (com.amap.api.maps); not the vendor's code.
// There is no map renderer here: the map keeps its camera (target and zoom) and UI settings.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMap {
	private final UiSettings uiSettings = new UiSettings();
	private LatLng target;
	private float zoom;

	public void moveCamera(CameraUpdate update) {
		target = update.target;
		zoom = update.zoom;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}
}
