/*
 * Builds a JSON join application and submits it to the chat SDK for hxGroupId. The JSON holds the
 * session user's id, nickname, gender, number and head URL, plus the activity's group name, group
 * id and the reason. Success and failure are handed to runnables posted with runOnUiThread, which
 * dismiss the dialog and toast on the UI thread.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

class GroupJoinRequestRunnable implements Runnable {
	final GroupInfoActivity activity;
	private final String reason;
	private final ProgressDialog dialog;
	private final String groupName;
	private final String errorPrefix;

	GroupJoinRequestRunnable(GroupInfoActivity activity, String reason, ProgressDialog dialog, String groupName,
			String errorPrefix) {
		this.activity = activity;
		this.reason = reason;
		this.dialog = dialog;
		this.groupName = groupName;
		this.errorPrefix = errorPrefix;
	}

	@Override
	public void run() {
		try {
			JSONObject jsonObj = new JSONObject();
			// With org.json, putting a null value removes the key, so a user-map entry that is
			// missing is left out of the JSON.
			jsonObj.put("runuid", this.activity.userSession.getUserMap().get("id"));
			jsonObj.put("nickname", this.activity.userSession.getUserMap().get("nickname"));
			jsonObj.put("gender", this.activity.userSession.getUserMap().get("gender"));
			jsonObj.put("userNumber", this.activity.userSession.getUserMap().get("usernumber"));
			jsonObj.put("headurl", this.activity.userSession.getUserMap().get("headurl"));
			// The JSON takes the activity's groupName. The constructor's groupName is only the
			// text shown on success.
			jsonObj.put("groupname", this.activity.groupName);
			// The key is spelled "grouid" and the receiving side reads that exact key.
			jsonObj.put("grouid", this.activity.groupId);
			jsonObj.put("reason", this.reason);
			EMChatManager.getInstance().applyJoinToGroup(this.activity.hxGroupId, jsonObj.toString());
			this.activity.runOnUiThread(new GroupJoinSuccessRunnable(this, this.dialog, this.groupName));
		} catch (EaseMobException e) {
			e.printStackTrace();
			this.activity.runOnUiThread(new GroupJoinFailRunnable(this, this.dialog, this.errorPrefix, e));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
