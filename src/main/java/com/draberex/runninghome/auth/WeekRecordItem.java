/*
 * Immutable holder of one day's three strings, set once in the constructor and read through
 * getters; nothing is parsed, so values stay exactly as the caller formatted them.
 */
package com.draberex.runninghome.auth;

/**
 * One day of the weekly running record: distance run that day, its date and weekday name.
 */
public class WeekRecordItem {
	private String distance;
	private String date;
	private String weekday;

	public WeekRecordItem(String distance, String date, String weekday) {
		this.distance = distance;
		this.date = date;
		this.weekday = weekday;
	}

	public String getDistance() {
		return distance;
	}

	public String getDate() {
		return date;
	}

	public String getWeekday() {
		return weekday;
	}
}
