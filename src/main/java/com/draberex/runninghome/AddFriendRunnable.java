/*
 * Sends a friend request off the UI thread. It builds a JSON payload from the session user's id,
 * nickname, gender, user number and avatar URL plus a fixed reason text, and passes it with the
 * target id to EMContactManager.addContact. It then posts message 1 to the adapter's handler. The
 * adapter's dialog is dismissed in finally, whether the call returned or threw.
 */
package com.draberex.runninghome;

import android.os.Message;

import com.easemob.chat.EMContactManager;

import org.json.JSONObject;

class AddFriendRunnable implements Runnable {

	final ContactListAdapter adapter;
	/**
	 * Holds the hashed friend id that sendRequest computes, not a web address.
	 */
	private final String url;
	
	AddFriendRunnable(ContactListAdapter adapter,String url){
		this.adapter = adapter;
		this.url = url;
	}
	
	@Override
	public void run() {
		try {
			JSONObject json = new JSONObject();
			json.put("runuid", adapter.session.getUserInfo().get("id"));
			json.put("reason", "加个好友吧！");
			json.put("nickname", adapter.session.getUserInfo().get("nickname"));
			json.put("gender", adapter.session.getUserInfo().get("gender"));
			json.put("userNumber", adapter.session.getUserInfo().get("usernumber"));
			json.put("headurl", adapter.session.getUserInfo().get("headurl"));
			EMContactManager.getInstance().addContact(url, json.toString());
			Message msg = new Message();
			msg.what = 1;
			// Reached only if addContact did not throw, so the confirmation appears only after a
			// request went out.
			adapter.handler.sendMessage(msg);
		} catch (Exception e) {
			e.getStackTrace();
		} finally {
			adapter.dialog.dismiss();
		}
	}
}
