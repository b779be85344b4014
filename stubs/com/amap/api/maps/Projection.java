package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Stand-in for AMap's map SDK (com.amap.api.maps, not served): screen points and map points, in
 * web mercator with the camera's target at the middle of the view (bearing and tilt not drawn).
 */
public class Projection {

	private final CameraPosition camera;
	private final int width, height;
	private final double worldSize;

	Projection(CameraPosition camera, int width, int height, float density) {
		this.camera = camera;
		this.width = width;
		this.height = height;
		worldSize = 256 * density * Math.pow(2, camera.zoom);
	}

	private double x(LatLng p) {
		return (p.longitude + 180) / 360 * worldSize;
	}

	private double y(LatLng p) {
		double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, p.latitude))));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize;
	}

	public LatLng fromScreenLocation(Point point) {
		double wx = x(camera.target) + point.x - width / 2.0;
		double wy = y(camera.target) + point.y - height / 2.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * wy / worldSize)));
		return new LatLng(lat, wx / worldSize * 360 - 180);
	}

	public Point toScreenLocation(LatLng p) {
		return new Point((int) Math.round(x(p) - x(camera.target) + width / 2.0),
				(int) Math.round(y(p) - y(camera.target) + height / 2.0));
	}

	public VisibleRegion getVisibleRegion() {
		return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
				fromScreenLocation(new Point(width, 0))));
	}
}
