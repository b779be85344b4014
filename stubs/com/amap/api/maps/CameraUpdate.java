package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** Stand-in for AMap's map SDK (com.amap.api.maps, not served): a change of the camera. */
public abstract class CameraUpdate {

	abstract CameraPosition apply(CameraPosition from);
}
