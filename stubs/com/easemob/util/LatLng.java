package com.easemob.util;

/** Stand-in for the chat SDK and its server (com.easemob): a point of a location message. */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
