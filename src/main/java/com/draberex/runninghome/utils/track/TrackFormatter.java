/*
 * Formats track numbers as display text: timestamps, trimmed decimals, speeds converted to
 * kilometres per hour, distances that switch unit at thresholds, and paces as minutes and seconds.
 * Most methods pass the number through formatDecimal, which builds a DecimalFormat pattern of
 * optional fraction digits, and then append a unit string supplied by the caller.
 */
package com.draberex.runninghome.utils.track;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TrackFormatter {
   private static String CHINESE_CHAR_REGEX = "[\\u4e00-\\u9fa5]";


   /**
    * The string is parsed as epoch milliseconds and formatted in the default time zone;
    * non-numeric input throws NumberFormatException.
    */
   public static String formatTimestamp(String millis) {
      return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(Long.parseLong(millis)));
   }

   /**
    * The pattern "#." plus one # per digit drops trailing zeros and rounds half-even: 2.50 with 2
    * digits gives 2.5, and 3.14159 gives 3.14.
    */
   public static String formatDecimal(double value, int digits) {
      String result = "";

      try {
         StringBuilder pattern = new StringBuilder();
         pattern.append("#.");
         // Any digit count below one falls back to three decimal places.
         if(digits < 1) {
            digits = 3;
         }

         for(int i = 0; i < digits; ++i) {
            pattern.append("#");
         }

         DecimalFormat format = new DecimalFormat(pattern.toString());
         return format.format(value);
      } catch (Exception e) {
         e.toString();
      }

      return result;
   }

   public static String formatSpeedKmh(double speed, int digits, String unit) {
      new DecimalFormat("######0.0");
      // Metres per second times 3.6 gives km/h: 5 m/s with one digit gives 18 followed by the
      // unit.
      String number = String.valueOf(formatDecimal(speed * 3.6D, digits));
      StringBuilder builder = new StringBuilder(number);
      return builder.append(unit).toString();
   }

   public static String formatDistance(double value, int digits, String smallUnit, String largeUnit) {
      DecimalFormat format = new DecimalFormat("######0.00");
      StringBuilder builder;
      String result;
      // Values up to and including 1000 keep smallUnit with two fixed decimals. Larger values are
      // divided by 1000, narrowed to float and trimmed, so 1500 with 2 digits gives 1.5 plus
      // largeUnit, while 1000 gives 1000.00 plus smallUnit.
      if(value <= 1000.0D) {
         String number = String.valueOf(format.format(value));
         builder = new StringBuilder(number);
         result = builder.append(smallUnit).toString();
      } else {
         String number = String.valueOf(formatDecimal((double)((float)(value / 1000.0D)), digits));
         builder = new StringBuilder(number);
         result = builder.append(largeUnit).toString();
      }

      return result;
   }

   public static String formatDistanceScaled(double value, int digits, String smallUnit, String middleUnit, String largeUnit) {
      DecimalFormat format = new DecimalFormat("######0.0");
      String number;
      StringBuilder builder;
      String result;
      // The thresholds are strict: below 1000 the value gets one fixed decimal and smallUnit,
      // below a million it is divided by 1000 for middleUnit, and otherwise by a million; 2500
      // with 1 digit gives 2.5 plus middleUnit.
      if(value < 1000.0D) {
         number = String.valueOf(format.format(value));
         builder = new StringBuilder(number);
         result = builder.append(smallUnit).toString();
      } else if(value < 1.0E6D) {
         number = String.valueOf(formatDecimal(value / 1000.0D, digits));
         builder = new StringBuilder(number);
         result = builder.append(middleUnit).toString();
      } else {
         number = String.valueOf(formatDecimal(value / 1000000.0D, digits));
         builder = new StringBuilder(number);
         result = builder.append(largeUnit).toString();
      }

      return result;
   }

   public static String formatPace(double value, String unit) {
      // "ms" keeps the value, "s" multiplies it by 1000, and any other unit zeroes it, which
      // prints --:--.
      if(!unit.equals("ms")) {
         if(unit.equals("s")) {
            value *= 1000.0D;
         } else {
            value = 0.0D;
         }
      }

      String result;
      if(value == 0.0D) {
         result = "--:--";
      } else {
         // The value is truncated to an int and split by 60 without a cap on minutes: 330.0 with
         // "ms" gives 5 and 30, printed as 05:30.
         int seconds = (int)value;
         int minutes = seconds / 60;
         result = new StringBuilder(String.valueOf(String.format("%02d", new Object[]{Integer.valueOf(minutes)})))
                 .append(":")
                 .append(String.format("%02d", new Object[]{Integer.valueOf(seconds - minutes * 60)})).toString();
      }

      return result;
   }

   public static String formatKilometers(int meters, int digits) {
      // Metres are converted to kilometres in float before trimming: 1234 with 2 digits gives
      // 1.23.
      String number = String.valueOf(formatDecimal((float)meters / 1000.0F, digits));
      StringBuilder builder = new StringBuilder(number);
      return builder.toString();
   }

   // The unit argument is not used; the text always ends in kilometres.
   public static String formatKilometersWithUnit(int meters, int digits, String unit) {
      String number = String.valueOf(formatDecimal((float)meters / 1000.0F, digits));
      StringBuilder builder = new StringBuilder(number);
      return builder.append("公里").toString();
   }

   /**
    * Uses the same scaling and split as formatPace but with ′ and ″ markers, so 330.0 with "ms"
    * gives 05′30″.
    */
   public static String formatPaceWithUnits(double value, String unit) {
      if(!unit.equals("ms")) {
         if(unit.equals("s")) {
            value *= 1000.0D;
         } else {
            value = 0.0D;
         }
      }

      String result;
      if(value == 0.0D) {
         result = "--:--";
      } else {
         int seconds = (int)value;
         int minutes = seconds / 60;
         result = new StringBuilder(String.valueOf(String.format("%02d", new Object[]{Integer.valueOf(minutes)})))
                 .append("′")
                 .append(String.format("%02d", new Object[]{Integer.valueOf(seconds - minutes * 60)}))
                 .append("″").toString();
      }

      return result;
   }

   public static String formatSpeedScaled(double speed, int digits, String unit) {
      // The value is multiplied by 1000 and then by 3.6, so a rate in metres per millisecond comes
      // out in km/h: 0.0025 with 2 digits gives 9.
      String number = String.valueOf(formatDecimal(speed * 1000.0D * 3.6D, digits));
      StringBuilder builder = new StringBuilder(number);
      return builder.append(unit).toString();
   }
}
