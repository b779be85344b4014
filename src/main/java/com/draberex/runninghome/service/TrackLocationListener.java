/*
 * Location callback that LocationService registers while tracking. Each update records a point
 * with normal status, but only while TrackRecorder is recording.
 */
package com.draberex.runninghome.service;

import android.location.Location;

import com.draberex.runninghome.storage.TrackPointManager;
import com.draberex.runninghome.tracking.LocationCallback;
import com.draberex.runninghome.tracking.TrackRecorder;
import com.draberex.runninghome.utils.track.TrackPointStatus;

class TrackLocationListener implements LocationCallback {
	final LocationService service;

	TrackLocationListener(LocationService service) {
		this.service = service;
	}

	@Override
	public void onLocationUpdate(Location location) {
		// Updates that arrive outside a recording are dropped. The point is recorded through
		// TrackPointManager by status, and the location argument is not read here.
		if (TrackRecorder.getInstance().isRecording()) {

			TrackPointManager.getInstance().recordStatusPoint(TrackPointStatus.normal, service.getApplicationContext());
		}
	}

}
