/*
 * Groups map items into markers by their distance in screen pixels, and hands a clicked marker's
 * items to a listener. markers and groups are parallel lists: the marker at index i shows group i,
 * and addItem, clear and onMarkerClick all rely on that pairing. Positions are projected with the
 * map's projection at the moment of each addItem call, so the grouping depends on the zoom at that
 * time, and items already placed are never regrouped.
 */
package com.draberex.map.marker.cluster;

import android.content.Context;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.draberex.runninghome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows items on the map as markers: an item closer on screen than the given distance (px) to a
 * marker joins that marker, else it gets its own. A click on a marker reports its items.
 */
public class MarkerOverlay implements AMap.OnMarkerClickListener {
	private final AMap aMap;
	private final int distance;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<List<MarkerItem>> groups = new ArrayList<List<MarkerItem>>();
	private MarkerClickListener clickListener;
	MarkerOverlayListener overlayListener;

	public MarkerOverlay(AMap aMap, int distance, Context context) {
		this.aMap = aMap;
		this.distance = distance;
		// Registering here sends clicks on any marker of this map to onMarkerClick.
		aMap.setOnMarkerClickListener(this);
	}

	public void setOverlayListener(MarkerOverlayListener listener) {
		overlayListener = listener;
	}

	public void setMarkerClickListener(MarkerClickListener listener) {
		clickListener = listener;
	}

	public void addItem(MarkerItem item) {
		Projection projection = aMap.getProjection();
		Point point = projection.toScreenLocation(item.getPosition());
		for (int i = 0; i < markers.size(); i++) {
			Point p = projection.toScreenLocation(markers.get(i).getPosition());
			// A marker keeps its first item's position, so each new item is measured against that
			// point, and the first marker in range takes it. For example, with distance 100, an
			// offset of (60, 80) px gives exactly 100, which is not < 100, so the item gets its
			// own marker.
			if (Math.hypot(p.x - point.x, p.y - point.y) < distance) {
				List<MarkerItem> group = groups.get(i);
				group.add(item);
				MarkerOptions options = markers.get(i).options;
				options.title(group.size() + "人");
				options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_cluster));
				aMap.redraw();
				return;
			}
		}
		// When no marker is in range, a one-item group and its marker are appended together, so
		// both lists keep the same index.
		List<MarkerItem> group = new ArrayList<MarkerItem>();
		group.add(item);
		groups.add(group);
		markers.add(aMap.addMarker(new MarkerOptions().position(item.getPosition()).anchor(0.5f, 0.5f)
				.title("1人").icon(BitmapDescriptorFactory.fromResource(R.drawable.user_default))));
	}

	/** Takes this overlay's markers off the map. */
	public void clear() {
		for (Marker marker : markers) {
			marker.remove();
		}
		// Both lists are emptied together, so the index pairing still holds for the next addItem.
		markers.clear();
		groups.clear();
	}

	public boolean onMarkerClick(Marker marker) {
		int i = markers.indexOf(marker);
		// Returns false for a marker this overlay did not add, or when no listener is set, so the
		// click is not consumed.
		if (i < 0 || clickListener == null)
			return false;
		clickListener.onClick(marker, groups.get(i));
		return true;
	}
}
