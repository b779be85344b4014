/*
 * Records one track at a time for the whole process. startTrack or restoreTrack loads a Track from
 * TrackManager into the volatile track field, loads its points and starts a one-second Timer whose
 * RecordTimerTask grows the simulated time. pauseTrack and resumeTrack change the record status,
 * write a status point and stop or restart the timer. finishTrack keeps or deletes the track and
 * clears the field. Each change posts a TrackHolder on EventBus.
 */
package com.draberex.runninghome.tracking;

import android.content.Context;

import com.draberex.runninghome.app.AppHolder;
import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.db.TrackPoint;
import com.draberex.runninghome.storage.TrackManager;
import com.draberex.runninghome.storage.TrackPointManager;
import com.draberex.runninghome.tools.RecordStatus;
import com.draberex.runninghome.utils.holder.EmptyTrackHolder;
import com.draberex.runninghome.utils.holder.TrackHolder;
import com.draberex.runninghome.utils.track.TrackFactory;
import com.draberex.runninghome.utils.track.TrackPointStatus;

import de.greenrobot.event.EventBus;

import java.util.Timer;

public class TrackRecorder {
    private Timer timer = null;
    private volatile Track track;
    volatile private static TrackRecorder instance;

    private TrackRecorder() {

    }

    public static TrackRecorder getInstance() {
        if (instance == null) {
            synchronized (TrackRecorder.class) {
                instance = new TrackRecorder();
            }
        }
        return instance;
    }

    /**
     * Stopping first means at most one timer from this recorder ticks at a time; the first tick
     * runs at once, then every 1000 ms.
     */
    private void startTimer(){
        stopTimer();
        timer = new Timer();
        timer.schedule(new RecordTimerTask(this), 000, 1000);
    }

    private void stopTimer(){
        if (timer != null) {
            timer.cancel();
        }
    }

    public void addSimulateTime(int millis) {
        // Reads the volatile field once, so a finishTrack clearing it mid-call cannot leave this
        // method using null.
        Track track = this.track;
        if (track != null) {
            synchronized (track) {
                // A null simulated time counts as 0, so the first tick on a fresh track stores
                // 1000.
                long simulateMillis = track.getSimulateTime() != null ? track.getSimulateTime() : 0;
                simulateMillis += millis;
                track.setSimulateTime(simulateMillis);
            }
        }
    }

    /**
     * Older unfinished tracks are finished before the new one is inserted, and the track is reread
     * by its generated id so the field holds the stored row. If that lookup returns null, no
     * points, messages, events or timer follow.
     */
    public synchronized void startTrack(String trackName, String trackType, Context context) {
        TrackManager.getInstance().finishUnfinishedTracks();
        Track track = TrackFactory.createTrack(trackName, trackType);
        long trackId = TrackManager.getInstance().insert(track);
        this.track = TrackManager.getInstance().getTrackById(trackId);
        if (this.track != null) {
            TrackPointManager.getInstance().loadTrackPoints(this.track);
            AppHolder.instance.sendStartMessage();

            EventBus.getDefault().post(new TrackHolder(this.track));
            startTimer();
        }
    }

    /**
     * Takes the newest unfinished track and posts it whatever its status; returns true only when
     * that status is recording, the one case where the timer and start message resume.
     */
    public synchronized boolean restoreTrack(Context context) {
        this.track = TrackManager.getInstance().takeLatestUnfinishedTrack();
        boolean isRecording = false;
        if (this.track != null) {
            TrackPointManager.getInstance().loadTrackPoints(this.track);
            if (this.track.getRecordStatus().intValue() == RecordStatus.recording.getValue()) {
                TrackPoint trackPoint = TrackPointManager.getInstance().getLastPoint();
                if (trackPoint != null && trackPoint.getPointStatus() == TrackPointStatus.normal.getValue()) {
                    // 1 * 30 * 60 * 1000 is 1,800,000 ms, so when the last point is a normal one
                    // more than 30 minutes old, a paused and a resumed status point are written to
                    // mark the gap.
                    if (System.currentTimeMillis() - trackPoint.getTime() > 1 * 30 * 60 * 1000) {
                        TrackPointManager.getInstance().recordStatusPoint(TrackPointStatus.paused, context);
                        TrackPointManager.getInstance().recordStatusPoint(TrackPointStatus.resumed, context);
                    }
                }
                AppHolder.instance.sendStartMessage();

                startTimer();
                isRecording = true;
            }
            EventBus.getDefault().post(new TrackHolder(this.track));
        }
        return isRecording;
    }

    /**
     * Does nothing when no track is loaded; the TrackHolder is posted before the field is cleared,
     * so receivers still get the ended track.
     */
    public synchronized void finishTrack() {
        if (track != null) {
            boolean zeroTrack = false;

            // Tracks with moving distance under 5 or simulate time under 5 are deleted and
            // reported with EmptyTrackHolder.
            if(track.getMovingDistance()<5){
                zeroTrack = true;
            }else if(track.getSimulateTime()<5){
                zeroTrack = true;
            }

            if(zeroTrack){
                TrackManager.getInstance().delete(track.getId());
                // The status is set only on the in-memory object after the row is deleted, so the
                // posted TrackHolder shows a finished track.
                track.setRecordStatus(RecordStatus.finished.getValue());
                EventBus.getDefault().post(new EmptyTrackHolder());
            }else{
                TrackManager.getInstance().finishUnfinishedTracks();
            }

            AppHolder.instance.sendStopMessage();
            TrackPointManager.getInstance().resetState();


            EventBus.getDefault().post(new TrackHolder(track));
            track = null;

            stopTimer();
        }
    }

    /**
     * Saves the paused status before writing the paused status point and stopping the timer, so
     * simulated time stops growing while paused.
     */
    public synchronized void pauseTrack(Context context) {
        if (track != null) {
            track.setRecordStatus(RecordStatus.paused.getValue());
            TrackManager.getInstance().updateTrack(track, false);

            AppHolder.instance.sendStopMessage();
            TrackPointManager.getInstance().recordStatusPoint(TrackPointStatus.paused, context);

            EventBus.getDefault().post(new TrackHolder(track));

            stopTimer();
        }
    }

    public void startTrackAsync(String name, String type, Context context) {
        StartTrackTask task = new StartTrackTask(this,name,type,context);
        task.start();
    }


    /**
     * Mirrors pauseTrack: sets recording, writes a resumed status point and restarts the timer;
     * ignored when no track is loaded.
     */
    public synchronized void resumeTrack(Context context) {
        if (track != null) {
            track.setRecordStatus(RecordStatus.recording.getValue());
            TrackManager.getInstance().updateTrack(track, false);

            AppHolder.instance.sendStartMessage();
            TrackPointManager.getInstance().recordStatusPoint(TrackPointStatus.resumed, context);

            EventBus.getDefault().post(new TrackHolder(track));

            startTimer();
        }
    }


    /**
     * True only with a loaded track whose status equals recording; paused tracks and an empty
     * recorder give false.
     */
    public synchronized boolean isRecording() {
        return track != null && track.getRecordStatus().intValue() == RecordStatus.recording.getValue();
    }

    public Track getTrack() {
        return track;
    }

    /**
     * Returns 0 when no track is loaded or its simulated time is null, otherwise the stored
     * milliseconds.
     */
    public long getSimulateTime() {
        long simulateMillis = 0;
        Track track = this.track;
        Long simulateTime = track != null ? track.getSimulateTime() : null;
        if (simulateTime != null) {
            return simulateTime.longValue();
        }
        return simulateMillis;
    }

    /**
     * Average speed of the current track, or 0 when there is no track or no stored value.
     */
    public double getAverageSpeed() {
        double speed = 0;
        Track track = this.track;
        if (track != null && track.getAverspeed() != null) {
            speed = track.getAverspeed().doubleValue();
        }
        return speed;
    }
}
