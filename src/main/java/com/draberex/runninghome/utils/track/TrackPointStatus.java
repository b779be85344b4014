/*
 * Maps point states to stored integers 0, 1 and 2; create maps an integer back and returns resumed
 * for any value other than 0 or 1.
 */
package com.draberex.runninghome.utils.track;

public enum TrackPointStatus {
   normal(0),
   paused(1),
   resumed(2);

   private int value;


   private TrackPointStatus(int value) {
      this.value = value;
   }

   public static TrackPointStatus create(int value) {
      TrackPointStatus status;
      if(value == normal.getValue()) {
         status = normal;
      } else if(value == paused.getValue()) {
         status = paused;
      } else {
         status = resumed;
      }

      return status;
   }

   public int getValue() {
      return this.value;
   }
}
