/*
 * Timer tick for a TrackRecorder: each run adds 1000 ms to the track's simulated time, then posts
 * the new total as a LongHolder and the average speed as a DoubleHolder on the default EventBus.
 */
package com.draberex.runninghome.tracking;

import com.draberex.runninghome.utils.holder.DoubleHolder;
import com.draberex.runninghome.utils.holder.LongHolder;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
    final TrackRecorder recorder;

    RecordTimerTask(TrackRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.addSimulateTime(1000);
        long simTime = recorder.getSimulateTime();
        EventBus.getDefault().post(new LongHolder(simTime));
        double averspeed = recorder.getAverageSpeed();
        EventBus.getDefault().post(new DoubleHolder(averspeed));
    }
}
