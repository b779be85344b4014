/*
 * On click, deletes the stored invite message for the activity's username and finishes the
 * activity. If an exception is thrown, its stack trace is printed and the activity is not
 * finished.
 */
package com.draberex.runninghome.emactivity;

import android.view.View;

import com.draberex.runninghome.database.InviteMessageDao;

class NewFriendsAcceptListener implements View.OnClickListener {

	final NewFriendsMsgActivity activity;

	NewFriendsAcceptListener(NewFriendsMsgActivity homeActivityIn) {
		this.activity = homeActivityIn;
	}

	@Override
	public void onClick(View v) {
		try {
			new InviteMessageDao(this.activity).deleteMessage(this.activity.username);
			this.activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
