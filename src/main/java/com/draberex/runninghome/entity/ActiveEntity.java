/*
 * Turns one event object from a server JSON reply into fixed fields. fromJson is the only place
 * the fields get values, and the getters hand them back, some of them under more than one name.
 */
package com.draberex.runninghome.entity;

import org.json.JSONObject;

/**
 * One row of the event lists (nearby, joined, created, search results).
 */
public class ActiveEntity {
	private String aid, name, hostId, startTime, location, signUp, imageUrl;
	private String runDistance, totalDistance, signUpCount;
	private int status;

	/**
	 * optString turns a missing key into an empty string, and optInt turns a missing status into
	 * 0. runDistance and curMembers fall back to "0" instead. The server's "distance" is stored as
	 * totalDistance and "curMembers" as signUpCount.
	 */
	public static ActiveEntity fromJson(JSONObject json) {
		ActiveEntity entity = new ActiveEntity();
		entity.aid = json.optString("aid");
		entity.name = json.optString("name");
		entity.hostId = json.optString("hostId");
		entity.startTime = json.optString("startTime");
		entity.location = json.optString("location");
		entity.status = json.optInt("status");
		entity.runDistance = json.optString("runDistance", "0");
		entity.totalDistance = json.optString("distance");
		entity.signUpCount = json.optString("curMembers", "0");
		entity.signUp = json.optString("signUp");
		entity.imageUrl = json.optString("imageUrl");
		return entity;
	}

	public String getName() {
		return name;
	}

	public String getActiveId() {
		return aid;
	}

	public String getAid() {
		return aid;
	}

	/**
	 * getOwnerId, getUserId and getUid all return the same hostId.
	 */
	public String getOwnerId() {
		return hostId;
	}

	public String getUserId() {
		return hostId;
	}

	public String getUid() {
		return hostId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getLocation() {
		return location;
	}

	public int getStatus() {
		return status;
	}

	public String getRunDistance() {
		return runDistance;
	}

	public String getTotalDistance() {
		return totalDistance;
	}

	public String getSignUpCount() {
		return signUpCount;
	}

	public String getSignUpState() {
		return signUp;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
