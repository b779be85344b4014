/*
 * Holds one chat contact built from a server friend record. fromJson parses the record into a
 * UserProfile and drops it when the user number is empty. It derives the chat username as an MD5
 * hex digest of that number. It copies remark, shielding and flid straight from the JSON. The many
 * accessors are aliases over nine strings, a profile and three counters, so a setter under any
 * name changes what all its other names return.
 */
package com.draberex.runninghome.emdomain;

import android.content.Context;

import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.entity.UserProfile;
import com.draberex.runninghome.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat contact: the chat username (md5 of the user number) with the server profile. Several
 * names of the callers read one field: nick (nickname, displayName), header (initial, sortKey,
 * sortLetter), runUsername (runName, the user number), remark (remarks, remarkName), profile
 * (userProfile, runInfo, info, userDetail, userInfo).
 */
public class EMUser {
	/**
	 * fromJson leaves header and description null, so a parsed user has no section letter until a
	 * header setter is called.
	 */
	private String username, nick, header, uid, runUsername, flid, remark, description, shielding;
	private UserProfile profile;
	/**
	 * unreadMsgCount is the badge UserListAdapter shows on a row; 0 hides it.
	 */
	private int unreadMsgCount, invitationCount, type;

	/** One friend of a getAllFriends reply; null when it has no user number. */
	public static EMUser fromJson(JSONObject json, Context context) throws JSONException {
		// The whole record goes to UserProfile as text, so profile fields and friend fields come
		// from the same object.
		UserProfile profile = UserProfile.fromJson(json.toString(), context);
		if (StringUtils.isEmpty(profile.getUserNumber()))
			return null;
		EMUser user = new EMUser();
		user.profile = profile;
		user.uid = profile.getUid();
		user.runUsername = profile.getUserNumber();
		// The result is 32 lowercase hex characters, and the same user number always gives the
		// same chat id.
		user.username = EncryptUtils.encrypt(profile.getUserNumber(), "running", "md5");
		// nick is whatever StringUtils.displayName makes of the user number and the profile
		// nickname.
		user.nick = StringUtils.displayName(profile.getUserNumber(), profile.getNickname());
		// optString returns an empty string for a missing key, so remark, shielding and flid are
		// never null after parsing.
		user.remark = json.optString("remarks");
		user.shielding = json.optString("shielding");
		user.flid = json.optString("flid");
		return user;
	}

	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	/**
	 * Four names return the same hashed chat id.
	 */
	public String getHxId() { return username; }
	public String getAccount() { return username; }
	public String getName() { return username; }

	public String getNick() { return nick; }
	public void setNick(String nick) { this.nick = nick; }
	public String getNickname() { return nick; }
	public String getNickName() { return nick; }
	public String getDisplayName() { return nick; }
	public void setDisplayName(String name) { nick = name; }

	public String getHeader() { return header; }
	public void setHeader(String header) { this.header = header; }
	public String getInitial() { return header; }
	public void setInitial(String initial) { header = initial; }
	public String getSortKey() { return header; }
	public void setSortKey(String key) { header = key; }
	public String getSortLetter() { return header; }
	public void setSortLetter(String letter) { header = letter; }

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }

	public String getRunUsername() { return runUsername; }
	public void setRunUsername(String runUsername) { this.runUsername = runUsername; }
	public String getRunName() { return runUsername; }

	public String getRemark() { return remark; }
	public void setRemark(String remark) { this.remark = remark; }
	public String getRemarks() { return remark; }
	public void setRemarks(String remarks) { remark = remarks; }
	public String getRemarkName() { return remark; }

	public String getFlid() { return flid; }
	public void setFlid(String flid) { this.flid = flid; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getShielding() { return shielding; }
	public void setShielding(String shielding) { this.shielding = shielding; }

	public UserProfile getProfile() { return profile; }
	public void setProfile(UserProfile profile) { this.profile = profile; }
	public UserProfile getUserProfile() { return profile; }
	public void setUserProfile(UserProfile profile) { this.profile = profile; }
	public UserProfile getRunInfo() { return profile; }
	public UserProfile getInfo() { return profile; }
	public UserProfile getUserDetail() { return profile; }
	public UserProfile getUserInfo() { return profile; }

	public int getUnreadMsgCount() { return unreadMsgCount; }
	public void setUnreadMsgCount(int count) { unreadMsgCount = count; }
	public void setUnreadCount(int count) { unreadMsgCount = count; }
	public void setInvitationCount(int count) { invitationCount = count; }
	public void setType(int type) { this.type = type; }
}
