package com.draberex.runninghome.utils.holder;

import com.draberex.runninghome.db.TrackPoint;

/**
 * Holds one TrackPoint in a public field that callers may reassign.
 */
public class TrackPointHolder {
   public TrackPoint point;


   public TrackPointHolder(TrackPoint point) {
      this.point = point;
   }
}
