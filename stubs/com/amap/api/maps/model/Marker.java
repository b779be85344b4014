package com.amap.api.maps.model;

import android.graphics.Point;

/** Stand-in for AMap's map SDK (com.amap.api.maps, not served): a marker kept by the map. */
public class Marker {

	/** What a marker asks of the map that holds it. */
	public interface Host {
		LatLng fromScreenLocation(Point point);

		void infoWindow(Marker marker, boolean show);

		void redraw();

		void remove(Marker marker);
	}

	public final MarkerOptions options;
	private final Host host;
	private LatLng position;
	private Point pixels;

	public Marker(Host host, MarkerOptions options) {
		this.host = host;
		this.options = options;
		position = options.position;
	}

	public LatLng getPosition() {
		return pixels != null ? host.fromScreenLocation(pixels) : position;
	}

	/** Where the marker is pinned on screen; null when it sits at its position. */
	public Point getPixels() {
		return pixels;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		pixels = null;
		host.redraw();
	}

	/** Pins the marker to a point of the view: it stays there while the map moves. */
	public void setPositionByPixels(int x, int y) {
		pixels = new Point(x, y);
		host.redraw();
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return null; // nothing gives a marker a snippet
	}

	public void showInfoWindow() {
		host.infoWindow(this, true);
	}

	public void hideInfoWindow() {
		host.infoWindow(this, false);
	}

	public void remove() {
		host.remove(this);
	}
}
