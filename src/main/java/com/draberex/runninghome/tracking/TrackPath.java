/*
 * Holds a list of map points together with a start and end index, stored as given without checks.
 */
package com.draberex.runninghome.tracking;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class TrackPath {
	public List<LatLng> points;
	public int startIndex;
	public int endIndex;

	public TrackPath(List<LatLng> points,int startIndex,int endIndex){
		this.points = points;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

}
