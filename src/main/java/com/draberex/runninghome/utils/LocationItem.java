/*
 * Pairs a map position with a nearby user's UserLevel record as a MarkerItem; both fields are set
 * once in the constructor and never change.
 */
package com.draberex.runninghome.utils;

import com.amap.api.maps.model.LatLng;
import com.draberex.map.marker.cluster.MarkerItem;
import com.draberex.runninghome.entity.UserLevel;

/** A nearby user on the map: the point and the user's record. */
public class LocationItem implements MarkerItem {
	private final LatLng position;
	private final UserLevel entity;

	public LocationItem(LatLng position, UserLevel entity) {
		this.position = position;
		this.entity = entity;
	}

	public LatLng getPosition() {
		return position;
	}

	public UserLevel getEntity() {
		return entity;
	}
}
