package com.amap.api.maps;

/** Stand-in for AMap's map SDK (com.amap.api.maps, not served): the map's controls (none are drawn). */
public class UiSettings {

	boolean zoomControlsEnabled = true;
	boolean myLocationButtonEnabled;
	int logoPosition;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setLogoPosition(int position) {
		logoPosition = position;
	}
}
