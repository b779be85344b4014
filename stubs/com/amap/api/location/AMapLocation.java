/*
 * Satellites come only from the fix's "satellites" extra, and are 0 when it is absent.
 */
package com.amap.api.location;

import android.location.Location;

/** Stand-in for AMap's location SDK (com.amap.api.location, not served): a fix with its error code and satellites. */
public class AMapLocation extends Location {

	private int errorCode;
	private String errorInfo = "success";
	private int satellites;

	AMapLocation(Location fix) {
		super(fix);
		satellites = fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
	}

	AMapLocation(String provider, int errorCode, String errorInfo) {
		super(provider);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public int getSatellites() {
		return satellites;
	}
}
