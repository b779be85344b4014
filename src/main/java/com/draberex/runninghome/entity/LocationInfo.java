/*
 * Plain mutable record of a timestamped coordinate pair plus an optional location text, all kept
 * as strings with no parsing or range checks.
 */
package com.draberex.runninghome.entity;

public class LocationInfo {
	
	private String time;
	private String location;
	private String longitude;
	private String latitude;
	
	public LocationInfo() {}
	
	/**
	 * The arguments go longitude before latitude, and location is left null by this constructor.
	 */
	public LocationInfo(String time, String longitude, String latitude) {
		this.time = time;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
