package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AMap's map SDK (com.amap.api.maps, not served): a line on the map; getPoints is the live list. */
public class Polyline {

	private final List<LatLng> points;
	public float width;
	public int color;
	public boolean visible;

	public Polyline(PolylineOptions options) {
		points = new ArrayList<LatLng>(options.points);
		width = options.width;
		color = options.color;
		visible = options.visible;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public void setPoints(List<LatLng> points) {
		this.points.clear();
		this.points.addAll(points);
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
