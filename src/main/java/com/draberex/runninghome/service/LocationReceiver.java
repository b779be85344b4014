/*
 * Broadcast receiver tied to one LocationService and fired by its timer. Each call starts the
 * LocationTracker singleton and, only while TrackRecorder is recording, asks TrackPointManager for
 * a point with normal status.
 */
package com.draberex.runninghome.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draberex.runninghome.storage.TrackPointManager;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.tracking.TrackRecorder;
import com.draberex.runninghome.utils.track.TrackPointStatus;

/**
 * On the "LOCATION" broadcast: makes sure the tracker runs and, while a run is recorded, stores
 * the latest fix (the point filters drop it when it has not moved).
 */
class LocationReceiver extends BroadcastReceiver {
	final LocationService service;

	LocationReceiver(LocationService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// start is called on every broadcast, so it runs again even when the tracker is already
		// going.
		LocationTracker.getInstance().start();
		if (TrackRecorder.getInstance().isRecording()) {
			TrackPointManager.getInstance().recordStatusPoint(TrackPointStatus.normal, service.getApplicationContext());
		}
	}
}
