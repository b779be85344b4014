/*
 * Reads and writes two SharedPreferences files through the Context given at construction, and
 * every setter commits at once. Profile text fields are stored as strings, region ids as ints, and
 * getUserInfo lays the stored values over defaults. The settings file holds booleans, string
 * choices and one mute flag per group.
 */
package com.draberex.runninghome.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's stored profile (file "userinfo", cleared at logout) and the app's settings
 * and flags (file "usersettings"). Where callers name one value in two ways, both names read and
 * write the same key. Preferences are opened on each call, so a session may be made before its
 * Activity is attached.
 */
public class UserSession {
	/**
	 * saveUser pairs its string arguments with these keys by position, so this array and the
	 * values array there must keep the same order and length.
	 */
	private static final String[] TEXT_KEYS = { "isLogin", "id", "nickname", "usernumber", "tel", "pwd",
			"headurl", "sign", "age", "lvl", "licheng", "points", "gender", "weight", "height", "detailaddr" };
	/**
	 * These are stored as ints and read 0 by default in getUserInfo.
	 */
	private static final String[] REGION_KEYS = { "province", "city", "county" };
	private final Context context;

	public UserSession(Context context) {
		this.context = context;
	}

	private SharedPreferences user() {
		return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	private SharedPreferences settings() {
		return context.getSharedPreferences("usersettings", Context.MODE_PRIVATE);
	}

	private void setFlag(String key, boolean value) {
		settings().edit().putBoolean(key, value).commit();
	}

	private void setSetting(String key, String value) {
		settings().edit().putString(key, value).commit();
	}

	/** Stores the profile from a login reply; isLogin is "success" once logged in. */
	public boolean saveUser(String isLogin, String id, String nickname, String usernumber, String tel,
			String pwd, String headurl, String sign, String age, String lvl, String licheng, String points,
			String gender, String weight, String height, int province, int city, int county, String detailaddr) {
		// All fields go into one editor and a single commit, whose result is returned. detailaddr
		// comes last in the values array to match TEXT_KEYS, even though it is the last argument
		// after the region ids.
		SharedPreferences.Editor e = user().edit();
		String[] values = { isLogin, id, nickname, usernumber, tel, pwd, headurl, sign, age, lvl, licheng,
				points, gender, weight, height, detailaddr };
		for (int i = 0; i < TEXT_KEYS.length; i++)
			e.putString(TEXT_KEYS[i], values[i]);
		return e.putInt("province", province).putInt("city", city).putInt("county", county).commit();
	}

	public boolean saveLoginInfo(String isLogin, String id, String nickname, String usernumber, String tel,
			String pwd, String headurl, String sign, String age, String lvl, String licheng, String points,
			String gender, String weight, String height, int province, int city, int county, String detailaddr) {
		return saveUser(isLogin, id, nickname, usernumber, tel, pwd, headurl, sign, age, lvl, licheng, points,
				gender, weight, height, province, city, county, detailaddr);
	}

	/**
	 * The stored profile: the keys of saveUser (province, city and county as Integer) plus any
	 * field saved since; a key never written reads "" (0 for the region ids).
	 */
	public Map<String, Object> getUserInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		for (String key : TEXT_KEYS)
			map.put(key, "");
		for (String key : REGION_KEYS)
			map.put(key, 0);
		// putAll runs last, so stored values replace the defaults. After clearUser, every key
		// reads its default again.
		map.putAll(user().getAll());
		return map;
	}

	public Map<String, Object> getAll() {
		return getUserInfo();
	}

	public Map<String, Object> getUserMap() {
		return getUserInfo();
	}

	public Map<String, Object> getValues() {
		return getUserInfo();
	}

	public Map<String, Object> getLoginUser() {
		return getUserInfo();
	}

	public boolean isLoggedIn() {
		// Only the exact string "success" counts; a missing key or any other value means logged
		// out.
		return "success".equals(user().getString("isLogin", ""));
	}

	/** Saves one profile field under its server name (nickname, sign, age, gender...). */
	public void saveField(String field, String value) {
		// Any key name is accepted, so a misspelt field creates a new entry, and getUserInfo will
		// return it too.
		user().edit().putString(field, value).commit();
	}

	public void saveAddress(int province, int city, int county, String detailaddr) {
		user().edit().putInt("province", province).putInt("city", city).putInt("county", county)
				.putString("detailaddr", detailaddr).commit();
	}

	public void setTel(String tel) {
		saveField("tel", tel);
	}

	public void setHeadUrl(String headurl) {
		saveField("headurl", headurl);
	}

	public void setBackground(String path) {
		saveField("background", path);
	}

	public void updatePoints(int points) {
		// Points are stored as text, so 120 becomes "120", the same type saveUser writes.
		saveField("points", String.valueOf(points));
	}

	/** Invisible to nearby users (the server's "invisible"); the settings switch reads it as sync. */
	public void setInvisible(boolean invisible) {
		user().edit().putBoolean("invisible", invisible).commit();
	}

	/**
	 * The flag lives in the profile file, so clearUser resets it to false.
	 */
	public boolean isSyncEnabled() {
		return user().getBoolean("invisible", false);
	}

	public void setSyncEnabled(Boolean invisible) {
		setInvisible(invisible);
	}

	public void clearUser() {
		// Removes every profile key, including background and invisible, and leaves the settings
		// file untouched.
		user().edit().clear().commit();
	}

	public void clearUserInfo() {
		clearUser();
	}

	public void clearLoginState() {
		// Keeps the rest of the profile: getUserInfo still returns it while isLoggedIn reads
		// false.
		user().edit().remove("isLogin").commit();
	}

	public void setFirstRun(boolean firstRun) {
		setFlag("firstrun", firstRun);
	}

	public boolean isFirstLaunch() {
		// True until setFirstRun(false) is stored.
		return settings().getBoolean("firstrun", true);
	}

	/** The speaker switch, which also turns the spoken run prompts on and off. */
	public boolean isSpeakerEnabled() {
		// The key name matches SdkSettings but lives in the "usersettings" file, so the two
		// switches are stored separately.
		return settings().getBoolean("speaker", true);
	}

	public boolean isSpeechEnabled() {
		return isSpeakerEnabled();
	}

	public void setSpeakerEnabled(boolean enabled) {
		setFlag("speaker", enabled);
	}

	public boolean isNotifyEnabled() {
		return settings().getBoolean("notify", true);
	}

	public void setNotifyEnabled(boolean enabled) {
		setFlag("notify", enabled);
	}

	public boolean isNoticeSoundEnabled() {
		return settings().getBoolean("noticesound", true);
	}

	public void setNoticeSoundEnabled(boolean enabled) {
		setFlag("noticesound", enabled);
	}

	public boolean isNoticeVibrateEnabled() {
		return settings().getBoolean("noticevibrate", true);
	}

	public void setNoticeVibrateEnabled(boolean enabled) {
		setFlag("noticevibrate", enabled);
	}

	/** SMS notification. */
	public boolean isMessageEnabled() {
		// Off by default, unlike the other notice switches.
		return settings().getBoolean("sms", false);
	}

	public void setMessageEnabled(boolean enabled) {
		setFlag("sms", enabled);
	}

	/** Chat cache time in seconds, one of the picker's values (5, 10, 15). */
	public String getCacheTime() {
		// Stored as text, not as a number; "5" is returned while unset.
		return settings().getString("cachetime", "5");
	}

	public void setCacheTime(String seconds) {
		setSetting("cachetime", seconds);
	}

	/** Seconds counted down before a run starts. */
	public String getCountdownValue() {
		return settings().getString("countdown", "3");
	}

	/** 0 normal map, 1 satellite. */
	public int getMapType() {
		return settings().getInt("maptype", 0);
	}

	public void setMapTypeIndex(int type) {
		settings().edit().putInt("maptype", type).commit();
	}

	/** Auto-pause of the run record (written by the main screen's auto-pause checkbox). */
	public boolean isAutoPauseEnabled() {
		return settings().getBoolean("autopause", false);
	}

	public void setAutoLogin(boolean enabled) {
		setFlag("autopause", enabled);
	}

	/**
	 * The three stat slots of the run screen, each "nodata" or the index of the figure shown; the
	 * lock screen reads the same slots as metrics.
	 */
	public String getFirstItem() {
		// Each slot has its own key, item1 to item3, and reads "nodata" until its setter stores an
		// index.
		return settings().getString("item1", "nodata");
	}

	public String getSecondItem() {
		return settings().getString("item2", "nodata");
	}

	public String getThirdItem() {
		return settings().getString("item3", "nodata");
	}

	public void setItemIndex1(String index) {
		setSetting("item1", index);
	}

	public void setItemIndex2(String index) {
		setSetting("item2", index);
	}

	public void setItemIndex3(String index) {
		setSetting("item3", index);
	}

	/**
	 * The metric getters are aliases of the item getters and read the same keys.
	 */
	public String getFirstMetric() {
		return getFirstItem();
	}

	public String getSecondMetric() {
		return getSecondItem();
	}

	public String getThirdMetric() {
		return getThirdItem();
	}

	public boolean isGroupMuted(String groupId) {
		// One flag per group under "mute_" + id, so group 42 uses "mute_42". A group reads unmuted
		// until a flag is set.
		return settings().getBoolean("mute_" + groupId, false);
	}

	public void setGroupMuted(boolean muted, String groupId) {
		// The flag comes before the group id in the argument order.
		setFlag("mute_" + groupId, muted);
	}
}
