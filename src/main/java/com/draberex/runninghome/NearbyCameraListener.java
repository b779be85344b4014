/*
 * Reloads the main map's nearby-people markers each time the camera stops moving.
 */
package com.draberex.runninghome;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

/**
 * Main screen map: when the camera settles, the people in the shown area are loaded as markers.
 */
class NearbyCameraListener implements AMap.OnCameraChangeListener {
    final MainActivityNew activity;

    NearbyCameraListener(MainActivityNew activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens during movement, so markers load once per settled position rather than on
     * every frame.
     */
    @Override
    public void onCameraChange(CameraPosition position) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        activity.loadNearbyMarkers();
    }
}
