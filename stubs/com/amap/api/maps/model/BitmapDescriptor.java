package com.amap.api.maps.model;

/** Stand-in for AMap's map SDK (com.amap.api.maps, not served): an icon, by its drawable id. */
public class BitmapDescriptor {

	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
