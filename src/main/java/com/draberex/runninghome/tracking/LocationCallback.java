/*
 * Receiver of each location fix that a LocationTracker forwards to its registered listeners.
 */
package com.draberex.runninghome.tracking;

import android.location.Location;

public interface LocationCallback {
    public void onLocationUpdate(Location location);
}
