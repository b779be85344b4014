/*
 * Models one feed post: its text, author, coordinates, linked route and share data, plus lists of
 * pictures, likes and comments. fromJson reads the flat fields with optString, parses three
 * embedded list strings into TrendPicture, LikeEntity and CommentEntity objects, and sorts the
 * comments by time with CommentComparator. It then hands everything to the single large
 * constructor. setPraises is the only setter, and the getters return the live lists.
 */
package com.draberex.runninghome.entity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendPost {
	
	private String  tid;		//动态ID
	private String  time;		//发布时间
	private String  say;		//正文内容
	private String  longitude;	//经度
	private String  latitude;	//纬度
	private String  location;	//地点
	private String  uid;		//用户ID
	private String  nickname;	//用户昵称
	private String  userNumber;	//用户编号
	private String  headPicPid;	//头像pid
	private String  headPicAddr;	//用户头像URL
	private String  sitStid; //关联定制跑地点	相关定制跑线路ID
	private String  sitTitle;	//关联定制跑地点	相关定制跑线路名称
	private String  sitSumm;	//关联定制跑地点	相关定制跑线路描述
	private String  sitPicPid;	//关联定制跑地点	相关定制跑线路头像ID
	private String  sitPicAddr;	//关联定制跑地点	相关定制跑线路头像URL
	private String  shareSid;		//分享ID
	private String  shareTime;		//分享时间
	private String  shareType;		//分享类型
	private String  shareTypeId;		//分享类型ID
	private String  shareDesc;		//分享数据描述
	private String  shareUrl;			//分享数据URL
	/**
	 * These empty lists are only defaults. The constructor overwrites all four with its arguments,
	 * so a null argument makes the matching field null.
	 */
	private ArrayList< TrendPicture > pictures = new ArrayList< TrendPicture >();
	private ArrayList< String > picUrls = new ArrayList< String >();
	private ArrayList< LikeEntity > praises = new ArrayList< LikeEntity >();
	private ArrayList< CommentEntity > comments = new ArrayList< CommentEntity >();
	
	/**
	 * Stores each argument by reference, lists included, so later changes to a passed list show up
	 * in this post. The urls argument becomes picUrls.
	 */
	public TrendPost(String tid, String time, String say, String longitude, 
			String latitude, String location, String uid, String nickname,
			String userNumber, String headPicPid, String headPicAddr, String sitStid, String sitTitle,
			String sitSumm, String sitPicPid, String sitPicAddr, String shareSid, String shareTime,
			String shareType, String shareTypeId, String shareDesc, String shareUrl, ArrayList<TrendPicture> pictures,
			ArrayList<LikeEntity> praises, ArrayList< CommentEntity > comments, ArrayList< String > urls) {
		this.tid = tid;
		this.time = time;
		this.say = say;
		this.longitude = longitude;
		this.latitude = latitude;
		this.location = location;
		this.uid = uid;
		this.nickname = nickname;
		this.userNumber = userNumber;
		this.headPicPid = headPicPid;
		this.headPicAddr = headPicAddr;
		this.sitStid = sitStid;
		this.sitTitle = sitTitle;
		this.sitSumm = sitSumm;
		this.sitPicPid = sitPicPid;
		this.sitPicAddr = sitPicAddr;
		this.shareSid = shareSid;
		this.shareTime = shareTime;
		this.shareType = shareType;
		this.shareTypeId = shareTypeId;
		this.shareDesc = shareDesc;
		this.shareUrl = shareUrl;
		this.pictures = pictures;
		this.praises = praises;
		this.comments = comments;
		this.picUrls = urls;
	}
	
    public static TrendPost fromJson(JSONObject jsonObject) throws JSONException {
    	ArrayList< TrendPicture > pictures = new ArrayList< TrendPicture >();
    	ArrayList< String > urls = new ArrayList< String >();
    	String picturesJson = jsonObject.optString("trends_pic_list");
    	// The list is skipped when optString yields "null" (a JSON null), "[null]" or an empty
    	// string for a missing key. Any other text must parse as a JSON array of objects, or
    	// JSONException ends the parse.
    	if (!picturesJson.equals("null") && !picturesJson.equals("[null]") && !picturesJson.equals("")){
	    	JSONArray array = new JSONArray(picturesJson);
	    	for (int i = 0; i < array.length(); ++i){
	    		TrendPicture picture = TrendPicture.fromJson(array.getJSONObject(i));
	    		// urls is filled in step with pictures, so after fromJson picUrls.get(i) equals
	    		// pictures.get(i).getPicUrl().
	    		urls.add(picture.getPicUrl());
	    		pictures.add(picture);
	    	}
    	}
    	
    	ArrayList< LikeEntity > praises = new ArrayList< LikeEntity >();
    	String praiseString = jsonObject.optString("praise_list");
    	if (!praiseString.equals("null")  && !praiseString.equals("[null]") && !praiseString.equals("")){
	    	JSONArray array = new JSONArray(praiseString);
	    	for (int i = 0; i < array.length(); ++i){
	    		praises.add(LikeEntity.fromJson(array.getJSONObject(i)));
	    	}
    	}
    	
    	ArrayList< CommentEntity > comments = new ArrayList< CommentEntity >();
    	String commentsJson = jsonObject.optString("comment_list");
    	if (!commentsJson.equals("null") && !commentsJson.equals("[null]") && !commentsJson.equals("")){
	    	JSONArray array = new JSONArray(commentsJson);
	    	for (int i = 0; i < array.length(); ++i){
	    		comments.add(CommentEntity.fromJson(array.getJSONObject(i)));
	    	}
	    	// Sorted in place, ascending by each comment's time, and only when a comment list was
	    	// present.
	    	Collections.sort(comments, new CommentComparator());
    	}
    	
    	// The arguments must follow the constructor's parameter order exactly. All of them are
    	// Strings, so a swap would still compile and silently misplace data.
    	TrendPost trendPost = new TrendPost(jsonObject.optString("tid"), 
    			jsonObject.optString("time"),
    			jsonObject.optString("say"),
    			jsonObject.optString("longitude"),
    			jsonObject.optString("latitude"),
    			jsonObject.optString("location"),
    			jsonObject.optString("uid"),
    			jsonObject.optString("nickname"),
    			jsonObject.optString("user_number"),
    			jsonObject.optString("head_pic_pid"),
    			jsonObject.optString("head_pic_addr"),
    			jsonObject.optString("sit_stid"),
    			jsonObject.optString("sit_title"),
    			jsonObject.optString("sit_summ"),
    			jsonObject.optString("sit_pic_pid"),
    			jsonObject.optString("sit_pic_addr"),
    			jsonObject.optString("share_sid"),
    			jsonObject.optString("share_time"),
    			jsonObject.optString("share_type"),
    			jsonObject.optString("share_type_id"),
    			jsonObject.optString("share_desc"),
    			jsonObject.optString("share_url"),
    			pictures, praises, comments, urls);
    	
    	return trendPost;
    }
	
    
	/**
	 * Returns the live list, not a copy, so changes made by callers affect this post.
	 */
	public ArrayList<String> getPicUrls() {
		return picUrls;
	}

	/**
	 * Replaces the likes list by reference, leaving picUrls, pictures and comments as they were
	 * built.
	 */
	public void setPraises(ArrayList<LikeEntity> praises) {
		this.praises = praises;
	}

	public String getTid() {
		return tid;
	}

	public String getTime() {
		return time;
	}

	public String getSay() {
		return say;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}
	
	public String getHeadPicAddr() {
		return headPicAddr;
	}

	public String getSitStid() {
		return sitStid;
	}

	public String getSitTitle() {
		return sitTitle;
	}

	public String getSitSumm() {
		return sitSumm;
	}

	public String getSitPicAddr() {
		return sitPicAddr;
	}

	public String getShareUrl() {
		return shareUrl;
	}
	
	public ArrayList< TrendPicture > getPictures() {
		return pictures;
	}

	public ArrayList< LikeEntity > getPraises() {
		return praises;
	}
	
	public ArrayList< CommentEntity > getComments() {
		return comments;
	}

}
