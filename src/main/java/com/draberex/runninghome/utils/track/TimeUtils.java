/*
 * Formats times with a new SimpleDateFormat on every call, so no formatter object is shared
 * between threads.
 */
package com.draberex.runninghome.utils.track;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	/**
	 * Event times as the server keeps them ("2015-6-1 9:05" or "2015-06-01 09:05") shown as
	 * "yyyy-MM-dd HH:mm"; text that does not parse is shown as it is.
	 */
	public static String formatTime(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// Parsing and then formatting pads single digits; a null time throws inside the try
			// and is returned as null.
			return format.format(format.parse(time));
		} catch (Exception e) {
			return time;
		}
	}

	/** A new track is named by its start time. */
	public static String formatTrackName(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}
