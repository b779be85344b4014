/*
 * Moves the map camera so every point held by TrackPointManager fits in view. TrackRecordTask
 * posts this to the UI thread on the first load of a recording track.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.storage.TrackPointManager;
import com.draberex.runninghome.utils.TrackCameraUtils;

class ShowTrackRunnable implements Runnable {
    final TrackRecordTask task;

    ShowTrackRunnable(TrackRecordTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        TrackCameraUtils.fitTrackBounds(task.activity.aMap, TrackPointManager.getInstance().getTrackPoints(), true, true);
    }
}
