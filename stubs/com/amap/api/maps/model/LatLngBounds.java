package com.amap.api.maps.model;

/** Stand-in for AMap's map SDK (com.amap.api.maps, not served): a box of points. */
public class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
