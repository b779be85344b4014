/*
 * Holds one feed comment parsed from server JSON. fromJson maps the server's snake_case keys onto
 * the constructor's arguments in order, and the getters return the stored values unchanged.
 */
package com.draberex.runninghome.entity;

import org.json.JSONObject;

/**
 * One comment on a feed post; a reply names the comment it answers (replyId, replyName, replyText).
 */
public class CommentEntity {
	private String id;
	private String userId;
	private String userNumber;
	private String nickname;
	private String gender;
	private String avatarUrl;
	private String time;
	private String content;
	private String replyId;
	private String replyName;
	private String replyText;

	/**
	 * Arguments are taken by position, so callers must keep this order. The three reply values are
	 * the answered comment's id, its author's nickname and its text.
	 */
	public CommentEntity(String id, String userId, String userNumber, String nickname, String gender,
			String avatarUrl, String time, String content, String replyId, String replyName, String replyText) {
		this.id = id;
		this.userId = userId;
		this.userNumber = userNumber;
		this.nickname = nickname;
		this.gender = gender;
		this.avatarUrl = avatarUrl;
		this.time = time;
		this.content = content;
		this.replyId = replyId;
		this.replyName = replyName;
		this.replyText = replyText;
	}

	/**
	 * optString turns an absent key into an empty string, so a comment that answers nothing has an
	 * empty replyId and replyName, not null. "cid" becomes the comment id and "head_pic_addr" the
	 * avatar url.
	 */
	public static CommentEntity fromJson(JSONObject jsonObject) {
		return new CommentEntity(jsonObject.optString("cid"),
				jsonObject.optString("uid"),
				jsonObject.optString("user_number"),
				jsonObject.optString("nickname"),
				jsonObject.optString("gender"),
				jsonObject.optString("head_pic_addr"),
				jsonObject.optString("time"),
				jsonObject.optString("content"),
				jsonObject.optString("reply_cid"),
				jsonObject.optString("reply_nickname"),
				jsonObject.optString("reply_content"));
	}

	public String getId() {
		return id;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getReplyId() {
		return replyId;
	}

	public String getReplyName() {
		return replyName;
	}
}
