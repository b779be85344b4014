/*
 * Chat SDK helper for the app. It supplies ChatDataSource as its model, DefaultChatOptions as its
 * options and DefaultNotificationProvider for notifications, and it registers a ChatEventListener
 * whenever the connection listener is registered. Users and groups are cached in fields and loaded
 * from the data source on first access once a username exists. ChatLogoutCallback clears the user
 * cache after logout, so the next getUsers reloads it. The helper also keeps a newest-first list
 * of activities and the BitmapUtils instance that FriendRequestReceiver replaces.
 */
package com.draberex.runninghome.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;
import com.easemob.util.HanziToPinyin.Token;
import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.MainActivityNew;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.sdkhelper.BaseDataProvider;
import com.draberex.runninghome.sdkhelper.ChatSdkHelper;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatHelper extends ChatSdkHelper {
	protected EMEventListener eventListener = null;
	private Map<String, EMUser> users;
	private Map<String, GroupInfo> groups;
	private EMUser currentUser;
	private List<Activity> activities = new ArrayList<Activity>();

	BitmapUtils bitmapUtils;

	/**
	 * Sets the contact's sort key from the nick if it is non-empty, otherwise from the display
	 * name. The key item_new_friends gets an empty sort key and a leading digit gives #. Otherwise
	 * the key is the uppercased first letter of the first character's pinyin, or # when that
	 * letter is outside a to z. For example, the display name 8Run yields #.
	 */
	public static void assignSortLetter(String key, EMUser message) {
		String hx = "";
		if (!StringUtils.isEmpty(message.getNick())) {
			hx = message.getNick();
		} else {
			hx = message.getDisplayName();
		}
		if (key.equals("item_new_friends")) {
			message.setSortKey("");
		} else if (Character.isDigit(hx.charAt(0))) {
			message.setSortKey("#");
		} else {
			message.setSortKey(((Token) HanziToPinyin.getInstance()
					.get(hx.substring(0, 1)).get(0)).target
					.substring(0, 1).toUpperCase());
			char bb = message.getSortKey().toLowerCase().charAt(0);
			if (!(bb >= 'a' && bb <= 'z')) {
				message.setSortKey("#");
			}

		}

	}

	@Override
	protected void initOptions() {
		super.initOptions();
	}

	public void addActivity(Activity activity) {
		// Duplicates are ignored and new activities go to index 0, so the list runs newest first.
		if (!activities.contains(activity)) {
			activities.add(0, activity);
		}
	}

	public void setCurrentUser(EMUser current_user) {
		currentUser = current_user;
	}

	public void setGroups(Map<String, GroupInfo> friends) {
		groups = friends;
	}

	@Override
	protected NotificationProvider getUserProvider() {
		return new DefaultNotificationProvider(this);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void setUsers(Map<String, EMUser> friends) {
		users = friends;
	}

	public EMUser getCurrentUser() {
		return currentUser;
	}

	@Override
	protected void onConflict() {
		Intent intent2 = new Intent(context, MainActivityNew.class);
		// The new-task flag lets the activity start from a context that may not be an Activity,
		// and the conflict extra tells MainActivityNew why it was opened.
		intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent2.putExtra("conflict", true);
		Toast.makeText(context, "呵呵呵呵", Toast.LENGTH_LONG).show();
		context.startActivity(intent2);
	}

	@Override
	protected void registerConnectionListener() {
		super.registerConnectionListener();
		IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance()
				.getIncomingCallBroadcastAction());
		registerEventListener2();
	}

	protected void registerEventListener2() {
		// Each call creates and registers a fresh listener, and the field keeps only the latest
		// one.
		eventListener = new ChatEventListener(this);
		EMChatManager.getInstance().registerEventListener(eventListener);
	}

	@Override
	protected BaseDataProvider createModel() {
		return new ChatDataSource(context);
	}

	@Override
	public ChatOptions createOptions() {
		return new DefaultChatOptions(this);
	}

	public ChatDataSource getDataSource() {
		// The cast holds because createModel returns a ChatDataSource.
		return (ChatDataSource) this.model;
	}

	@Override
	public BaseDataProvider getModel() {
		return getDataSource();
	}

	@Override
	public void logout(final EMCallBack callback) {
		super.logout(new ChatLogoutCallback(this, callback));
	}

	public Map<String, EMUser> getUsers() {
		// Without a logged-in username the cached value is returned as it is, possibly null, and
		// nothing is loaded.
		if (getUsername() == null) {
			return users;
		}
		if (users == null) {
			ChatDataSource model = getDataSource();
			users = model.loadUsers();
		}
		return users;
	}

	public Map<String, GroupInfo> getGroups() {
		// Same rule as getUsers: groups are loaded from the database only once a username exists
		// and the cache is empty.
		if (getUsername() == null) {
			return groups;
		}
		if (groups == null) {
			ChatDataSource model = getDataSource();
			groups = model.loadGroups();
		}
		return groups;
	}
}
