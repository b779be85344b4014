package com.amap.api.maps.model;

/** Stand-in for AMap's map SDK (com.amap.api.maps, not served): what the map view shows. */
public class VisibleRegion {

	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds latLngBounds) {
		this.latLngBounds = latLngBounds;
	}
}
