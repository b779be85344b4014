/*
 * Sets up app-wide services at startup and keeps chat session state in a static ChatHelper.
 * onCreate publishes the instance, binds LocationService through LocationServiceConnection, starts
 * speech, push, strict mode and the image loader, and finally creates a ServiceStateHandler.
 * Callers toggle tracking with sendStartMessage or sendStopMessage, and the handler then calls
 * startLocation or stopLocation. Those two act only after the connection has supplied
 * locationService. The other methods pass straight through to the ChatHelper store, except that
 * getUsers fills its user map from UserDao when that map is empty.
 */
package com.draberex.runninghome.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Message;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draberex.runninghome.R;
import com.draberex.runninghome.chat.ChatHelper;
import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.location.GpsUtils;
import com.draberex.runninghome.service.LocationService;
import com.draberex.runninghome.utils.WeakContextHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RunApplication extends Application {
	private static RunApplication instance;

	public final String PREF_USERNAME = "username";

	public static List<Activity> activities = new ArrayList<Activity>();
	public static Context appContext;
	public static String sessionKey = "";
	public static ChatHelper store = new ChatHelper();

	/**
	 * This field is package-private so that LocationServiceConnection can assign it; it stays null
	 * until the service connects.
	 */
	LocationService locationService;
	public boolean locationActive;
	private WeakContextHandler handler;

	private ServiceConnection serviceConnection = new LocationServiceConnection(this);

	private final int mode = 1;


	@Override
	public void onCreate() {
		super.onCreate();

		// The static references are set first, so appContext is already assigned when store.init2
		// receives it.
		instance = this;
		AppHolder.instance = this;
		appContext = this;
		store.init2(appContext);
		GpsUtils.checkGpsProvider();
		// 绑定服务
		LocationService.bind(this, serviceConnection);

		initSpeech();
		JPushInterface.init(this);
		setStrictMode();

		// The image loader keeps only one cached size per image in memory, names disk files by
		// their MD5 hash, caps the disk cache at 60 files and handles the newest request first.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.diskCacheFileCount(60).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();

		// The handler created next is the one that sendStartMessage and sendStopMessage post to,
		// so those methods depend on onCreate having run.
		ImageLoader.getInstance().init(config);
		// 在此构造Handler，
		handler = new ServiceStateHandler(this, this);

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		AppHolder.instance = null;
		// Android calls onTerminate only in emulated processes, so on a device this unbind and the
		// AppHolder reset do not run.
		unbindService(serviceConnection);
	}

	/**
	 * The speech utility gets a parameter string of the form appid=<app_id
	 * resource>,engine_mode=msc.
	 */
	private void initSpeech() {
		SpeechUtility.createUtility(this,
				new StringBuffer().append(
						"appid=" + getString(R.string.app_id)).append(",")
						.append("engine_mode=msc").toString());
	}

	@TargetApi(9)
	private void setStrictMode() {
		// StrictMode here only logs violations, and the version check skips it below API 9, where
		// the class does not exist.
		if (Build.VERSION.SDK_INT >= 9) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectAll().penaltyLog().build());
		}
	}

	// 开始定位
	final synchronized void startLocation() {
		// Before the service connects, locationService is null and the call does nothing.
		if (locationService != null) {
			locationService.startTracking();
		}
	}

	// 停止定位
	final synchronized void stopLocation() {

		if (locationService != null) {
			locationService.stopTracking();
		}
	}

	public synchronized void sendStartMessage() {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = 0;
		// removeMessages(1) drops any start or stop request still queued, so only the latest
		// toggle is handled; an arg1 of 0 means start and 1 means stop.
		handler.removeMessages(1);
		handler.sendMessage(msg);
	}

	public synchronized void sendStopMessage() {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.arg1 = 1;
		handler.removeMessages(1);
		handler.sendMessage(msg);

	}

	// 调用者传来的是聊天密码（md5），ChatSdkHelper 把它存为 password
	public void saveUsername(String userName) {
		store.setPassword(userName);
	}

	public void saveFriends(Map<String, GroupInfo> friends) {
		store.setGroups(friends);
	}

	public Map<String, GroupInfo> getFriends() {
		return store.getGroups();
	}

	public void saveSessionKey(String key) {
		store.setUsername(key);
	}

	public static void saveCurrentUser(EMUser user) {
		store.setCurrentUser(user);
	}

	public String getSessionKey() {
		return store.getUsername();
	}

	public Map<String, EMUser> getUsers() {
		Map<String, EMUser> users;
		// An empty cache is filled from UserDao and stored, so the database is read only while the
		// stored map is empty.
		if (store.getUsers().isEmpty()) {
			users = new UserDao(getApplicationContext()).loadUsers();
			store.setUsers(users);
		} else {
			users = store.getUsers();
		}
		return users;
	}

	public static RunApplication getInstance() {
		return instance;
	}

	public void saveUsers(Map<String, EMUser> users) {
		store.setUsers(users);
	}

	public void logout(EMCallBack callback) {
		store.logout(callback);
	}

	public static EMUser getSystemUser() {
		// With no current user, a placeholder named item_new_friends with zero unread and type 0
		// is created and stored, so later calls return that same object.
		if (store.getCurrentUser() == null) {
			EMUser systemUser = new EMUser();
			systemUser.setUsername("item_new_friends");
			systemUser.setNick("申请与通知");
			systemUser.setUnreadCount(0);
			systemUser.setType(0);
			systemUser.setHeader("");
			store.setCurrentUser(systemUser);
			return systemUser;
		} else {
			return store.getCurrentUser();
		}
	}

}
