/*
 * Wraps TrackRecorder.startTrack in a WeakAsyncTask: startTrackAsync builds one with the name,
 * type and context and calls start, compute runs startTrack and reports TRUE, and onResult does
 * nothing with that result.
 */
package com.draberex.runninghome.tracking;

import android.content.Context;

import com.draberex.runninghome.task.WeakAsyncTask;

class StartTrackTask extends WeakAsyncTask<Boolean> {

    final TrackRecorder recorder;
    private final String trackName;
    private final String trackType;
    private final Context context;

    StartTrackTask(TrackRecorder recorder,String trackName,String trackType,Context context){
        super();
        this.recorder = recorder;
        this.trackName = trackName;
        this.trackType = trackType;
        this.context = context;
    }

    @Override
    protected Boolean compute() {
        recorder.startTrack(trackName, trackType,context);
        return Boolean.TRUE;
    }

    @Override
    protected void onResult(Boolean result) {
    }
}
