/*
 * Reloads the activity's member list when a message with what equal to 1 arrives; it ignores all
 * other message codes.
 */
package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;

class ActiveMemberHandler extends Handler {
	final ActiveMemberActivity activity;

	ActiveMemberHandler(ActiveMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 1) {
			activity.loadMembers();
		}
	}
}
