/*
 * Ends a run from the confirm dialog. It blanks the six stat texts, switches the screen to its
 * stopped state, posts a "run finished" event, stops recording and clears resumeFlag, so later
 * stat-slot changes only show labels. It then empties the polyline data, clears the map and
 * polyline list, and finally calls shareFinishedTrack.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.draberex.runninghome.utils.holder.StringHolder;

import de.greenrobot.event.EventBus;

class StopRunListener implements View.OnClickListener {
    final MainActivityNew activity;
    private final Dialog dialog;

    StopRunListener(MainActivityNew activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.dispatchTrackItems("", "", "", "", "", "");
        activity.showStoppedState();
        EventBus.getDefault().post(new StringHolder("跑步结束"));
        activity.stopTrackRecording();
        activity.resumeFlag = false;
        dialog.dismiss();
        if (activity.polylineDataList != null) {
            activity.polylineDataList.clear();
        }
        // The map is cleared and the location marker redrawn only when both the map and the
        // polyline list exist. If either is null, a toast says clearing the track failed.
        if (activity.aMap != null && activity.trackPolylines != null) {
            for (int i = 0; i < activity.trackPolylines.size(); i++)
                activity.aMap.clear();
            activity.refreshLocationMarker();
        } else if (activity.aMap == null) {
            Toast.makeText(activity, "清除轨迹失败", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "清除轨迹失败", Toast.LENGTH_LONG).show();
        }
        // This check is separate, so the list is emptied even when the map was missing.
        if (activity.trackPolylines != null) {
            activity.trackPolylines.clear();
        }
        activity.shareFinishedTrack();
    }
}
