/*
 * Sends a contact request to map.targetUserId with the current user's profile as the JSON reason,
 * then posts AddFriendSuccessRunnable or AddFriendFailRunnable to the map's UI thread.
 */
package com.draberex.runninghome;

import com.easemob.chat.EMContactManager;

import org.json.JSONObject;

/**
 * “添加好友”的线程。
 *
 */
class NearByMapAddFriendRunnable implements Runnable {
	final NearByMap map;
	NearByMapAddFriendRunnable(NearByMap map) {
		this.map = map;
	}
	@Override
	public void run() {
		// The current user's profile fields are sent as the JSON reason string of addContact. Any
		// exception goes to AddFriendFailRunnable. Both outcomes post to the UI thread.
		try {
			JSONObject jsonObject2=new JSONObject();  
			// Each field is read from getUserInfo again; a missing value puts nothing under that
			// key.
			jsonObject2.put("runuid", map.sessionManager.getUserInfo().get("id"));
			jsonObject2.put("reason", "加个好友吧！");
			jsonObject2.put("nickname", map.sessionManager.getUserInfo().get("nickname"));
			jsonObject2.put("gender", map.sessionManager.getUserInfo().get("gender"));
			jsonObject2.put("userNumber", map.sessionManager.getUserInfo().get("usernumber"));
			jsonObject2.put("headurl", map.sessionManager.getUserInfo().get("headurl"));
			EMContactManager.getInstance().addContact(map.targetUserId,
					jsonObject2.toString());
			map.runOnUiThread(new AddFriendSuccessRunnable(this));
		} catch (Exception e) {
			final Exception error = e;
			// The caught exception is handed to the failure runnable for display.
			map.runOnUiThread(new AddFriendFailRunnable(this,error));
		}
	}
}
