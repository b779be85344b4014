/*
 * Handler callback for a LocationTracker: on a message with what 6 it passes the carried Location
 * to every registered listener in list order.
 */
package com.draberex.runninghome.tracking;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

class LocationMessageHandler implements Handler.Callback {
    final LocationTracker tracker;
    LocationMessageHandler(LocationTracker tracker) {
        this.tracker = tracker;
    }
    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == 6){
            Location location = (Location)msg.obj;
            for(LocationCallback listener : tracker.listeners){
                listener.onLocationUpdate(location);
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
        return false;
    }
}
