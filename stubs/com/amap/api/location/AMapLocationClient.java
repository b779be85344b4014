/*
 * Unlike AMap's client, only the GPS provider feeds fixes, whatever mode the option names, so
 * network positioning never answers.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Stand-in for AMap's location client (com.amap.api.location, not served): hands on the device's
 * GPS fixes from android.location.LocationManager, at the interval asked, on the main looper.
 */
public class AMapLocationClient {

	private final LocationManager manager;
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final LocationListener gps = new LocationListener() {
		public void onLocationChanged(Location fix) {
			if (started && listener != null) {
				listener.onLocationChanged(new AMapLocation(fix));
			}
		}
	};

	public AMapLocationClient(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
		if (started) {
			stopLocation();
			startLocation();
		}
	}

	public void startLocation() {
		if (started) {
			return;
		}
		started = true;
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0f, gps, Looper.getMainLooper());
		} catch (SecurityException e) {
			// 12: no location permission
			if (listener != null) {
				listener.onLocationChanged(new AMapLocation(LocationManager.GPS_PROVIDER, 12, e.getMessage()));
			}
		}
	}

	public void stopLocation() {
		started = false;
		manager.removeUpdates(gps);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
