/*
 * Builds TrackPoint records for a track and turns stored points back into map polylines. Paused
 * and resumed markers copy the last fix from LocationTracker, or zeros and an empty provider when
 * there is none. Moving points copy the given Location and take a snapshot of the running totals
 * of the track held by TrackRecorder. buildSegments reads the status written here: normal points
 * extend the current path, paused points close it, and resumed points are skipped, which leaves a
 * gap in the drawn route for each pause.
 */
package com.draberex.runninghome.utils.track;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.db.TrackPoint;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.tracking.TrackPath;
import com.draberex.runninghome.tracking.TrackRecorder;

import java.util.ArrayList;
import java.util.List;

public class TrackPointFactory {

   // Converts a speed in metres per second into a pace in seconds per kilometre.
   private static float toSecondsPerKm(float speed) {
      float pace;
      // A zero or negative speed yields 0 instead of dividing; 4 m/s gives 250 s per km.
      if(speed > 0.0F) {
         pace = 1000.0F / speed;
      } else {
         pace = 0.0F;
      }

      return pace;
   }

   /**
    * Stamps the pause with the wall-clock time when the point is built; no distance, time or
    * average totals are set on this point.
    */
   public static TrackPoint createPausedPoint(long trackId) {
      Location location = LocationTracker.getInstance().getLastLocation();
      TrackPoint point = new TrackPoint();
      // Without a prior fix the marker sits at latitude and longitude 0; buildSegments never reads
      // the coordinates of a paused point.
      if(location != null) {
         point.setAccuracy(Float.valueOf(location.getAccuracy()));
         point.setAltitude(Double.valueOf(location.getAltitude()));
         point.setBearing(Float.valueOf(location.getBearing()));
         point.setLatitude(Double.valueOf(location.getLatitude()));
         point.setLongitude(Double.valueOf(location.getLongitude()));
         point.setProvider(location.getProvider());
         point.setSpeed(Float.valueOf(location.getSpeed()));
         point.setNowpace(Float.valueOf(toSecondsPerKm(location.getSpeed())));
      } else {
         point.setAccuracy(Float.valueOf(0.0F));
         point.setAltitude(Double.valueOf(0.0D));
         point.setBearing(Float.valueOf(0.0F));
         point.setLatitude(Double.valueOf(0.0D));
         point.setLongitude(Double.valueOf(0.0D));
         point.setProvider("");
         point.setSpeed(Float.valueOf(0.0F));
         point.setNowpace(Float.valueOf(0.0F));
      }

      point.setPointStatus(Integer.valueOf(TrackPointStatus.paused.getValue()));
      point.setTime(Long.valueOf(System.currentTimeMillis()));
      point.setTrackId(Long.valueOf(trackId));
      return point;
   }

   /**
    * The location must not be null, and TrackRecorder must already hold a track, because the
    * track's totals are read without a null check.
    */
   public static TrackPoint createMovingPoint(Location location, long trackId) {
      TrackRecorder recorder = TrackRecorder.getInstance();
      Track track = recorder.getTrack();
      TrackPoint point = new TrackPoint();
      point.setAccuracy(Float.valueOf(location.getAccuracy()));
      point.setAltitude(Double.valueOf(location.getAltitude()));
      point.setBearing(Float.valueOf(location.getBearing()));
      point.setLatitude(Double.valueOf(location.getLatitude()));
      point.setLongitude(Double.valueOf(location.getLongitude()));
      point.setPointStatus(Integer.valueOf(TrackPointStatus.normal.getValue()));
      point.setProvider(location.getProvider());
      point.setSpeed(Float.valueOf(location.getSpeed()));
      // The time is the wall-clock time when the point is built, not the fix time held by the
      // Location.
      point.setTime(Long.valueOf(System.currentTimeMillis()));
      point.setTrackId(Long.valueOf(trackId));
      point.setNowpace(Float.valueOf(toSecondsPerKm(location.getSpeed())));
      // The point carries whatever totals the track holds at this moment; later updates to the
      // track do not reach this point.
      point.setMovingDistance(track.getMovingDistance());
      point.setMovingTime(track.getMovingTime());
      point.setColarie(track.getColarie());
      point.setAverpace(track.getAverpace());
      point.setAverspeed(track.getAverspeed());
      return point;
   }

   // Splits the points into paths at paused points; paths with fewer than two points are dropped.
   public static List<TrackPath> buildSegments(List<TrackPoint> points, int color, int width) {
      List<TrackPath> segments = new ArrayList<>();
      // A null or empty input returns an empty list.
      if(points != null && !points.isEmpty()) {
         TrackPath segment = null;
         for(TrackPoint point : points) {
            // A null point status would throw here when unboxed.
            if(point.getPointStatus().intValue() == TrackPointStatus.normal.getValue()) {
               if(segment == null) {
                  // Every new path gets the width and colour passed in by the caller.
                  segment = new TrackPath(new ArrayList<>(), width, color);
               }

               segment.points.add(new LatLng(point.getLatitude(), point.getLongitude()));
               continue;
            }

            // Resumed points match neither branch and are ignored. For example, the statuses
            // normal, normal, paused, normal, resumed, normal give two paths of two points each.
            if(point.getPointStatus().intValue() == TrackPointStatus.paused.getValue()) {
               // A path holding a single point cannot form a line and is dropped.
               if(segment != null && segment.points.size() > 1) {
                  segments.add(segment);
               }

               segment = null;
            }
         }

         // The last open path has no paused point after it, so it is added here.
         if(segment != null && segment.points.size() > 1) {
            segments.add(segment);
         }

         return segments;
      }
      return segments;
   }

   /**
    * Same as createPausedPoint except for the resumed status, which buildSegments passes over.
    */
   public static TrackPoint createResumedPoint(long trackId) {
      Location location = LocationTracker.getInstance().getLastLocation();
      TrackPoint point = new TrackPoint();
      if(location != null) {
         point.setAccuracy(Float.valueOf(location.getAccuracy()));
         point.setAltitude(Double.valueOf(location.getAltitude()));
         point.setBearing(Float.valueOf(location.getBearing()));
         point.setLatitude(Double.valueOf(location.getLatitude()));
         point.setLongitude(Double.valueOf(location.getLongitude()));
         point.setProvider(location.getProvider());
         point.setSpeed(Float.valueOf(location.getSpeed()));
         point.setNowpace(Float.valueOf(toSecondsPerKm(location.getSpeed())));
      } else {
         point.setAccuracy(Float.valueOf(0.0F));
         point.setAltitude(Double.valueOf(0.0D));
         point.setBearing(Float.valueOf(0.0F));
         point.setLatitude(Double.valueOf(0.0D));
         point.setLongitude(Double.valueOf(0.0D));
         point.setProvider("");
         point.setSpeed(Float.valueOf(0.0F));
         point.setNowpace(Float.valueOf(0.0F));
      }

      point.setPointStatus(Integer.valueOf(TrackPointStatus.resumed.getValue()));
      point.setTime(Long.valueOf(System.currentTimeMillis()));
      point.setTrackId(Long.valueOf(trackId));
      return point;
   }
}
