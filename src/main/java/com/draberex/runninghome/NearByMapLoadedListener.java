/*
 * Once the map has finished loading, moves the camera to zoom level 16 in one step, without
 * animation.
 */
package com.draberex.runninghome;

import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;

/**
 * 附近的人地图初始化的监听器。
 */
class NearByMapLoadedListener implements OnMapLoadedListener {
	final NearByMap map;

	NearByMapLoadedListener(NearByMap map) {
		this.map = map;
	}

	@Override
	public void onMapLoaded() {
		map.aMap.moveCamera(CameraUpdateFactory.zoomTo((float) 16));
	}
}
