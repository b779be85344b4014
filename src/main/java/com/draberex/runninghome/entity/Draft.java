/*
 * Pairs a user id and a chat partner's username with the text left unsent in that conversation.
 * All three values are set once in the constructor.
 */
package com.draberex.runninghome.entity;

/**
 * Unsent chat text, kept per user and conversation.
 */
public class Draft {
	private String uid;
	private String toChatUsername;
	private String content;

	public Draft(String uid, String toChatUsername, String content) {
		this.uid = uid;
		this.toChatUsername = toChatUsername;
		this.content = content;
	}

	public String getUid() {
		return uid;
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	public String getContent() {
		return content;
	}
}
