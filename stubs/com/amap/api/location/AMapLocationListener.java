package com.amap.api.location;

/** Stand-in for AMap's location SDK (com.amap.api.location, not served): receives the client's fixes. */
public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
