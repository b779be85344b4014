package com.draberex.runninghome.utils.holder;

/**
 * Holds one mutable String; the constructor always overwrites the empty default.
 */
public class EmptyStringHolder {
   public String value = "";


   public EmptyStringHolder(String value) {
      this.value = value;
   }
}
