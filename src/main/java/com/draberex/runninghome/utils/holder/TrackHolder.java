package com.draberex.runninghome.utils.holder;

import com.draberex.runninghome.db.Track;

/**
 * Holds one Track in a final field, fixed once constructed.
 */
public class TrackHolder {
   public final Track track;


   public TrackHolder(Track track) {
      this.track = track;
   }
}
