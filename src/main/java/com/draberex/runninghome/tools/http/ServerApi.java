/*
 * Builds request URLs for the running app's backend and for WeChat's web API, and performs the
 * HTTP calls that send them. Most builders append an "s=" action and query fields to serviceUrl,
 * while upload and picture builders go through uploadBaseUrl plus an upload.do path. A caller
 * builds a URL here and passes it to httpPostForm, optionally with a form map such as
 * buildPasswordForm's, or to httpGetText. Both return the response body only on status 200 and
 * null otherwise. isNetworkAvailable and isWeChatReady are standalone checks a caller can make
 * before such calls. All members are static; builders read the base fields at call time, but
 * serviceUrl and the page URLs are fixed at class load, so reassigning runningBaseUrl later does
 * not move them.
 */
package com.draberex.runninghome.tools.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ServerApi {
    
    /**
     * All three base fields read the same system property. When it is set, hostUrl and
     * weChatApiUrl both take its exact value and runningBaseUrl takes it plus "/running", so one
     * setting also redirects the WeChat calls. The defaults apply only when the property is
     * absent.
     */
    public static String runningBaseUrl = System.getProperty("runninghome.server", "http://api.sportsvc.example:8080") + "/running";
    public static String hostUrl = System.getProperty("runninghome.server", "http://www.sportsvc.example");
    public static String weChatApiUrl = System.getProperty("runninghome.server", "https://api.weixin.qq.com");
    /**
     * Static initializers run in textual order, so runningBaseUrl must stay declared above this
     * line; if it were moved below, it would still be null here and serviceUrl would begin with
     * "null". The trailing question mark lets each builder start its query with "s=" and no
     * separator.
     */
    public static String serviceUrl = runningBaseUrl + "/appService.do?";
    /**
     * Takes runningBaseUrl's value once at class load; upload builders append "/upload.do?s=..."
     * directly to it.
     */
    public static String uploadBaseUrl = runningBaseUrl;
    public static String httpScheme = "http://";
    
    /**
     * These page URLs are computed once at class load from runningBaseUrl or hostUrl, in the same
     * way as serviceUrl.
     */
    public static String recordRuleUrl = runningBaseUrl + "/pages/recordRule.html";
	public static String userAgreementUrl = runningBaseUrl+"/pages/userAgreement.html";
	public static String aboutAppUrl = runningBaseUrl+"/pages/aboutapps.html";
    public static String shoppingGuideUrl = runningBaseUrl + "/pages/shoppingGuide.html";
    public static String wapShopUrl = hostUrl + "/wapshop/default.aspx";
    /**
     * Ends with an open sessionId parameter, so a caller appends the session value directly to
     * this string.
     */
    public static String memberInfoUrl = hostUrl + "/AppShop/AppShopHandler.ashx?action=getMember&sessionId=";
    /**
     * A fixed literal that does not depend on the system property, so it keeps this value whatever
     * server is configured.
     */
    public static String downloadShortUrl = "http://dwz.cn/runningDownload";

	/**
	 * Carries only the action name in the query; no record fields are added here.
	 */
	public static String buildSaveRunningRecordUrl() {
		return serviceUrl+"s=saveRunningRecord";
	}

	/**
	 * Example: tel 12345 gives serviceUrl followed by "s=getVCodeByTel&tel=12345".
	 */
	public static String buildVerifyCodeRequestUrl(String tel){
		return serviceUrl+"s=getVCodeByTel"+"&tel="+tel;
	}

	/**
	 * The single text argument is sent as telOrNickname, so phone numbers and nicknames share one
	 * query field.
	 */
	public static String buildSearchUserUrl(String teloOrNickname, int currentPage){
		return serviceUrl+"s=searchUser"+"&telOrNickname="+teloOrNickname+"&currentPage="+currentPage;
	}

    public static String buildUpdateUserInfoUrl(String uid, int province, int city, int county, String detailAddr){
        return serviceUrl+"s=updateUserinfo"+"&uid="+uid+"&province="+province+"&city="+city+"&county="+county+"&detailAddr="+detailAddr;
    }

    public static String buildVerifyCodeUrl(String tel, String code){
        return serviceUrl+"s=verifyCode"+"&tel="+tel+"&code="+code;
    }

    public static String buildGetTrendsUrl(String visitor, String uid, int currentPage){
        return serviceUrl+"s=getTrends"+"&visitor="+visitor+"&uid="+uid+"&currentPage="+currentPage;
    }

    public static String buildCreateIdUrl(String tel, String location){
        return serviceUrl+"s=createId"+"&tel="+tel+"&location="+location;
    }

    public static String buildNearbyGroupsUrl(String uid, String range, String position, int currentPage){
        return serviceUrl+"s=getNearbyGroups"+"&uid="+uid+"&position="+position+"&currentPage="+currentPage;
    }

    /**
     * regId is sent under the key addr and location under the key position.
     */
    public static String buildLoginUrl(String tel, String regId, String location){
        return serviceUrl+"s=login"+"&tel="+tel+"&addr="+regId+"&position="+location;
    }

    /**
     * area_flag 0 leaves the area field out entirely; any other value is sent as area. Example:
     * area_flag 3 adds "&area=3" between online and currentPage, while 0 yields the same URL
     * without it.
     */
    public static String buildNearbyUserUrl(String theScoreyRange, String position, String uid, String gender, int area_flag, String theDailyRunningRange, String online, String age, int currentPage){
        if(0 == area_flag){
            return serviceUrl+"s=getNearbyUser"+"&uid="+uid+"&position="+position+"&gender="+gender+"&age="+age+"&theDailyRunningRange="+theDailyRunningRange+"&online="+online+"&currentPage="+currentPage;
        }else{
            return serviceUrl+"s=getNearbyUser"+"&uid="+uid+"&position="+position+"&gender="+gender+"&age="+age+"&theDailyRunningRange="+theDailyRunningRange+"&online="+online+"&area="+area_flag+"&currentPage="+currentPage;
        }
    }

    /**
     * Ends with an empty currentPage value; buildSearchActivityPageUrl builds the same query with
     * the page filled in.
     */
    public static String buildSearchActivityUrl(String name, String location, String distance, String startTimeRange, String curMembersRange){
        return serviceUrl+"s=searchActivity"+"&name="+name+"&location="+location+"&distance="+distance+"&startTimeRange="+startTimeRange+"&curMembersRange="+curMembersRange+"&currentPage=";
    }

    public static String buildSearchActivityPageUrl(String name, String location, String distance, String startTimeRange, String curMembersRange, String currentPage){
        return serviceUrl+"s=searchActivity"+"&name="+name+"&location="+location+"&distance="+distance+"&startTimeRange="+startTimeRange+"&curMembersRange="+curMembersRange+"&currentPage="+currentPage;
    }

    public static String buildShareRunningRecordUrl(String rid, String description, String distance, String duration, String speed, String heartBeat, String pace){
        return uploadBaseUrl + "/upload.do?s=shareRunningRecord"+"&rid="+rid+"&description="+description+"&distance="+distance+"&paces="+duration+"&speed="+speed+"&calorie="+heartBeat+"&altitude="+pace;
    }

    public static String buildCreateActivityUrl(String name, String createrId, String distance, String position, String startTime, String endTime, String declaration, String pace, String address){
        return serviceUrl+"s=createActivity"+"&name="+name+"&hostId="+createrId+"&location="+distance+"&position="+position+"&startTime="+startTime+"&endTime="+endTime+"&distance="+declaration+"&description="+address+"&maxMembers="+pace;
    }

    public static String buildCreateRunningGroupUrl(String create_id, String location, String start_time, String end_time, String declaration, String group_name, String group_location, String signature, String max_members, String is_open){
        return serviceUrl+"s=createRunningGroup"+"&name="+create_id+"&catchword="+location+"&hostId="+start_time+"&bgAddr="+end_time+"&headAddr="+declaration+"&location="+group_name+"&position="+group_location+"&introduce="+signature+"&members="+max_members+"&isPublic="+is_open;
    }

    /**
     * Uses the login3 action rather than login and sends the whole profile in the query string.
     */
    public static String buildThirdPartyLoginUrl(String thirdparty, String tid, String nickname, String headAddr, String gender, String birTime, String tel, String email, String area, String description, String addr, String position, String location){
        return serviceUrl+"s=login3"+"&thirdparty="+thirdparty+"&tid="+tid+"&nickname="+nickname+"&headAddr="+headAddr+"&gender="+gender+"&birTime="+birTime+"&tel="+tel+"&email="+email+"&area="+area+"&description="+description+"&addr="+addr+"&location="+location+"&position="+position;
    }

    /**
     * isWifi picks the endpoint: true goes to upload.do on uploadBaseUrl, false goes to
     * appService.do on serviceUrl. The query fields are identical either way.
     */
    public static String buildSaveTrendsUrl(String uid, String say, String rid, String sourceType, String pic, boolean isWifi) {
        if(isWifi){
            return uploadBaseUrl + "/upload.do?s=saveTrends"+"&uid="+uid+"&say="+say+"&rid="+rid+"&location="+sourceType+"&position="+pic;
        }else{
            return serviceUrl+"s=saveTrends"+"&uid="+uid+"&say="+say+"&rid="+rid+"&location="+sourceType+"&position="+pic;
        }
    }

    /**
     * Posts param as a UTF-8 url-encoded form to url and returns the body of a 200 reply. Any
     * other status, or any exception while encoding, sending or reading, yields null. Keys come
     * from a Map, so each one appears once in the form.
     */
    public static String httpPostForm(String url, Map<String, String> param) {
        String result = null;
        HttpClient client = new DefaultHttpClient();
        // Each call creates its own client, so these settings apply to this request only. The
        // User-Agent reports the device's Android release, for example "Android 4.4".
        client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
                "Android " + Build.VERSION.RELEASE);
        // Both limits are in milliseconds: 60000 allows up to a minute to connect and up to a
        // minute of waiting between reads.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 60000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 60000);
        HttpPost post = new HttpPost(url);
        
        List<BasicNameValuePair> formParam = new ArrayList<BasicNameValuePair>();
        // A null map is accepted and produces an empty form body rather than an error.
        if (param != null){
            for (Map.Entry<String, String> entry : param.entrySet()){
                formParam.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        try {
            post.setEntity(new UrlEncodedFormEntity(formParam, HTTP.UTF_8));
            HttpResponse response = client.execute(post);
            // Only 200 counts as success. Any other status, such as 201 or 500, leaves result null
            // and the body unread.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                result = EntityUtils.toString(response.getEntity());
        } catch (Exception e) {
            // The exception is printed and swallowed, so a caller sees null for both a network
            // failure and a non-200 reply and cannot tell them apart.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null
     * NetworkInfo, a disconnected network, or any exception thrown while looking them up gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWeChatReady(Context context, IWXAPI wxApi) {
        boolean isWXAPP = false;
        // Both checks must pass: the WeChat app must be installed, and isWXAppSupportAPI must also
        // return true.
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            isWXAPP = true;
        }
        return isWXAPP;
    }

	/**
	 * Carries only the action name; nothing else is added to the query.
	 */
	public static String buildDistinguishUserUrl() {
		return serviceUrl+"s=distinguishUser";
	}

	public static String buildDeleteTrendsUrl(String tid){
		return serviceUrl+"s=deleteTrends"+"&tid="+tid;
	}

	/**
	 * page is sent as currentPage, for example page 2 gives "&uid=<uid>&currentPage=2".
	 */
	public static String buildAllRunningRecordUrl(String uid,int page){
		return serviceUrl+"s=getAllRunningRecord"+"&uid="+uid+"&currentPage="+page;
	}

	public static String buildUpdatePwdUrl(String tel){
		return serviceUrl+"s=updatePwd"+"&tel="+tel;
	}

	/** The password goes in the posted form, beside the login, createId or updatePwd URL. */
	public static Map<String, String> buildPasswordForm(String pwd){
		// singletonMap is immutable, so the form holds exactly the pwd entry and callers cannot
		// add fields to it. To send more fields, build a new map.
		return Collections.singletonMap("pwd", pwd);
	}

	public static String buildUpdateGroupInfoUrl(String gid, String content, int type){
		String url = "";
		url = serviceUrl+"s=updateGroupInfo"+"&gid="+gid;
		// type selects the group field that content updates: 1 is name, 2 is catchword and 3 is
		// introduce. Any other type, such as 0, returns only the action and gid with no field to
		// change. Example: gid 9, type 2, content "go" gives "...&gid=9&catchword=go".
		switch (type){
			case 1:
				url+="&name="+content;
				break;
			case 2:
				url+="&catchword="+content;
				break;
			case 3:
				url+="&introduce="+content;
				break;
			default:
				break;
		}
		return url;
	}

	/**
	 * fieldName becomes the query key itself, so any single user field can go through the
	 * updateUserinfo action. Example: uid 7, fieldName "nickname" and value "Ann" append
	 * "&uid=7&nickname=Ann".
	 */
	public static String buildUpdateUserFieldUrl(String uid, String fieldName, String fieldValue){
		return serviceUrl+"s=updateUserinfo"+"&uid="+uid+"&"+fieldName+"="+fieldValue;
	}

	public static String buildNearbyActivitiesUrl(String uid, String range, String position, int currentPage){
		return serviceUrl+"s=getNearbyActivities"+"&uid="+uid+"&position="+position+"&currentPage="+currentPage;
	}

	/**
	 * folByUid is sent under the key reply, beside the comment text in content.
	 */
	public static String buildAddTrendsCommentUrl(String tid, String uid, String comment, String folByUid){
		return serviceUrl+"s=addCommentForTrends"+"&tid="+tid+"&uid="+uid+"&content="+comment+"&reply="+folByUid;
	}

	/**
	 * myId is sent as cUid, while uid, folGid and folAid go out as rUid, rGid and rAid.
	 */
	public static String buildComplainUrl(String myId, String uid, String folGid, String folAid, String complain){
		return serviceUrl+"s=complain"+"&cUid="+myId+"&rUid="+uid+"&rGid="+folGid+"&rAid="+folAid+"&content="+complain;
	}

	/**
	 * As in buildSaveTrendsUrl, isWifi chooses upload.do on uploadBaseUrl over appService.do on
	 * serviceUrl, and the query fields match in both branches.
	 */
	public static String buildShareInTrendsUrl(String uid, String pid, String summary, String share_addr, String title, boolean isWifi) {
		if(isWifi){
			return uploadBaseUrl + "/upload.do?s=shareInTrends"+"&uid="+uid+"&sid="+pid+"&say="+summary+"&title="+share_addr+"&summary="+title;
		}else {
			return serviceUrl + "s=shareInTrends" + "&uid=" + uid + "&sid=" + pid + "&say=" + summary + "&title=" + share_addr + "&summary=" +title;
		}
	}

	/**
	 * Sends a GET through a fresh DefaultHttpClient with its default settings, so unlike
	 * httpPostForm it sets no timeouts or User-Agent of its own. It returns the body on status 200
	 * and null otherwise.
	 */
	public static String httpGetText(String url,Map<String, String> prams){
		String result = null;
		HttpGet get = new HttpGet(url);
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(get);
			int mStatusCode = httpResponse.getStatusLine().getStatusCode();
			if (mStatusCode == 200) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String buildWatermarkPicUrl(){
		return serviceUrl+"s=getWatermarkPicAddr";
	}

	/**
	 * Image uploads go to upload.do, and this URL carries only the uid.
	 */
	public static String buildUpdateHeadPicUrl(String uid){
		return uploadBaseUrl+"/upload.do?s=updateHeadPic&uid="+uid;
	}

	public static String buildMySponsoredActivitiesUrl(String uid,int page){
		return serviceUrl+"s=getMySponsoredActivities&uid="+uid+"&currentPage="+page;
	}

	public static String buildUpdateInvisibleUrl(String uid,String invisible){
		return serviceUrl+"s=updateInvisible"+"&uid="+uid+"&invisible="+invisible;
	}
	public static String buildNearbyUserForMapUrl(String uid,String southwestPosition, String northeastPosition){
		return serviceUrl+"s=getNearbyUserForMap"+"&uid="+uid+"&southwestPosition="+southwestPosition+"&northeastPosition="+northeastPosition;
	}

	public static String buildUpdateActivityInfoUrl(String aid, String myId, String content, int type){
		String url = "";
		url = serviceUrl+"s=updateActivityInfo"+"&uid="+myId+"&aid="+aid;
		// type picks the activity field: 1 is name, 2 is distance, 3 is description, 4 is
		// maxMembers and 5 is endTime. Any other value sends only uid and aid. Example: aid 12,
		// myId 3, type 4 and content 20 give "...&uid=3&aid=12&maxMembers=20".
		switch (type){
			case 1:
				url +="&name="+content;
				break;
			case 2:
				url +="&distance="+content;
				break;
			case 3:
				url +="&description="+content;
				break;
			case 4:
				url +="&maxMembers="+content;
				break;
			case 5:
				url +="&endTime="+content;
				break;
			default:
				break;
		}
		return url;
	}

	public static String buildSearchGroupUrl(String actionString, String myLocation, String nameOrNumber, String currentPageString){
		return serviceUrl+"s=searchGroup"+"&nameOrNumber="+actionString+"&province="+myLocation+"&city="+nameOrNumber+"&currentPage="+currentPageString;
	}

	/**
	 * Goes to ordersSaveAction.do on runningBaseUrl rather than the appService endpoint, and names
	 * its operation in an action field instead of s.
	 */
	public static String buildWeChatPrePayUrl(String tel, String goodName, String goodPrice, String goodGift, String operator){
		return runningBaseUrl+"/ordersSaveAction.do?action=shopLaunchWeChatPrePay"+"&uid="+tel+"&orderNum="+goodName+"&orderRMB="+goodPrice+"&orderDetail="+goodGift+"&body="+operator;
	}

	public static String buildTotalRunningRecordUrl(String uid){
		return serviceUrl+"s=getTotalRunningRecord"+"&uid="+uid;
	}

	public static String buildMyParticipantActivitiesUrl(String uid,int page){
		return serviceUrl+"s=getMyParticipantActivities&uid="+uid+"&currentPage="+page;
	}

	public static String buildUserInfoUrl(String myId,String uid){
		return serviceUrl+"s=getUserInfo"+"&myId="+myId+"&uid="+uid;
	}

	public static String buildUpdateRemarksUrl(String myId,String uid,String remarks){
		return serviceUrl+"s=updateRemarks"+"&myself="+myId+"&someone="+uid+"&remarks="+remarks;
	}

	public static String buildWeeklyRunningRecordUrl(String uid){
		return serviceUrl+"s=getWeeklyRunningRecord"+"&uid="+uid;
	}

	public static String buildUpdatePositionUrl(String uid,String position){
		return serviceUrl+"s=updatePosition"+"&uid="+uid+"&position="+position;
	}

	public static String buildUpdateShieldingUrl(String myId,String uid,String shielding){
		return serviceUrl+"s=updateShielding"+"&myself="+myId+"&someone="+uid+"&shielding="+shielding;
	}

	public static String buildAllFriendsUrl(String uid){
		return serviceUrl+"s=getAllFriends"+"&uid="+uid;
	}

	public static String buildAddPraiseUrl(String tid,String myId){
		return serviceUrl+"s=addPraiseForTrends"+"&tid="+tid+"&uid="+myId;
	}

	/**
	 * Like buildSearchActivityUrl, this leaves currentPage empty at the end of the query.
	 */
	public static String buildSearchGroupNoPageUrl(String myId,String distance, String rule){
		return serviceUrl+"s=searchGroup"+"&nameOrNumber="+myId+"&province="+distance+"&city="+rule+"&currentPage=";
	}

	/**
	 * Sent to the upload endpoint; the URL identifies the group by gid only.
	 */
	public static String buildUpdateGroupHeadPicUrl(String gid){
		return uploadBaseUrl+"/upload.do?s=updateGroupHeadPic"+"&gid="+gid;
	}

	public static String buildDeletePraiseUrl(String pid,String uid){
		return serviceUrl+"s=deletePraiseForTrends"+"&pid="+pid+"&uid="+uid;
	}

	public static String buildUpdateMemberNicknameUrl(String gid,String uid,String content){
		return serviceUrl+"s=updateMemberNickname"+"&gid="+gid+"&uid="+uid+"&memberNickname="+content;
	}

	public static String buildUpdateGroupBackgroundUrl(String gid){
		return uploadBaseUrl+"/upload.do?s=updateGroupBackground"+"&gid="+gid;
	}

	public static String buildDeleteTrendsCommentUrl(String tid,String uid){
		return serviceUrl+"s=deleteCommentForTrends"+"&cid="+tid+"&uid="+uid;
	}

	/**
	 * Reuses the updateGroupInfo action but sends location and position directly, bypassing the
	 * type switch in buildUpdateGroupInfoUrl.
	 */
	public static String buildUpdateGroupLocationUrl(String gid,String province,String city){
		return serviceUrl+"s=updateGroupInfo"+"&gid="+gid+"&location="+province+"&position="+city;
	}

	public static String buildAllGroupsUrl(String uid){
		return serviceUrl+"s=getAllGroups"+"&uid="+uid;
	}

	public static String buildAddFriendUrl(String uid,String fid){
		return serviceUrl+"s=addFriend"+"&uid="+uid+"&fid="+fid;
	}

	public static String buildDeleteGroupMemberUrl(String gid,String uid,String member){
		return serviceUrl+"s=deleteGroupMember"+"&gid="+gid+"&myself="+uid+"&member="+member;
	}

	public static String buildDeleteGroupUrl(String gid){
		return serviceUrl+"s=deleteGroup"+"&gid="+gid;
	}

	public static String buildDeleteFriendUrl(String uid,String fid){
		return serviceUrl+"s=deleteFriend"+"&uid="+uid+"&fid="+fid;
	}

	public static String buildUpdateActivityHostUrl(String aid,String hostId,String uid){
		return serviceUrl+"s=updateActivityHost"+"&aid="+aid+"&uid="+uid+"&hostId="+hostId;
	}

	public static String buildAllMembersUrl(String gid){
		return serviceUrl+"s=getAllMembers"+"&gid="+gid;
	}

	/**
	 * All member ids travel in the single uids value, so the caller passes them already combined
	 * into one string.
	 */
	public static String buildAddGroupMembersUrl(String gid,String uids){
		return serviceUrl+"s=addGroupMembers"+"&gid="+gid+"&uids="+uids;
	}

	public static String buildGivePointsUrl(String myId, String uid, String points){
		return serviceUrl+"s=givePointsToOthers"+"&fromUid="+myId+"&toUid="+uid+"&pointsNum="+points;
	}

	public static String buildGroupUrl(String gid){
		return serviceUrl+"s=getGroup"+"&gid="+gid;
	}

	/**
	 * code is sent under the key tel.
	 */
	public static String buildUpdateInvitedHistoryUrl(String uid,String code) {
        return serviceUrl+"s=updateInvitedHistory"+"&uid="+uid+"&tel="+code;
    }

	public static String buildJoinActivityUrl(String uid,String aid,String join) {
		return serviceUrl+"s=joinActivity"+"&uid="+uid+"&aid="+aid+"&joinIn="+join;
	}

	public static String buildInvitedHistoryUrl(String uid) {
        return serviceUrl+"s=getInvitedHistory"+"&uid="+uid;
    }
	public static String buildActivityUrl(String aid,String myId) {
		return serviceUrl+"s=getActivity"+"&aid="+aid+"&uid="+myId;
	}

	public static String buildUpdateActivityHeadPicUrl(String aid) {
		return uploadBaseUrl+"/upload.do?s=updateActivityHeadPic"+"&aid="+aid;
	}

	public static String buildDeleteActivityUrl(String aid,String myId) {
		return serviceUrl+"s=deleteActivity"+"&aid="+aid;
	}

	public static String buildActivityAllMembersUrl(String aid) {
		return serviceUrl+"s=getActivityAllMembers"+"&aid="+aid;
	}

	/**
	 * As with group members, every id goes in the one uids value.
	 */
	public static String buildAddActivityMembersUrl(String aid,String uids) {
		return serviceUrl+"s=addActivityMembers"+"&aid="+aid+"&uids="+uids;
	}

	/**
	 * Several picture ids share the single pids value.
	 */
	public static String buildDeleteActivityPicturesUrl(String pids) {
		return serviceUrl+"s=deleteActivityPictures"+"&pids="+pids;
	}

	public static String buildDeleteActivityMemberUrl(String aid,String uid) {
		return serviceUrl+"s=deleteActivityMember"+"&aid="+aid+"&uid="+uid;
	}

	public static String buildUpdateBackgroundUrl(String uid) {
		return uploadBaseUrl+"/upload.do?s=updateBackground"+"&uid="+uid;
	}

	/**
	 * The upload URL names both the activity and the uploading user.
	 */
	public static String buildUploadActivityPicUrl(String aid,String uid) {
		return uploadBaseUrl+"/upload.do?s=uploadActivityPic"+"&aid="+aid+"&uid="+uid;
	}

	public static String buildUserPointsUrl(String tel){
		return serviceUrl + "s=getAmountOfUserPoints"+"&uid="+tel;
	}

	/**
	 * Needs the access_token and openid that the access-token request built by
	 * buildWeChatAccessTokenUrl returns.
	 */
	public static String buildWeChatUserInfoUrl(String access_token, String openid) {
		return weChatApiUrl + "/sns/userinfo?access_token="+access_token+"&openid="+openid;
	}

	/**
	 * Builds the OAuth2 exchange of an authorization code for a token, with grant_type set to
	 * authorization_code. Its reply supplies the values buildWeChatUserInfoUrl needs.
	 */
	public static String buildWeChatAccessTokenUrl(String code) {
		return weChatApiUrl + "/sns/oauth2/access_token?" +
				"appid=YOUR_WECHAT_APP_ID" +
				"&secret=YOUR_WECHAT_APP_SECRET" +
				"&code="+code +
				"&grant_type=authorization_code";
	}

	/**
	 * Both the old and new numbers go in the query so the account is identified by oldTel.
	 */
	public static String buildUpdateTelUrl(String oldTel, String newTel) {
		return serviceUrl + "s=updateTel" + "&oldTel=" + oldTel + "&newTel=" + newTel;
	}

	public static String buildShareGetPointsUrl(String uid) {
		return serviceUrl + "s=shareGetPoints" + "&uid=" + uid;
	}

	/**
	 * uid is sent as hostUid, so the activity is started on behalf of that user as host.
	 */
	public static String buildBeginActivityUrl(String uid, String aid) {
		return serviceUrl + "s=beginActivity" + "&hostUid=" + uid + "&aid=" + aid;
	}

	public static String buildRunningRecordUrl(String rid) {
		return serviceUrl + "s=getRunningRecord" + "&rid=" + rid;
	}

	public static String buildShareActivityUrl(String uid, String aid) {
		return serviceUrl + "s=shareActivity" + "&description=" + uid + "&aid=" + aid;
	}

	/**
	 * The action name here is pointsSummarizing, while the key for the user stays uid.
	 */
	public static String buildPointsSummaryUrl(String uid) {
		return serviceUrl + "s=pointsSummarizing&uid=" + uid;
	}

	/**
	 * ids is sent as rids, so several records can be named in one value, and tel is sent as uid.
	 */
	public static String buildDeleteRunningRecordUrl(String ids, String tel) {
		return serviceUrl + "s=deleteRunningRecord" + "&rids=" + ids + "&uid=" + tel;
	}

	public static String buildPointsSourceUrl(String tel) {
		return serviceUrl + "s=pointsSource&uid=" + tel;
	}

    /**
     * uid is sent as inviterUid for the getDownloadDWZ action.
     */
    public static String buildDownloadDwzUrl(String uid) {
        return serviceUrl + "s=getDownloadDWZ&inviterUid=" + uid;
    }
}
