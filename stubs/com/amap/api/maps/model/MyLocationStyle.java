package com.amap.api.maps.model;

/** Stand-in for AMap's map SDK (com.amap.api.maps, not served): how the own position is shown. */
public class MyLocationStyle {

	public BitmapDescriptor icon;
	public int strokeColor;
	public int radiusFillColor;
	public float strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}
