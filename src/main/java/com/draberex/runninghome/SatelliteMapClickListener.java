/*
 * Switches the map to the satellite type, hides the first map-type check icon and shows the
 * second, saves the choice and closes the popup.
 */
package com.draberex.runninghome;

import android.view.View;

class SatelliteMapClickListener implements View.OnClickListener {
    final MainActivityNew activity;

    SatelliteMapClickListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 2: satellite map
        activity.aMap.setMapType(2);
        activity.mapTypeIcon1.setVisibility(View.GONE);
        activity.mapTypeIcon2.setVisibility(View.VISIBLE);
        // The saved index is 1 for map type 2, one less than the type, just as the normal-map
        // listener saves 0 for type 1.
        activity.userStore.setMapTypeIndex(1);
        activity.popupWindow.dismiss();
    }
}
