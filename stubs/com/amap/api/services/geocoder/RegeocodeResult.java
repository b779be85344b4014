package com.amap.api.services.geocoder;

/** Stand-in for AMap's search SDK (com.amap.api.services, not served): a reverse-geocoding answer. */
public class RegeocodeResult {

	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
