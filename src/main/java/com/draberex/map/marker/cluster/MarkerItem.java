/*
 * Anything placed on a MarkerOverlay; only its map position is needed.
 */
package com.draberex.map.marker.cluster;

import com.amap.api.maps.model.LatLng;

/** A point that a MarkerOverlay shows. */
public interface MarkerItem {
	LatLng getPosition();
}
