/*
 * Represents one picture attached to a post, built from server JSON with its id, time and full
 * URL.
 */
package com.draberex.runninghome.entity;

import com.draberex.runninghome.tools.http.ServerApi;

import org.json.JSONObject;

public class TrendPicture {
	private String picId;
	private String time;
	private String picUrl;
	
	public TrendPicture(String picId, String time, String picUrl) {
		this.picId = picId;
		this.time = time;
		this.picUrl = picUrl;
	}
	
    /**
     * picUrl is ServerApi.uploadBaseUrl plus pic_addr. When pic_addr is absent, only the base URL
     * remains.
     */
    public static TrendPicture fromJson(JSONObject jsonObject) {
    	TrendPicture picture = new TrendPicture(jsonObject.optString("pid"), 
    			                                jsonObject.optString("time"),
    			                                ServerApi.uploadBaseUrl + jsonObject.optString("pic_addr"));
    	return picture;
    }
    
    public String getPicUrl() {
		return picUrl;
	}
    
}
