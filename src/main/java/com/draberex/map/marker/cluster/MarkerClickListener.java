/*
 * Callback a MarkerOverlay invokes when one of its markers is tapped, receiving that marker's
 * group of items.
 */
package com.draberex.map.marker.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

/** Told of a click on an overlay marker, with the items that marker stands for. */
public interface MarkerClickListener {
	void onClick(Marker marker, List<MarkerItem> items);
}
