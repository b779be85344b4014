/*
 * Holds one friend invitation or group application together with the requester's profile details.
 * It is a plain bean: fields start as null, 0 or a null status, and change only through their
 * setters. Several setters and getters are aliases over one field, so setting any alias overwrites
 * the value the others read. Nothing here checks or converts values.
 */
package com.draberex.runninghome.emdomain;

/**
 * A friend invitation or group application, stored in new_friends_msgs. Several names of the
 * callers read one field: from (username), runUid (uid, requestUid), toUsername (encryptedId,
 * the own chat name), groupId (requestId: null for a friend invitation), userNumber
 * (requestNumber), avatarUrl (headUrl, headPortraitUrl), sign (signature), area (location).
 */
public class InviteMessage {
	/**
	 * Callers depend on the constant names and their order. Renaming or reordering the constants
	 * changes name() and ordinal() wherever those are used.
	 */
	public enum InviteMesageStatus {
		BEINVITEED, BEAGREED, BEREFUSED, AGREED, REFUSED, BEAPPLYED
	}

	/**
	 * id and time are primitives, so an unset record reads 0 rather than null.
	 */
	private int id;
	private long time;
	/**
	 * status starts as null, and a switch on a null enum throws NullPointerException, so set it
	 * before any code switches on it.
	 */
	private InviteMesageStatus status;
	/**
	 * Every detail is kept as a string, even numeric ones such as age, height and weight, so no
	 * parsing happens here and no format is enforced.
	 */
	private String from, toUsername, groupId, groupName, runGroupId, reason, uid, nickname, sign, gender,
			age, area, mileage, level, dailyRunning, userNumber, avatarUrl, tel, remark, groupMember, tag,
			province, city, height, weight;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public InviteMesageStatus getStatus() { return status; }
	public void setStatus(InviteMesageStatus status) { this.status = status; }

	public String getFrom() { return from; }
	public void setFrom(String from) { this.from = from; }
	public String getUsername() { return from; }
	public void setUsername(String username) { from = username; }
	public String getToUsername() { return toUsername; }
	public void setToUsername(String toUsername) { this.toUsername = toUsername; }
	/**
	 * setEncryptedId writes the same field as setToUsername, so the last of the two calls wins.
	 */
	public void setEncryptedId(String encryptedId) { toUsername = encryptedId; }

	public String getGroupId() { return groupId; }
	public void setGroupId(String groupId) { this.groupId = groupId; }
	/**
	 * getRequestId reads groupId, so it returns null for a friend invitation unless a group id was
	 * set.
	 */
	public String getRequestId() { return groupId; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public String getRunGroupId() { return runGroupId; }
	public void setRunGroupId(String runGroupId) { this.runGroupId = runGroupId; }
	public String getReason() { return reason; }
	public void setReason(String reason) { this.reason = reason; }

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	/**
	 * getRunUid and getRequestUid both read uid, which setUid and setRunUid both write.
	 */
	public String getRunUid() { return uid; }
	public void setRunUid(String runUid) { uid = runUid; }
	public String getRequestUid() { return uid; }
	public String getUserNumber() { return userNumber; }
	public void setUserNumber(String userNumber) { this.userNumber = userNumber; }
	public String getRequestNumber() { return userNumber; }
	public String getTel() { return tel; }
	public void setTel(String tel) { this.tel = tel; }

	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getAvatarUrl() { return avatarUrl; }
	public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
	/**
	 * setHeadUrl and setHeadPortraitUrl both overwrite avatarUrl; the last call wins.
	 */
	public void setHeadUrl(String headUrl) { avatarUrl = headUrl; }
	public void setHeadPortraitUrl(String headUrl) { avatarUrl = headUrl; }
	public String getSign() { return sign; }
	public void setSign(String sign) { this.sign = sign; }
	public void setSignature(String signature) { sign = signature; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public String getAge() { return age; }
	public void setAge(String age) { this.age = age; }
	public String getArea() { return area; }
	public void setArea(String area) { this.area = area; }
	public void setLocation(String location) { area = location; }
	public String getMileage() { return mileage; }
	public void setMileage(String mileage) { this.mileage = mileage; }
	public String getLevel() { return level; }
	public void setLevel(String level) { this.level = level; }
	public String getDailyRunning() { return dailyRunning; }
	public void setDailyRunning(String dailyRunning) { this.dailyRunning = dailyRunning; }

	public void setRemark(String remark) { this.remark = remark; }
	public void setGroupMember(String groupMember) { this.groupMember = groupMember; }
	public void setTag(String tag) { this.tag = tag; }
	public void setProvince(String province) { this.province = province; }
	public void setCity(String city) { this.city = city; }
	public void setHeight(String height) { this.height = height; }
	public void setWeight(String weight) { this.weight = weight; }
}
