/*
 * A click handler that finishes NewFriendsMsgActivity and does nothing else.
 */
package com.draberex.runninghome.emactivity;

import android.view.View;

class NewFriendsBackListener implements View.OnClickListener{

	final NewFriendsMsgActivity activity;

	NewFriendsBackListener(NewFriendsMsgActivity homeActivityIn) {
		this.activity = homeActivityIn;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
