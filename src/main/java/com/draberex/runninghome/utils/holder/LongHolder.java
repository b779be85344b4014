package com.draberex.runninghome.utils.holder;

/**
 * Holds one long in a public, mutable field that callers can change.
 */
public class LongHolder {
   public long value = 0L;


   public LongHolder(long value) {
      this.value = value;
   }
}
