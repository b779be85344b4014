/*
 * Loads the current track's polyline data for the main activity and, on the first load, fits the
 * camera to the track. onResult then passes control back through onPolylinesLoaded.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.storage.TrackPointManager;
import com.draberex.runninghome.task.WeakAsyncTask;
import com.draberex.runninghome.tools.RecordStatus;

class TrackRecordTask extends WeakAsyncTask<Void> {

    private final Track track;
    final MainActivityNew activity;

    TrackRecordTask(MainActivityNew activity, Object owner, Track track) {
        super(owner);
        this.activity = activity;
        this.track = track;
    }

    @Override
    protected Void compute() {
        // The count is raised on every run, whatever the track's status.
        activity.polylineCount = activity.polylineCount + 1;
        if (track.getRecordStatus() == RecordStatus.recording.getValue()) {
            // Only a track whose status is recording gets polyline data, built with the activity's
            // stroke color and width.
            activity.polylineDataList = TrackPointManager.getInstance().getTrackPointRange(activity.strokeColor, activity.strokeWidth);
            // only the first load moves the camera to the track
            if (activity.polylineCount == 1) {
                // The count is raised before this check, so if the first run was for a track that
                // was not recording, no later run moves the camera.
                activity.runOnUiThread(new ShowTrackRunnable(this));
            }
        }
        return null;
    }

    @Override
    protected void onResult(Void result) {
        // result is always null.
        activity.onPolylinesLoaded(result);
    }

}
