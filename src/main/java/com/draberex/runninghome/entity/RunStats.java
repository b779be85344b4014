/*
 * Mutable string holder with two groups of fields: the figures of a run (distance, duration, pace,
 * calories, steps, speed, heart rate) and the display fields of a list row. No value is parsed,
 * converted or checked, so units and formats are set by whoever fills the object.
 */
package com.draberex.runninghome.entity;

public class RunStats {
	/**
	 * Each getter returns exactly the string last set, or null if its setter was never called.
	 */
	private String distance;
	private String duration;
	private String pace;
	private String calories;
	private String steps;
	private String speed;
	private String heartRate;
	
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getPace() {
		return pace;
	}
	public void setPace(String pace) {
		this.pace = pace;
	}
	public String getCalories() {
		return calories;
	}
	public void setCalories(String calories) {
		this.calories = calories;
	}
	public String getSteps() {
		return steps;
	}
	public void setSteps(String steps) {
		this.steps = steps;
	}
	public String getHeartRate() {
		return heartRate;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}	
	public void setHeartRate(String heartRate) {
		this.heartRate = heartRate;
	}

	// list rows (points records): title, content line, section header, figure, picture and its kind
	private String title;
	private String content;
	private String header;
	/**
	 * kcal is independent of calories above; setting one never changes the other.
	 */
	private String kcal;
	private String avatarUrl;
	private String type;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getHeader() {
		return header;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	public String getKcal() {
		return kcal;
	}
	public void setKcal(String kcal) {
		this.kcal = kcal;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
