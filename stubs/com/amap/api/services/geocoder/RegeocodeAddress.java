package com.amap.api.services.geocoder;

import java.util.Locale;

/** Stand-in for AMap's search SDK (com.amap.api.services, not served): an address made from the coordinates. */
public class RegeocodeAddress {

	private final double latitude, longitude;

	RegeocodeAddress(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	private String format(String digits) {
		return String.format(Locale.US, "%." + digits + "f°%s/%." + digits + "f°%s", Math.abs(latitude),
				latitude < 0 ? "S" : "N", Math.abs(longitude), longitude < 0 ? "W" : "E");
	}

	/** The point to about 10 m, e.g. "31.2304°N/121.4737°E" (no space or comma, as AMap's addresses have none: the app sends it unencoded and parses message fields split on commas). */
	public String getFormatAddress() {
		return format("4");
	}

	/** The point to about 10 km, e.g. "31.2°N/121.5°E". */
	public String getCity() {
		return format("1");
	}
}
