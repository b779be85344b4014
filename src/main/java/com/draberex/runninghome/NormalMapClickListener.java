/*
 * Switches the map to the normal type, shows the first map-type check icon and hides the second,
 * saves the choice and closes the popup.
 */
package com.draberex.runninghome;

import android.view.View;

class NormalMapClickListener implements View.OnClickListener {
    final MainActivityNew activity;

    NormalMapClickListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 1: normal map
        activity.aMap.setMapType(1);
        activity.mapTypeIcon1.setVisibility(View.VISIBLE);
        activity.mapTypeIcon2.setVisibility(View.GONE);
        // The saved index is 0 for map type 1, while SatelliteMapClickListener saves 1 for type 2.
        activity.userStore.setMapTypeIndex(0);
        activity.popupWindow.dismiss();
    }
}
