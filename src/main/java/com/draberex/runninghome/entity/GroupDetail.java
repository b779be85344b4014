/*
 * Builds a group record from a server JSON object and exposes it through plain string accessors.
 * fromJson copies each field with optString, joins latitude and longitude into one string, and
 * unpacks the two picture fields, which arrive as nested JSON text, into their picAddr URLs.
 * Nothing else is validated, and the setters can overwrite anything fromJson set.
 */
package com.draberex.runninghome.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detailed group data parsed from server JSON. It carries position and size where GroupInfo has
 * location and memberCount. memberNickname has a setter only.
 */
public class GroupDetail {
	
	private String gid;		//该群在程序服务器上的唯一ID
	private String number;	//邀请码,这里是显示给用户看的那个CODE
	private String easemobId;	//环信ID
	private String name;		//群名称
	private String introduce;		//简介
	private String catchword;		//口号
	private String hostId;		//主办者ID
	private String position;		//所在区域
	private String latLng;		//经纬度信息
	private String headPictureUrl;	//群头像URL
	private String bgPictureUrl;	//群背景URL
	private String size;	//成员人数
	private String memberNickname;
	
    /**
     * gid, number and easemobId pass an explicit empty default, while the other keys use optString
     * without one. In org.json that also yields an empty string for a missing key, so both styles
     * behave the same when a key is absent.
     */
    public static GroupDetail fromJson(JSONObject jsonObject) throws JSONException {
    	GroupDetail groupDetail = new GroupDetail();
    	groupDetail.setGid(jsonObject.optString("gid", ""));
    	groupDetail.setNumber(jsonObject.optString("number", ""));
    	groupDetail.setEasemobId(jsonObject.optString("easemobId", ""));
    	groupDetail.setName(jsonObject.optString("name"));
    	groupDetail.setCatchword(jsonObject.optString("catchword"));
    	groupDetail.setHostId(jsonObject.optString("hostId"));
    	// Stored as latitude, comma, longitude: 31.2 and 121.5 give "31.2,121.5". When both keys
    	// are absent the result is just "," rather than an empty string.
    	groupDetail.setLatLng(jsonObject.optString("latitude") + "," + jsonObject.optString("longitude"));
    	groupDetail.setPosition(jsonObject.optString("position"));
    	groupDetail.setIntroduce(jsonObject.optString("introduce"));
    	groupDetail.setSize(jsonObject.optString("size"));
    	groupDetail.setMemberNickname(jsonObject.optString("memberNickname"));
    	String bgPictureStr = jsonObject.optString("bgPicture", "");
    	// Only the literal "null", which is what optString returns for a JSON null, maps to an
    	// empty URL. Any other text, including the empty string of an absent key, goes to new
    	// JSONObject, which throws JSONException for non-object text and aborts the whole parse.
    	if(bgPictureStr.equals("null")) {
    		groupDetail.setBgPictureUrl("");
    		
    	} else {
    		// Only picAddr is read from the nested object, so a nested object without it yields an
    		// empty URL.
    		JSONObject headPictureJson = new JSONObject(bgPictureStr);
    		groupDetail.setBgPictureUrl(headPictureJson.optString("picAddr"));
    	}
    	String headPictureStr = jsonObject.optString("headPicture", "");
    	// Same rule as the background picture: only "null" is skipped, and anything else must
    	// parse as a JSON object.
    	if(headPictureStr.equals("null")) {
    		groupDetail.setHeadPictureUrl("");
    		
    	} else {
    		JSONObject headPictureJson = new JSONObject(headPictureStr);
    		groupDetail.setHeadPictureUrl(headPictureJson.optString("picAddr"));
    	}
    	return groupDetail;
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

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getCatchword() {
		return catchword;
	}

	public void setCatchword(String catchword) {
		this.catchword = catchword;
	}

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getLatLng() {
		return latLng;
	}

	public void setLatLng(String latLng) {
		this.latLng = latLng;
	}

	public String getSize() {
		return size;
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

	public void setSize(String size) {
		this.size = size;
	}
	
	public String getIntroduce() {
		return introduce;
	}
}
