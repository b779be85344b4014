/*
 * Holds static geographic helpers: the straight-line distance between two stored track points
 * computed by AMapUtils, a shared GeoHelper instance, and a location correction hook.
 */
package com.draberex.runninghome.location;

import android.location.Location;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.draberex.runninghome.db.TrackPoint;
import com.draberex.runninghome.utils.geo.GeoHelper;

public class GeoUtils {

	public static GeoHelper geoHelper = new GeoHelper();



	public static double calculateDistance(TrackPoint lastPoint, TrackPoint currentPoint) {
		double distance = AMapUtils.calculateLineDistance(
				new LatLng(lastPoint.getLatitude(),lastPoint.getLongitude()),
				new LatLng(currentPoint.getLatitude(),currentPoint.getLongitude())
		);
		return distance;
	}
	/**
	 * Returns the given location object unchanged whatever ueeAbc is, so callers that ignore the
	 * result lose nothing.
	 */
	public static Location correctLocation(Location location,boolean ueeAbc) {
		return location;
	}
}
