/*
 * Holds a group record with the core identity and picture fields plus type, public flag, notice,
 * region, location text and member count. fromJson fills a subset of these from a server JSON
 * object, joining the coordinates into one string and unpacking the nested picture JSON into
 * picAddr URLs. The remaining fields start null and are set only through their setters. Instances
 * are mutable holders of strings with no validation.
 */
package com.draberex.runninghome.entity;

import com.draberex.runninghome.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfo {
	
	private String gid;		//该群在程序服务器上的唯一ID
	private String number;	//邀请码,这里是显示给用户看的那个CODE
	private String easemobId;	//环信ID
	private String name;		//群名称
	/**
	 * type, notice, region and memberCount are never read by fromJson, so they stay null until
	 * their setters are called.
	 */
	private String type;
	private String publicFlag;		//是否为公开群
	private String introduce;		//简介
	private String catchword;		//口号
	private String notice;		//公告
	private String hostId;		//主办者ID
	private String region;		//所在区域
	private String latLng;		//经纬度信息
	private String location;	//所在地址描述
	private String memberCount;	//成员人数
	private String headPictureUrl;	//群头像URL
	private String bgPictureUrl;	//群背景URL
	private String memberNickname;
	
    /**
     * Keys are read with optString, so a missing key gives an empty string and a JSON null gives
     * "null". Only the picture fields are checked for emptiness.
     */
    public static GroupInfo fromJson(JSONObject jsonObject) throws JSONException {
    	GroupInfo groupInfo = new GroupInfo();
    	groupInfo.setGid(jsonObject.optString("gid", ""));
    	groupInfo.setNumber(jsonObject.optString("number", ""));
    	groupInfo.setEasemobId(jsonObject.optString("easemobId", ""));
    	groupInfo.setName(jsonObject.optString("name"));
    	groupInfo.setCatchword(jsonObject.optString("catchword"));
    	groupInfo.setHostId(jsonObject.optString("hostId"));
    	// Latitude 30.5 and longitude 114.3 become "30.5,114.3". With both keys absent the value
    	// is ",".
    	groupInfo.setLatLng(jsonObject.optString("latitude") + "," + jsonObject.optString("longitude"));
    	groupInfo.setLocation(jsonObject.optString("location"));
    	groupInfo.setIntroduce(jsonObject.optString("introduce"));
    	groupInfo.setMemberNickname(jsonObject.optString("memberNickname"));
    	// The public flag comes from the easemobGroupPublic key and is kept in its raw string
    	// form.
    	groupInfo.setPublicFlag(jsonObject.optString("easemobGroupPublic"));
		String bgPictureStr = jsonObject.optString("bgPicture", "");
		// Empty picture text is tested with StringUtils.isEmpty, unlike GroupDetail, which tests
		// for the literal "null" instead. Any text that gets past this check must be a JSON
		// object, or JSONException leaves fromJson.
		if(StringUtils.isEmpty(bgPictureStr)) {
    		groupInfo.setBgPictureUrl("");
    		
    	} else {
    		JSONObject headPictureJson = new JSONObject(bgPictureStr);
    		// Only the nested picAddr is kept; the other keys of the picture object are dropped.
    		groupInfo.setBgPictureUrl(headPictureJson.optString("picAddr"));
    	}
    	String headPictureStr = jsonObject.optString("headPicture", "");
    	if(StringUtils.isEmpty(headPictureStr)) {
    		groupInfo.setHeadPictureUrl("");
    		
    	} else {
    		JSONObject headPictureJson = new JSONObject(headPictureStr);
    		groupInfo.setHeadPictureUrl(headPictureJson.optString("picAddr"));
    	}
    	return groupInfo;
    }
    

    public String getMemberNickname() {
		return memberNickname;
	}


	public void setMemberNickname(String memberNickname) {
		this.memberNickname = memberNickname;
	}


	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getEasemobId() {
		return easemobId;
	}

	public void setEasemobId(String easemobId) {
		this.easemobId = easemobId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPublicFlag() {
		return publicFlag;
	}

	public void setPublicFlag(String publicFlag) {
		this.publicFlag = publicFlag;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getCatchword() {
		return catchword;
	}

	public void setCatchword(String catchword) {
		this.catchword = catchword;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getLatLng() {
		return latLng;
	}

	public void setLatLng(String latLng) {
		this.latLng = latLng;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(String memberCount) {
		this.memberCount = memberCount;
	}

	public String getHeadPictureUrl() {
		return headPictureUrl;
	}

	public void setHeadPictureUrl(String headPictureUrl) {
		this.headPictureUrl = headPictureUrl;
	}

	public String getBgPictureUrl() {
		return bgPictureUrl;
	}

	public void setBgPictureUrl(String bgPictureUrl) {
		this.bgPictureUrl = bgPictureUrl;
	}
}
