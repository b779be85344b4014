package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's search SDK (com.amap.api.services, not served): answers a reverse-geocoding
 * query from its coordinates, later on the main looper, as the service's answer would come.
 */
public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final OnGeocodeSearchListener to = listener;
		main.post(new Runnable() {
			public void run() {
				if (to != null) {
					to.onRegeocodeSearched(new RegeocodeResult(
							new RegeocodeAddress(query.point.getLatitude(), query.point.getLongitude())), 0);
				}
			}
		});
	}
}
