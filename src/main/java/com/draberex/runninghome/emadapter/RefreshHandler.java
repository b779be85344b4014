/*
 * Carries out two requests for the adapter on the looper thread this handler was built on. One
 * refreshes the adapter's message snapshot from the conversation; the other scrolls to the last
 * row of that snapshot.
 */
package com.draberex.runninghome.emadapter;

import android.os.Handler;
import android.os.Message;

import com.easemob.chat.EMMessage;
import com.draberex.runninghome.ChatActivity;

/**
 * what 0: takes the conversation's messages again and redraws the list; what 1: scrolls the chat
 * to its last message.
 */
class RefreshHandler extends Handler {
	final MessageAdapter outer;

	RefreshHandler(MessageAdapter roote) {
		this.outer = roote;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 1 casts the activity to ChatActivity, so this handler must serve only the chat
		// screen. A null or empty snapshot skips the scroll.
		if (msg.what == 0) {
			outer.pendingMessages = outer.conversation.getAllMessages().toArray(new EMMessage[0]);
			outer.notifyDataSetChanged();
		} else if (msg.what == 1 && outer.pendingMessages != null && outer.pendingMessages.length > 0) {
			((ChatActivity) outer.activity).getMessageList().setSelection(outer.pendingMessages.length - 1);
		}
	}
}
