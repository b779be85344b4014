/*
 * Holds one activity as text fields, plus its host user and a picture list. parseActivity builds
 * it from a server object. The picture fields and user hold nested JSON text that is parsed a
 * second time. Each actiPicList entry becomes an ActivityPicture, and null results are skipped.
 * The constructor sets only the strings; user stays null and pictures stay null until their
 * setters run.
 */
package com.draberex.runninghome.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  活动信息
 *
 */
public class ActiveDetail {
	private String actId;
    private String name;
    private String hostId;//发起人
    private String location;
    private String longitude;
    private String latitude;
    /**
     * startTime and endTime keep the server's text; no date parsing happens here.
     */
    private String startTime;
    private String endTime;
    /**
     * distance, maxMembers and curMembers are strings too, so parse them before comparing as
     * numbers.
     */
    private String distance;
    private String maxMembers;//最大参与人数
    private String curMembers;//当前参与人数　　
    private String description;
    private String bgPicture ;//背景图片,这里用图片路径（字符串）
    private String headPicture;
    private UserInfo user = null;
    private List<ActivityPicture> pictures ;
	
    public ActiveDetail() {
		
	}
	
	/**
	 * Every argument is a String, so swapping two of them still compiles; keep this order in step
	 * with parseActivity.
	 */
	public ActiveDetail(String actId, String name, String hostId, String location,
			String longitude, String latitude, String startTime,
			String endTime, String distance, String maxMembers,
			String curMembers, String description, String bgPicture,
			String headPicture) {
		super();
		this.actId = actId;
		this.name = name;
		this.hostId = hostId;
		this.location = location;
		this.longitude = longitude;
		this.latitude = latitude;
		this.startTime = startTime;
		this.endTime = endTime;
		this.distance = distance;
		this.maxMembers = maxMembers;
		this.curMembers = curMembers;
		this.description = description;
		this.bgPicture = bgPicture;
		this.headPicture = headPicture;
	}
	
	
	
	/**
	 * headPicture and bgPicture hold JSON text, and only picAddr is kept. Only the literal "null"
	 * maps to an empty address; any other value must parse as an object with picAddr, or
	 * JSONException propagates.
	 */
	public static ActiveDetail parseActivity(JSONObject object) throws JSONException
	{
		String headPic = object.optString("headPicture", "");
	    // Example: headPicture text {"picAddr":"h.jpg"} gives headPicAddr h.jpg.
	    String headPicAddr = headPic.equals("null") ? "" : new JSONObject(headPic).getString("picAddr");
	    String bgpic = object.optString("bgPicture", "");
	    String bgPicAddr = bgpic.equals("null") ? "" : new JSONObject(bgpic).getString("picAddr");

	    // The server key "aid" is stored as actId.
	    ActiveDetail act = new ActiveDetail(
	        object.optString("aid"),
			object.optString("name"),
			object.optString("hostId"),
			object.optString("location"),
			object.optString("longitude"),
			object.optString("latitude"),
			object.optString("startTime"),
			object.optString("endTime"),
			object.optString("distance"),
			object.optString("maxMembers"),
			object.optString("curMembers"),
			object.optString("description"),
			bgPicAddr,
			headPicAddr);
	    
	    // user must be JSON object text. Its auid, aid and uid are always overwritten with empty
	    // strings, so the parsed user never carries those ids.
	    JSONObject act_user = new JSONObject(object.optString("user"));
	    act_user.put("auid", "");//没有，就赋值为空
	    act_user.put("aid", "");
	    act_user.put("uid", "");
	    
	    // Pictures are collected in server order.
	    List<ActivityPicture> pictures = new ArrayList<ActivityPicture>();
	    
	   // actiPicList must be JSON array text, otherwise JSONException is thrown.
	   JSONArray picArray =new JSONArray(object.optString("actiPicList")); 
	    
	    
	   for (int i = 0; i < picArray.length(); i++) {
	       // getJSONObject throws if an entry is not an object, while a null from fromJson just
	       // drops that entry.
	       ActivityPicture picture = ActivityPicture.fromJson(picArray.getJSONObject(i));
	       if (picture == null) { continue; }
	       pictures.add(picture);
	    }
	    // The list is stored as it is, so later changes to it show through getPictures.
	    act.setPictures(pictures);
	    // parseHeadInfo reads headPicture, not userHeadPicture.
	    act.setUser(UserInfo.parseHeadInfo(act_user));

	    return act;
	  }
	
	
	
	public List<ActivityPicture> getPictures() {
		return pictures;
	}
	public void setUser(UserInfo user) {
		this.user = user;
	}
	public void setPictures(List<ActivityPicture> pictures) {
		this.pictures = pictures;
	}
    
	 public UserInfo getUser() {
			return user;
		}
	 
	/**
	 * The getters return the stored text unchanged. An empty string means the key was missing,
	 * because parsing used optString.
	 */
	public String getName() {
		return name;
	}


	public String getLocation() {
		return location;
	}



	public String getStartTime() {
		return startTime;
	}


	public String getEndTime() {
		return endTime;
	}


	public String getDistance() {
		return distance;
	}


	public String getMaxMembers() {
		return maxMembers;
	}


	public String getCurMembers() {
		return curMembers;
	}


	public String getDescription() {
		return description;
	}


	public String getHeadPicture() {
		return headPicture;
	}

	
    
    
}
