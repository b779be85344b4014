package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AMap's map SDK (com.amap.api.maps, not served): a marker to add. */
public class MarkerOptions {

	public LatLng position;
	public String title;
	public float anchorU = 0.5f;
	public float anchorV = 1f;
	public final List<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
	public int period = 20;
	public boolean perspective;
	public boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		icons.clear();
		icons.add(icon);
		return this;
	}

	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		this.icons.clear();
		this.icons.addAll(icons);
		return this;
	}

	/** Frames of the icons' animation, one per period. */
	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
