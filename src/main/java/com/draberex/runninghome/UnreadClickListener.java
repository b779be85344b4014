/*
 * Marks one conversation as read from the long-press menu. It resets the unread count of the entry
 * at position in the friend list (mode 0) or stranger list (mode 1), redraws that adapter, and
 * closes the dialog. The dialog also closes for any other mode.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

import com.easemob.chat.EMConversation;

class UnreadClickListener implements View.OnClickListener {
	
	final MessageListFrag frag;
	private final int mode;
	private final int position;
	private final Dialog dialog;
	
	UnreadClickListener(MessageListFrag frag, int mode, int position, Dialog dialog) {
		super();
		this.frag = frag;
		this.mode = mode;
		this.position = position;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (mode == 0) {
			((EMConversation) frag.recentConversations.get(position)).resetUnreadMsgCount();
			frag.friendAdapter.notifyDataSetChanged();
		} else if (mode == 1) {
			frag.strangerConversations.get(position).resetUnreadMsgCount();
			frag.strangerAdapter.notifyDataSetChanged();
		}
		dialog.dismiss();
	}
}
