package com.draberex.runninghome.utils.holder;

import com.draberex.runninghome.db.Track;

/**
 * Holds one Track in a final field, fixed once constructed.
 */
public class FinalTrackHolder {
   public final Track track;


   public FinalTrackHolder(Track track) {
      this.track = track;
   }
}
