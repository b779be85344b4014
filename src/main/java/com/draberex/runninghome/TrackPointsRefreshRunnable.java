/*
 * Runs on the UI thread after the first track load, once the activity's pointList has been filled.
 * It fits the map camera to the points and places start and end markers.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.db.TrackPoint;
import com.draberex.runninghome.utils.TrackCameraUtils;

class TrackPointsRefreshRunnable
  implements Runnable
{
  final TrackPointsLoadTask task;
  
  TrackPointsRefreshRunnable(TrackPointsLoadTask task) { this.task = task; }
  
  public void run()
  {
    TrackCameraUtils.fitTrackBounds(task.activity.aMap, task.activity.pointList, false, false);
    // An empty list gets no markers; only the camera fit above runs.
    if (!task.activity.pointList.isEmpty() && task.activity.pointList.size() != 0) {
      // A single point is used as both start and end, so both markers land on the same
      // coordinates.
      if (task.activity.pointList.size() == 1) {
        task.activity.addStartEndMarkers(((TrackPoint)task.activity.pointList.get(0)).getLatitude(), 
        		((TrackPoint)task.activity.pointList.get(0)).getLongitude(), 
        		((TrackPoint)task.activity.pointList.get(0)).getLatitude(), 
        		((TrackPoint)task.activity.pointList.get(0)).getLongitude());
      } else {
        // Otherwise the first point is the start and the last point is the end. For example, with
        // 5 points the end is index 4.
        task.activity.addStartEndMarkers(((TrackPoint)task.activity.pointList.get(0)).getLatitude(), 
        		((TrackPoint)task.activity.pointList.get(0)).getLongitude(), 
        		((TrackPoint)task.activity.pointList.get(task.activity.pointList.size() - 1)).getLatitude(), 
        		((TrackPoint)task.activity.pointList.get(task.activity.pointList.size() - 1)).getLongitude());
      }
    }
  }
}
