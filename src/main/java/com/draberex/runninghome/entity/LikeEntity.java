/*
 * Holds one like parsed from server JSON. fromJson passes the server keys to the constructor by
 * position, and the getters expose the id, user id, avatar url and gender.
 */
package com.draberex.runninghome.entity;

import org.json.JSONObject;

/**
 * One like ("praise") on a feed post.
 */
public class LikeEntity {
	private String id;
	private String userId;
	private String userNumber;
	private String nickname;
	private String headPicPid;
	private String avatarUrl;
	private String gender;

	public LikeEntity(String id, String userId, String userNumber, String nickname, String headPicPid,
			String avatarUrl, String gender) {
		this.id = id;
		this.userId = userId;
		this.userNumber = userNumber;
		this.nickname = nickname;
		this.headPicPid = headPicPid;
		this.avatarUrl = avatarUrl;
		this.gender = gender;
	}

	/**
	 * The like's own id comes from "pid". optString turns an absent key into an empty string, so
	 * no field parsed this way is null.
	 */
	public static LikeEntity fromJson(JSONObject jsonObject) {
		return new LikeEntity(jsonObject.optString("pid"),
				jsonObject.optString("uid"),
				jsonObject.optString("user_number"),
				jsonObject.optString("nickname"),
				jsonObject.optString("head_pic_pid"),
				jsonObject.optString("head_pic_addr"),
				jsonObject.optString("gender"));
	}

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getGender() {
		return gender;
	}
}
