package com.draberex.runninghome;

import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.db.TrackPoint;
import com.draberex.runninghome.task.WeakAsyncTask;
import com.draberex.runninghome.utils.track.TrackPointFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the given points into the activity and builds line segments from them. The camera and
 * markers are set up only on the first load.
 */
class TrackPointsLoadTask
  extends WeakAsyncTask<Void>
{
  final ShareMytrack activity;
  private final Track track;
  private final List<TrackPoint> points;
  
  TrackPointsLoadTask(ShareMytrack activity, Object owner, Track track, List<TrackPoint> points)
  {
    super(owner);
    this.activity = activity;
    this.track = track;
    this.points = points;
  }
  
  @Override
  protected Void compute()
  {
	  // lineCount counts loads. The refresh below runs only when this is the first one, so
	  // later loads do not refit the camera.
	  activity.lineCount += 1;
	  track.resetTrackPoints();
	  // filled before it is handed over: a second load must not empty the list under the first's refresh on the UI thread
	  List<TrackPoint> copy = new ArrayList<TrackPoint>();
	  for (int i = 0; i < points.size(); i++) {
	      copy.add(points.get(i));
	    }
	  activity.pointList = copy;
	  // Segments use the activity's current line color and width.
	  activity.lineDataList = TrackPointFactory.buildSegments(activity.pointList, activity.lineColor, activity.lineWidth);
	  if (activity.lineCount == 1)
	    {
	      activity.runOnUiThread(new TrackPointsRefreshRunnable(this));
	    }
	  return null;
  }
  
  @Override
  protected void onResult(Void result)
  {
    applyTrackPoints(result);
  }
  
  protected void applyTrackPoints(Void aVoid)
  {
    activity.onLinesLoaded(aVoid);
  }
}
