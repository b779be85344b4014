/*
 * Deletes one conversation from the long-press menu. It clears the chat history for that user name
 * in EMChatManager, removes the entry from the fragment's friend list (mode 0) or stranger list
 * (mode 1), and redraws the matching adapter. It then closes the dialog and posts a MessageHolder
 * built with null on the default EventBus. With any other mode, nothing is removed, but the dialog
 * is still dismissed and the event still posted.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.draberex.runninghome.utils.holder.MessageHolder;

class PinClickListener implements View.OnClickListener {
	
	final MessageListFrag frag;
	private final int mode;
	private final int position;
	private final Dialog dialog;
	
	PinClickListener(MessageListFrag frag, int mode, int position, Dialog dialog) {
		super();
		this.frag = frag;
		this.mode = mode;
		this.position = position;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (mode == 0) {
			EMConversation conversationToDelete = (EMConversation) frag.recentConversations.get(position);
			String usernametodelete = conversationToDelete.getUserName();
			// The user name is read before the list entry is removed, because position no longer
			// points at this conversation afterwards.
			EMChatManager.getInstance().clearConversation(usernametodelete);
			frag.recentConversations.remove(position);
			frag.friendAdapter.notifyDataSetChanged();
		} else if (mode == 1) {
			String usernametodelete;
			usernametodelete = frag.strangerConversations.get(position).getUserName();
			EMChatManager.getInstance().clearConversation(usernametodelete);
			frag.strangerConversations.remove(position);
			frag.strangerAdapter.notifyDataSetChanged();
		}
		dialog.dismiss();
		MessageHolder holder = new MessageHolder(null);
		de.greenrobot.event.EventBus.getDefault().post(holder);
	}
}
