/*
 * Holds one member of a group as it comes from the server: the ugid, gid and uid ids, remark name,
 * shielding flag, head picture address, nickname and account number, all as strings.
 * getMemberFromJson fills a blank instance through the setters, and the other accessors are plain
 * field reads and writes with no checks.
 */
package com.draberex.runninghome.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.draberex.runninghome.utils.StringUtils;

/**
 * Member信息
 * 
 */
public class Member implements Serializable {
   
	private String ugid;
	private String gid;
    private String uid;
    private String memberNickname;//备注名
    private String shielding;//是否屏蔽
    private String memberheadAddress;//头像路径
    private String nickname;
    private String userNumber;//user账号
    
    
    
    
    
    public Member(String ugid, String gid, String uid, String memberNickname,
			String shielding, String memberheadAddress, String nickname,
			String userNumber) {
		super();
		this.ugid = ugid;
		this.gid = gid;
		this.uid = uid;
		this.memberNickname = memberNickname;
		this.shielding = shielding;
		this.memberheadAddress = memberheadAddress;
		this.nickname = nickname;
		this.userNumber = userNumber;
	}

	
    
    
/**
 * Leaves every field null; getMemberFromJson starts from it and sets each field except shielding.
 */
public Member() {
		super();
	}




	/**
	 * Missing keys become empty strings. userHeadPicture holds a nested JSON object as text, so it
	 * is parsed again and only its picAddr is kept; a non-empty value that is not JSON object text
	 * makes the JSONObject constructor throw JSONException. shielding is not read and stays null.
	 */
	public static Member getMemberFromJson(JSONObject  result2) throws JSONException {
	   Member m =new Member(); 
	   m.setUgid(result2.optString("ugid", ""));
	   m.setGid(result2.optString("gid", ""));
	   m.setUid(result2.optString("uid", ""));
	   m.setMemberNickname(result2.optString("memberNickname", ""));
	   m.setNickname(result2.optString("nickname", ""));
	   m.setUserNumber(result2.optString("userNumber", ""));
	   String pic=result2.optString("userHeadPicture", "");
	   if(StringUtils.isEmpty(pic)){
		   m.setMemberheadAddress("");
	   }else{
		  JSONObject  ss= new JSONObject(pic);
		   m.setMemberheadAddress(ss.optString("picAddr", ""));
	   }
	   
	return m;
   }



	public String getGid() {
		return gid;
	}




	public String getMemberNickname() {
		return memberNickname;
	}




	public String getMemberheadAddress() {
		return memberheadAddress;
	}




	public String getNickname() {
		return nickname;
	}




	public String getShielding() {
		return shielding;
	}




	public String getUgid() {
		return ugid;
	}




	public String getUid() {
		return uid;
	}




	public String getUserNumber() {
		return userNumber;
	}




	public void setGid(String gid) {
		this.gid = gid;
	}




	public void setMemberNickname(String memberNickname) {
		this.memberNickname = memberNickname;
	}




	public void setMemberheadAddress(String memberheadAddress) {
		this.memberheadAddress = memberheadAddress;
	}




	public void setNickname(String nickname) {
		this.nickname = nickname;
	}




	public void setShielding(String shielding) {
		this.shielding = shielding;
	}




	public void setUgid(String ugid) {
		this.ugid = ugid;
	}




	public void setUid(String uid) {
		this.uid = uid;
	}




	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}
	
	
	
}
