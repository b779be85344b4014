/*
 * Wraps a logout callback: on success it clears the helper's cached users, groups and stored
 * contacts, then notifies the wrapped callback, while errors and progress pass straight through; a
 * null wrapped callback is allowed.
 */
package com.draberex.runninghome.chat;

import com.easemob.EMCallBack;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.entity.GroupInfo;

import java.util.Map;

class ChatLogoutCallback implements EMCallBack {

	final ChatHelper helper;
	private final EMCallBack callback;

	ChatLogoutCallback(ChatHelper mHelper, EMCallBack logoutCallBack) {
		helper = mHelper;
		callback = logoutCallBack;
	}

	@Override
	public void onError(int code, String message) {
		if (callback != null) {
			callback.onError(code, message);
		}
	}

	@Override
	public void onProgress(int progress, String status) {

		if (callback != null) {
			callback.onProgress(progress, status);
		}
	}

	@Override
	public void onSuccess() {
		// Clearing happens before the wrapped callback runs, so its success handler sees an
		// emptied helper.
		helper.setUsers((Map<String, EMUser>) null);
		helper.setGroups((Map<String, GroupInfo>) null);
		helper.getDataSource().clearContacts();
		if (callback != null) {
			callback.onSuccess();
		}
	}

}
