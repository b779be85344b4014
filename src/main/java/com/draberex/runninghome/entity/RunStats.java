package com.draberex.runninghome.entity;

/**
 * Run figures kept as strings with no parsing. Callers fill it through setters. speed has a setter
 * but no getter here.
 */
public class RunStats {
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
}
