package com.amap.api.maps;

import android.location.Location;

/** Stand-in for AMap's map SDK (com.amap.api.maps, not served): where the map gets its own position from. */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
