package com.draberex.runninghome.utils.holder;

/**
 * Holds one double in a public, mutable field that callers can change.
 */
public class DoubleHolder {
   public double value = 0.0D;


   public DoubleHolder(double value) {
      this.value = value;
   }
}
