/*
 * Holds one picture of an activity as its id, upload time and address, built from a server JSON
 * object by fromJson.
 */
package com.draberex.runninghome.entity;

import org.json.JSONObject;

public class ActivityPicture {

	   public ActivityPicture(String picId, String uploadTime, String picAddr) {
	    this.picId = picId;
	    this.uploadTime = uploadTime;
	    this.picAddr = picAddr;
	  }

	  /**
	   * optString yields an empty string for any missing key, so no field ends up null.
	   */
	  public static ActivityPicture fromJson(JSONObject json) { 
	    return new ActivityPicture(json.optString("pid"), json.optString("time"),
	        json.optString("pic_addr"));
	  }

	 

	  private String picId, uploadTime;

	  private String picAddr;

	  public String getPicId() {
		return picId;
	}



	public String getPicAddr() {
		return picAddr;
	}



	}
