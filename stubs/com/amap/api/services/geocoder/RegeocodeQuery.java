package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for AMap's search SDK (com.amap.api.services, not served): what to reverse-geocode. */
public class RegeocodeQuery {

	final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		// the answer is the point itself, whatever the radius and coordinate type
		this.point = point;
	}
}
