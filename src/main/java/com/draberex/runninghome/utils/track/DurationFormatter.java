/*
 * Turns a duration into display text in four styles: compact minutes′seconds″ with optional hours,
 * zero-padded hh:mm:ss, and two Chinese phrases for lap time and total time. Each method reduces
 * the input to whole seconds and splits it into hours, minutes and seconds by integer division.
 * All but formatElapsed take a unit of "s" or "ms", treat any other unit as zero, and need a
 * non-null unit because equals is called on it.
 */
package com.draberex.runninghome.utils.track;

public class DurationFormatter {

   public static String formatElapsed(long millis) {
      // Leftover milliseconds are dropped: 3723500 ms gives 3723 s, that is 1 hour, 2 minutes and
      // 3 seconds, rendered as 1:02′03″.
      int totalSeconds = (int)(millis / 1000L);
      int hours = totalSeconds / 3600;
      int minutes = (totalSeconds - hours * 3600) / 60;
      int seconds = totalSeconds - hours * 3600 - minutes * 60;
      StringBuilder builder = new StringBuilder();
      // The hours field is left out entirely when zero and is never padded.
      if(hours > 0) {
         builder.append(new StringBuilder(String.valueOf(hours)).append(":").toString());
      }

      if(minutes > 0) {
         builder.append(new StringBuilder(String.valueOf(String.format("%02d", new Object[]{Integer.valueOf(minutes)}))).append("′").toString());
      } else {
         builder.append("00′");
      }

      return builder.append(new StringBuilder(String.valueOf(String.format("%02d", new Object[]{Integer.valueOf(seconds)}))).append("″").toString()).toString();
   }

   /**
    * Hours are padded to two digits but not capped, so 100 hours prints as 100:00:00, and 90 s
    * gives 00:01:30.
    */
   public static String formatHms(long time, String unit) {
      int totalSeconds;
      if(unit.equals("s")) {
         totalSeconds = (int)time;
      } else if(unit.equals("ms")) {
         totalSeconds = (int)(time / 1000L);
      } else {
         totalSeconds = 0;
      }

      int hours = totalSeconds / 3600;
      int minutes = (totalSeconds - hours * 3600) / 60;
      return new StringBuilder(String.valueOf(String.format("%02d", new Object[]{Integer.valueOf(hours)}))).append(":")
              .append(String.format("%02d", new Object[]{Integer.valueOf(minutes)})).append(":")
              .append(String.format("%02d", new Object[]{Integer.valueOf(totalSeconds - hours * 3600 - minutes * 60)})).toString();
   }

   // A lap value of 0 describes the previous kilometre, any other value the current one.
   public static String formatLapTime(long time, String unit, int lap) {
      int totalSeconds;
      if(unit.equals("s")) {
         totalSeconds = (int)time;
      } else if(unit.equals("ms")) {
         totalSeconds = (int)(time / 1000L);
      } else {
         totalSeconds = 0;
      }

      int hours = totalSeconds / 3600;
      int minutes = (totalSeconds - hours * 3600) / 60;
      int seconds = totalSeconds - hours * 3600 - minutes * 60;
      // The largest nonzero part decides which fields appear, with no padding: 125 s with lap 1
      // gives 本公里用时2分钟5秒.
      if(hours > 0) {
         if(lap == 0) {
            return "上一公里用时" + hours + "小时" + minutes + "分钟" + seconds + "秒";
         }

         return "本公里用时" + hours + "小时" + minutes + "分钟" + seconds + "秒";
      } else if(minutes > 0) {
         if(lap == 0) {
            return "上一公里用时" + minutes + "分钟" + seconds + "秒";
         }

         return "本公里用时" + minutes + "分钟" + seconds + "秒";
      } else {
         if(lap == 0) {
            return "上一公里用时" + seconds + "秒";
         }

         return "本公里用时" + seconds + "秒";
      }
   }

   public static String formatDurationText(long time, String unit) {
      int totalSeconds;
      if(unit.equals("s")) {
         totalSeconds = (int)time;
      } else if(unit.equals("ms")) {
         totalSeconds = (int)(time / 1000L);
      } else {
         totalSeconds = 0;
      }

      int hours = totalSeconds / 3600;
      int minutes = (totalSeconds - hours * 3600) / 60;
      int seconds = totalSeconds - hours * 3600 - minutes * 60;
      if(hours > 0) {
         return "用时" + hours + "小时" + minutes + "分钟" + seconds + "秒";
      } else if(minutes > 0) {
         return "用时" + minutes + "分钟" + seconds + "秒";
      }
      // Under one minute the 用时 prefix is absent: 45 s gives 45秒, while 65 s gives 用时1分钟5秒.
      return new StringBuilder(String.valueOf(seconds)).append("秒").toString();
   }
}
