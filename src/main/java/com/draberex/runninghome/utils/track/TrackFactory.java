/*
 * Creates a fresh Track for a new recording. Every timestamp gets one clock reading, the counters
 * and speed figures start at zero, the text fields are empty, the status is recording, and the
 * name is the formatted start time.
 */
package com.draberex.runninghome.utils.track;

import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.tools.RecordStatus;

public class TrackFactory {

   public static Track createTrack(String username, String aid) {
      Track track = new Track();
      // A single clock reading is used so that the begin, end, first-point and last-point times
      // start out equal; separate calls could differ by a millisecond.
      long currentTimeMillis = System.currentTimeMillis();
      track.setBeginTime(Long.valueOf(currentTimeMillis));
      track.setDescription("");
      track.setEndTime(Long.valueOf(currentTimeMillis));
      track.setFirstPointTime(Long.valueOf(currentTimeMillis));
      track.setLastPointTime(Long.valueOf(currentTimeMillis));
      track.setMovingDistance(Double.valueOf(0.0D));
      track.setMovingTime(Long.valueOf(0L));
      // The start time is turned into a String and parsed back by TrackFormatter, giving a name
      // such as yyyy-MM-dd HH:mm:ss.
      track.setName(TrackFormatter.formatTimestamp(String.valueOf(currentTimeMillis)));
      track.setPointsNum(Integer.valueOf(0));
      track.setRecordStatus(Integer.valueOf(RecordStatus.recording.getValue()));
      track.setUniqueMack("");
      track.setVersion(Integer.valueOf(0));
      track.setUsername(username);
      track.setAid(aid);
      track.setNowpace(Double.valueOf(0.0D));
      track.setAverpace(Double.valueOf(0.0D));
      track.setNowspeed(Double.valueOf(0.0D));
      track.setAverspeed(Double.valueOf(0.0D));
      track.setColarie(Double.valueOf(0.0D));
      track.setOverspeed("");
      track.setLargestaltitude(Double.valueOf(0.0D));
      track.setLargestpace(Double.valueOf(0.0D));
      track.setLargestaverspeed(Double.valueOf(0.0D));
      track.setLastkmtime(Long.valueOf(0L));
      track.setNowkmtime(Long.valueOf(0L));
      track.setLastNkmtime(Long.valueOf(0L));
      track.setLastmovingDistance(Double.valueOf(0.0D));
      return track;
   }
}
