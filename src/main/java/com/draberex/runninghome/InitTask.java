/*
 * Startup work for the main activity. It first reloads the track manager's cache, then asks the
 * track recorder to restore its track using the activity's context. The result callback is empty,
 * so nothing on screen changes when the work finishes.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.storage.TrackManager;
import com.draberex.runninghome.task.WeakAsyncTask;
import com.draberex.runninghome.tracking.TrackRecorder;

class InitTask extends WeakAsyncTask<Void> {
    final MainActivityNew activity;

    InitTask(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    protected Void compute() {
        TrackManager.getInstance().reloadCache();
        TrackRecorder trackRecorder = TrackRecorder.getInstance();
        trackRecorder.restoreTrack(activity.context);
        return null;
    }

    @Override
    protected void onResult(Void result) {

    }
}
