/*
 * Three recording states, each with a fixed int read through getValue; nothing here maps an int
 * back to a state.
 */
package com.draberex.runninghome.tools;

/**
 * State of a recorded track; the int values are what Track stores as its record status.
 */
public enum RecordStatus {
   recording(0),
   paused(1),
   finished(2);

   private int value;

   private RecordStatus(int value) {
      this.value = value;
   }

   public int getValue() {
      return this.value;
   }
}
