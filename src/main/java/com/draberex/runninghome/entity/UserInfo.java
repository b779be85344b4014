/*
 * Holds a user attached to an activity, parsed from a server JSON object by one of two factories
 * that differ only in which key carries the head picture. Both unwrap the nested picture JSON to
 * its picAddr and take every other value through optString, so missing keys become empty strings.
 * Only user id, account number, nickname and picture address have getters.
 */
package com.draberex.runninghome.entity;

import org.json.JSONException;
import org.json.JSONObject;

import com.draberex.runninghome.utils.StringUtils;

public class UserInfo {

	  public UserInfo() { }

	  private String userId;
	  private String userNumber;
	  private String nickname;
	  private String picAddr;
	  


	  /**
	   * Parameter order matters: the factories pass aid as actId and tel as phone in these
	   * positions.
	   */
	  public UserInfo(String uaid, String actId, String userId, String userNumber, String nickname, String picAddr, String phone) {
	    this.uaid = uaid;
	    this.actId = actId;
	    this.userId = userId;
	    this.userNumber = userNumber;
	    this.nickname = nickname;
	    this.picAddr = picAddr;
	    this.phone = phone;
	  }

	  public static UserInfo parseUserInfo(JSONObject object) throws JSONException{
	      String head = object.optString("userHeadPicture", "");
	      // The literal text null or an empty value gives an empty address; any other text must be
	      // a JSON object with a picAddr key, or the parse or getString throws JSONException.
	      String picAddr = head.equals("null") || StringUtils.isEmpty(head) ? "" : new JSONObject(head).getString("picAddr");
	      return new UserInfo(object.optString("uaid"),
	          object.optString("aid"),
	          object.optString("uid"),
	          object.optString("userNumber"),
	          object.optString("nickname"),
	          picAddr,
	          object.optString("tel"));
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
	public String getPicAddr() {
		return picAddr;
	}
	
	  /**
	   * Same as parseUserInfo but reads headPicture; ActiveDetail uses it for the activity's user.
	   */
	  public static UserInfo parseHeadInfo(JSONObject object) throws JSONException {
	      String head = object.optString("headPicture", "");
	      String picAddr = head.equals("null") || StringUtils.isEmpty(head) ? "" : new JSONObject(head).getString("picAddr");
	      return new UserInfo(object.optString("uaid"),
	          object.optString("aid"),
	          object.optString("uid"),
	          object.optString("userNumber"),
	          object.optString("nickname"),
	          picAddr,
	          object.optString("tel"));
	    }	
	  	
	  
	  /**
	   * Set by the constructor but not exposed through any getter.
	   */
	  private String uaid, actId, phone;
	  
	 

	  
}
