package com.amap.api.maps.model;

/** Stand-in for AMap's map SDK (com.amap.api.maps, not served): makes icons. */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
