package com.draberex.runninghome.utils.holder;

/**
 * Holds one String in a public, mutable field, null unless set.
 */
public class StringHolder {
   public String value;


   public StringHolder(String value) {
      this.value = value;
   }
}
