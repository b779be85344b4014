/*
 * Both map camera callbacks are left empty, so moving or settling the map camera changes nothing
 * in the ShareMytrack activity.
 */
package com.draberex.runninghome;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class MapCameraListener  implements AMap.OnCameraChangeListener{
	final ShareMytrack activity;

	MapCameraListener(ShareMytrack paramShareMytrack) {
		this.activity = paramShareMytrack;
	}

	public void onCameraChange(CameraPosition paramCameraPosition) {
	}

	public void onCameraChangeFinish(CameraPosition paramCameraPosition) {
	}

}
