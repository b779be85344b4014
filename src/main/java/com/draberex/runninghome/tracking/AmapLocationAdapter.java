/*
 * Receives AMap fixes for a LocationTracker, keeps a fix only if it is the first or the tracker's
 * LocationFilter rates it better than the last kept one, stores it as lastLocation and posts it to
 * the tracker's handler with what 6.
 */
package com.draberex.runninghome.tracking;

import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.draberex.runninghome.location.GeoUtils;

class AmapLocationAdapter implements AMapLocationListener {

    final LocationTracker tracker;

    AmapLocationAdapter(LocationTracker tracker){
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {

            // A zero timestamp is replaced with the current time so the filter's time comparison
            // works on a real value.
            if(location.getTime()==0){
                location.setTime((long) System.currentTimeMillis());
            }

            GeoUtils.correctLocation(location,false);

            // The first fix skips the filter, so it is kept even if isAccurateEnough would reject
            // it.
            if (tracker.lastLocation == null || tracker.locationFilter.isBetterLocation(location, tracker.lastLocation)) {
                tracker.lastLocation = location;

                // Removing any undelivered message first means listeners only get the newest kept
                // fix.
                tracker.handler.removeMessages(6);
                Message msg = tracker.handler.obtainMessage();
                msg.what = 6;
                msg.obj = tracker.lastLocation;
                tracker.handler.sendMessage(msg);

            }
        }
    }
}
