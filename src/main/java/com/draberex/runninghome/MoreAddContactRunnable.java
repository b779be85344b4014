/*
 * Sends a contact request to activity.friendUsername with a JSON reason built from the session's
 * user fields. Whether addContact succeeds or throws, the outcome is posted to the UI thread as a
 * success or failure runnable, which closes the wait dialog.
 */
package com.draberex.runninghome;

import com.easemob.chat.EMContactManager;

import org.json.JSONObject;

/**
 * Sends a contact request carrying the user's own profile as a JSON reason; results go to the UI
 * thread.
 */
class MoreAddContactRunnable implements Runnable {
	
	final MoreActivity activity;
	
	MoreAddContactRunnable(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			JSONObject jsonobj = new JSONObject();
			
			// Each field is read again from getUserInfo; a missing value puts nothing under that
			// key.
			jsonobj.put("runuid", activity.userPrefs.getUserInfo().get("id"));
			jsonobj.put("reason", "加个好友吧！");
			jsonobj.put("nickname", activity.userPrefs.getUserInfo().get("nickname"));
			jsonobj.put("gender", activity.userPrefs.getUserInfo().get("gender"));
			jsonobj.put("userNumber", activity.userPrefs.getUserInfo().get("usernumber"));
			jsonobj.put("headurl", activity.userPrefs.getUserInfo().get("headurl"));
			
			// The reason string carries the fields above as one JSON object, e.g.
			// {"runuid":…,"reason":…,"nickname":…}.
			EMContactManager.getInstance().addContact(activity.friendUsername, jsonobj.toString());
			activity.runOnUiThread(new MoreAddContactSuccessRunnable(this));
		} catch (Exception e) {
			// Any exception, from building the JSON or from addContact, ends up here with the same
			// toast path.
			activity.runOnUiThread(new MoreAddContactFailureRunnable(this, e));
		}
	}
}
