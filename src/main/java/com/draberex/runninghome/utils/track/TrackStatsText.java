/*
 * Produces display strings for a live run from two shared sources: the track held by TrackRecorder
 * and the last point in TrackPointManager's list. Each getter falls back to zero when its source
 * is missing or empty, then formats the value through TrackFormatter with Chinese unit words. The
 * two average getters also write their result back onto the track, so calling them changes its
 * averspeed and averpace fields.
 */
package com.draberex.runninghome.utils.track;

import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.db.TrackPoint;
import com.draberex.runninghome.storage.TrackPointManager;
import com.draberex.runninghome.tracking.TrackRecorder;

import java.util.List;

public class TrackStatsText {
   public static String KM_UNIT;
   private static String KMH_UNIT;
   private static String METER_UNIT;
   private static String CALORIE_UNIT;
   private static String KILOCALORIE_UNIT;
   private static String LARGE_CALORIE_UNIT;


   static {
      KM_UNIT = "公里";
      METER_UNIT = "米";
      CALORIE_UNIT = "卡";
      KILOCALORIE_UNIT = "千卡";
      LARGE_CALORIE_UNIT = "大卡";
      KMH_UNIT = "公里/小时";
   }

   public static String getMovingDistanceText() {
      Track track = TrackRecorder.getInstance().getTrack();
      int distance;
      if(track != null) {
         // The distance is truncated to whole metres before conversion: 1234.9 m gives 1.23公里.
         distance = (int)track.getMovingDistance().doubleValue();
      } else {
         distance = 0;
      }

      return TrackFormatter.formatKilometersWithUnit(distance, 2, KM_UNIT);
   }

   public static String getAltitudeText() {
      List points = TrackPointManager.getInstance().getTrackPoints();
      double altitude;
      if(points != null && points.size() > 0) {
         // The newest point's altitude goes through formatDistance, which switches to kilometres
         // above 1000.
         altitude = ((TrackPoint)points.get(points.size() - 1)).getAltitude().doubleValue();
      } else {
         altitude = 0.0D;
      }

      return TrackFormatter.formatDistance(altitude, 2, METER_UNIT, KM_UNIT);
   }

   public static String getCalorieText() {
      Track track = TrackRecorder.getInstance().getTrack();
      double calorie;
      if(track != null) {
         calorie = track.getColarie().doubleValue();
      } else {
         calorie = 0.0D;
      }

      // The calorie figure picks 卡, 千卡 or 大卡 at the 1000 and one-million thresholds of
      // formatDistanceScaled.
      return TrackFormatter.formatDistanceScaled(calorie, 1, CALORIE_UNIT, KILOCALORIE_UNIT, LARGE_CALORIE_UNIT);
   }

   public static String getSpeedText() {
      List points = TrackPointManager.getInstance().getTrackPoints();
      float speed;
      if(points != null && points.size() > 0) {
         // The newest point's speed is in metres per second; formatSpeedKmh multiplies it by 3.6.
         speed = ((TrackPoint)points.get(points.size() - 1)).getSpeed().floatValue();
      } else {
         speed = 0.0F;
      }

      return TrackFormatter.formatSpeedKmh((double)speed, 1, KMH_UNIT);
   }

   public static String getAverageSpeedText() {
      Track track = TrackRecorder.getInstance().getTrack();
      double averageSpeed = 0.0D;
      // A null or zero simulateTime skips both the division and the write-back, so the stored
      // averspeed is left as it was and 0 is shown.
      if(track != null && track.getSimulateTime() != null && track.getSimulateTime().longValue() != 0L) {
         // Distance over time, then scaled by 3600: 1000 over 300000 gives about 0.00333, which is
         // shown as 12.
         averageSpeed = track.getMovingDistance() / (double)track.getSimulateTime().longValue();
         track.setAverspeed(Double.valueOf(averageSpeed));
      }

      return TrackFormatter.formatSpeedScaled(averageSpeed, 2, KMH_UNIT);
   }

   public static String getAveragePaceText() {
      Track track = TrackRecorder.getInstance().getTrack();
      double averagePace = 0.0D;
      // The moving distance must not be null, since it is unboxed; a zero distance skips the
      // calculation and shows --:--.
      if(track != null && track.getMovingDistance().doubleValue() != 0.0D && track.getSimulateTime() != null) {
         // 300000 over 1000 gives 300, which formatPace prints as 05:00.
         averagePace = (double)track.getSimulateTime().longValue() / track.getMovingDistance();
         track.setAverpace(Double.valueOf(averagePace));
      }

      return TrackFormatter.formatPace(averagePace, "ms");
   }

   public static String getPaceText() {
      List points = TrackPointManager.getInstance().getTrackPoints();
      float pace;
      if(points != null && points.size() > 0) {
         pace = ((TrackPoint)points.get(points.size() - 1)).getNowpace().floatValue();
      } else {
         pace = 0.0F;
      }

      // nowpace holds seconds per kilometre from toSecondsPerKm and is passed as "ms" so that it
      // is split into minutes and seconds unscaled: 250 gives 04:10.
      return TrackFormatter.formatPace((double)pace, "ms");
   }
}
