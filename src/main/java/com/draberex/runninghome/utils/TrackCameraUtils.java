/*
 * Fits the map camera to a list of track points in one move, with no animation. It scans the
 * points for their bounds, derives a zoom from the widest span and centres on the middle of the
 * bounds.
 */
package com.draberex.runninghome.utils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.draberex.runninghome.db.TrackPoint;
import com.draberex.runninghome.utils.track.TrackPointStatus;

import java.util.List;

public class TrackCameraUtils {

	/**
	 * Moves the camera to the centre of the points' bounds, zoomed so the whole track shows
	 * (about 1440 degrees / 2^zoom fit on a phone screen). normalOnly leaves out the pause/resume
	 * marks, which may sit at 0,0 when no fix was known; keepBearing keeps the map's rotation.
	 */
	public static void fitTrackBounds(AMap map, List<TrackPoint> points, boolean normalOnly, boolean keepBearing) {
		// A null map or list, or no points left after the filter, leaves the camera where it is.
		if (map == null || points == null)
			return;
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		int count = 0;
		for (TrackPoint p : points) {
			if (normalOnly && p.getPointStatus() != TrackPointStatus.normal.getValue())
				continue;
			minLat = Math.min(minLat, p.getLatitude());
			maxLat = Math.max(maxLat, p.getLatitude());
			minLng = Math.min(minLng, p.getLongitude());
			maxLng = Math.max(maxLng, p.getLongitude());
			count++;
		}
		if (count == 0)
			return;
		// Takes the larger of the latitude and longitude ranges, but at least 0.0001, so a single
		// point does not divide by zero.
		double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 0.0001);
		// Zoom is floor(log2(1440 / span)) limited to 3..18: span 0.01 gives log2 144000, about
		// 17.1, so 17; span 1 gives about 10.5, so 10; span 0.0001 is capped at 18.
		float zoom = (float) Math.max(3, Math.min(18, Math.floor(Math.log(1440 / span) / Math.log(2))));
		// Tilt is always 0, and the bearing resets to 0 unless keepBearing is set.
		float bearing = keepBearing ? map.getCameraPosition().bearing : 0;
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
				new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom, 0, bearing)));
	}
}
