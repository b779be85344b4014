/*
 * Builds a user profile from server JSON and turns numeric region ids into a readable address.
 * loadRegions reads a region tree from an asset file into one flat map from id to name, and
 * fromJson calls it on every parse. fromJson then copies the profile fields with optString,
 * unpacks the avatar URL from nested JSON and builds a LocationInfo from the position keys.
 * Finally it joins the province, city and county names into address. The remaining methods are
 * plain accessors over mutable fields.
 */
package com.draberex.runninghome.entity;

import android.content.Context;

import com.draberex.runninghome.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
	
	private String  uid;	//用户ID
	private String  nickname;	//昵称
	private String  sign;	//签名
	private String  level;	//等级
	private String  tel;	//手机号
	private String  email;	//电子邮箱
	/**
	 * addr comes straight from the addr key and is separate from address, which fromJson builds
	 * from region ids.
	 */
	private String  addr;	//地址
	private String  gender;	//性别
	private String  age;	//年龄
	private String  height;	//身高
	private String  weight;	//体重
	private String  interest;	//兴趣爱好
	private String  address;	//省市区拼接的所在地区
	private String  mileage;	//跑步里程
	private String  points;		//积分余额
	private String  regTime;	//注册时间
	private String  birthYear;		//出生年份
	private String  birthMonth;	//出生月份
	private String  birthDay;	//出生日
	private String  avatarUrl;			//头像url	
	private String  dailyRunning;	//今日跑步	
	private String  marathonScore;		//马拉松得分
	/**
	 * Null until fromJson or setPosition sets it. fromJson always sets a LocationInfo, even when
	 * the position keys are absent.
	 */
	private LocationInfo position = null;
	/**
	 * fromJson always sets this to null, so a parsed profile never carries extra info.
	 */
	private ExtraInfo  extraInfo = null;
	private String  userNumber;		//用户编号
	private String  invisible;
	
    /**
     * Expects an object whose province value is an array of name, id and city entries. Each city
     * value may be one object or an array, and each city's county may be one object, an array or
     * absent. Every name goes into the same map keyed by its id, so ids must be unique across all
     * three levels or a later entry overwrites an earlier one. Example: province 11 "A" with one
     * city 1101 "B" and counties 110101 "C" and 110102 "D" yields four entries.
     */
    public static Map<Integer, String> loadRegions(Context context,
    		String file_name) {
    	String lines = "";
    	Map<Integer, String> provinces = new HashMap<Integer, String>();
    	try {
    		BufferedReader textReader = new BufferedReader(
    				new InputStreamReader(context.getResources().getAssets()
    						.open(file_name)));
    		String temp = null;
    		// Lines are concatenated without separators, which is harmless for JSON but joins text
    		// split across lines. If opening or reading fails, the error is only printed, and
    		// whatever was read so far, possibly an empty string, is parsed next.
    		while ((temp = textReader.readLine()) != null) {
    			lines += temp;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    	try {
    		// One catch covers the whole loop. The map keeps the entries added before a failing
    		// one, the rest are skipped, and an unreadable file gives an empty map.
    		JSONObject json = new JSONObject(lines);
    		JSONArray provinceStr = new JSONArray(json.optString("province"));
    		for (int i = 0; i < provinceStr.length(); i++) {
    			JSONObject obj = provinceStr.getJSONObject(i);
    			String name = obj.optString("name");
    			// optInt gives 0 when id is missing or not a number, so such entries all land on
    			// key 0 and overwrite each other.
    			int id = obj.optInt("id");
    			String citysStr = obj.optString("city");
    			provinces.put(id, name);
    			// A value starting with "[" is read as a list of cities; any other value takes the
    			// single-object branch below.
    			if (citysStr.startsWith("[")) {
    				JSONArray cityArray = new JSONArray(citysStr);
    				for (int j = 0; j < cityArray.length(); j++) {
    					JSONObject cityObj = cityArray.getJSONObject(j);
    					String cityName = cityObj.optString("name");
    					int cityId = cityObj.optInt("id");
    					String countysStr = cityObj.optString("county");
    					provinces.put(cityId, cityName);
    					// A city without counties is not an error; the loop moves on to the next
    					// city.
    					if (StringUtils.isEmpty(countysStr)) {
    						continue;
    					}
    					if (countysStr.startsWith("[")) {
    						JSONArray countyArray = new JSONArray(countysStr);
    						for (int k = 0; k < countyArray.length(); k++) {
    							JSONObject countyObj = countyArray
    									.getJSONObject(k);
    							String countyName = countyObj.optString("name");
    							int countyId = countyObj.optInt("id");
    							provinces.put(countyId, countyName);
    						}

    					} else {
    						JSONObject countyObj = new JSONObject(countysStr);
    						String countyName = countyObj.optString("name");
    						int countyId = countyObj.optInt("id");
    						provinces.put(countyId, countyName);

    					}
    				}
    			} else {
    				// A missing city key gives an empty string here, which new JSONObject rejects,
    				// stopping the load for this and every later province.
    				JSONObject cityObj = new JSONObject(citysStr);
    				String cityName = cityObj.optString("name");
    				int cityId = cityObj.optInt("id");
    				String countysStr = cityObj.optString("county");
    				provinces.put(cityId, cityName);
    				if (StringUtils.isEmpty(countysStr)) {
    					continue;
    				}
    				if (countysStr.startsWith("[")) {
    					JSONArray countyArray = new JSONArray(countysStr);
    					for (int k = 0; k < countyArray.length(); k++) {
    						JSONObject countyObj = countyArray
    								.getJSONObject(k);
    						String countyName = countyObj.optString("name");
    						int countyId = countyObj.optInt("id");
    						provinces.put(countyId, countyName);
    					}

    				} else {
    					JSONObject countyObj = new JSONObject(countysStr);
    					String countyName = countyObj.optString("name");
    					int countyId = countyObj.optInt("id");
    					provinces.put(countyId, countyName);
    				}
    			}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	return provinces;
    }

    /**
     * Reads and parses region.js from the assets on every call, so each profile parse repeats the
     * full region load. A malformed jsonStr throws JSONException.
     */
    public static UserProfile fromJson(String jsonStr, Context context) throws JSONException {
    	String prov = "";
		String city = "";
		String dis = "";
		Map< Integer, String > regions = new HashMap< Integer, String >();
		regions=loadRegions(context, "region.js");
    	JSONObject jsonObject = new JSONObject(jsonStr);
    	UserProfile profile = new UserProfile();
    	profile.setUid(jsonObject.optString("uid"));
    	profile.setUserNumber(jsonObject.optString("userNumber"));
    	profile.setNickname(jsonObject.optString("nickname"));
    	profile.setSign(jsonObject.optString("sign"));
    	profile.setLevel(jsonObject.optString("lvl"));
    	profile.setTel(jsonObject.optString("tel"));
    	profile.setEmail(jsonObject.optString("email"));
    	profile.setAddr(jsonObject.optString("addr"));
    	profile.setGender(jsonObject.optString("gender"));
    	profile.setAge(jsonObject.optString("age"));
    	profile.setHeight(jsonObject.optString("height"));
    	profile.setWeight(jsonObject.optString("weight"));
    	profile.setInterest(jsonObject.optString("interest"));
    	profile.setMileage(jsonObject.optString("mileage"));
    	profile.setPoints(jsonObject.optString("points"));
    	profile.setRegTime(jsonObject.optString("regtime"));
    	
    	profile.setBirthYear(jsonObject.optString("birYear"));
    	profile.setBirthMonth(jsonObject.optString("birMon"));
    	profile.setBirthDay(jsonObject.optString("birDate"));
    	// headPicture holds a nested JSON string. The literal "null", which is what optString
    	// returns for a JSON null, and an empty or missing value give an empty avatar URL. Any
    	// other value is parsed as an object and its picAddr kept.
    	String headPictureStr = jsonObject.optString("headPicture", "");
    	if(headPictureStr.equals("null") || StringUtils.isEmpty(headPictureStr)) {
    		profile.setAvatarUrl("");
    		
    	} else {
    		JSONObject headPictureJson = new JSONObject(headPictureStr);
    		profile.setAvatarUrl(headPictureJson.optString("picAddr"));
    	}
    	profile.setDailyRunning(jsonObject.optString("theDailyRunning"));
    	profile.setMarathonScore(jsonObject.optString("marathonScore"));
    	profile.setInvisible(jsonObject.optString("invisible"));
    	profile.setDailyRunning(jsonObject.optString("theDailyRunning"));
    	profile.setMarathonScore(jsonObject.optString("marathonScore"));
    	profile.setInvisible(jsonObject.optString("invisible"));
    	// The LocationInfo constructor takes time, longitude and latitude in that order, and the
    	// keys are passed to match. Absent keys give empty strings, not a null position.
    	profile.setPosition(new LocationInfo(jsonObject.optString("posTime"), jsonObject.optString("longitude"), jsonObject.optString("latitude")));
    	profile.setExtraInfo(null);	
    	// optInt yields 0 for a missing or non-numeric id, and the lookup then uses key 0.
    	int provID = jsonObject.optInt("province");
		int cityID = jsonObject.optInt("city");
		int disID = jsonObject.optInt("county");
		// Each part is replaced only when the map's name for its id passes the StringUtils.isEmpty
		// check; otherwise it keeps its empty default.
		if (!StringUtils.isEmpty(regions.get(provID))) {
			prov = regions.get(provID);
		}
		if (!StringUtils.isEmpty(regions.get(cityID))) {
			city = regions.get(cityID);
		}
		if (!StringUtils.isEmpty(regions.get(disID))) {
			dis = regions.get(disID);
		}
		// Names are joined without separators: province "A", city "B" and a county id with no name
		// give "AB".
		profile.setAddress(prov + city + dis);
    	return profile;
    }
    
    public String getUserNumber() {
		return userNumber;
	}
    
	public void setPosition(LocationInfo position) {
		this.position = position;
	}
	
	public void setExtraInfo(ExtraInfo extraInfo) {
		this.extraInfo = extraInfo;
	}
	
	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}


	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(String birthYear) {
		this.birthYear = birthYear;
	}

	public String getBirthMonth() {
		return birthMonth;
	}

	public void setBirthMonth(String birthMonth) {
		this.birthMonth = birthMonth;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getDailyRunning() {
		return dailyRunning;
	}

	public void setDailyRunning(String dailyRunning) {
		this.dailyRunning = dailyRunning;
	}

	public String getMarathonScore() {
		return marathonScore;
	}

	public void setMarathonScore(String marathonScore) {
		this.marathonScore = marathonScore;
	}

	public String getInvisible() {
		return invisible;
	}

	public void setInvisible(String invisible) {
		this.invisible = invisible;
	}

	/**
	 * Returns the stored LocationInfo itself, so changes made through it affect this profile.
	 */
	public LocationInfo getPosition() {
		return position;
	}

}
