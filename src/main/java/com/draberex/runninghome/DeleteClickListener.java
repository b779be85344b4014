/*
 * Pins or unpins one conversation from the long-press menu, then closes the menu dialog. Mode 0
 * works on the fragment's recentConversations and friendAdapter; any other mode works on
 * strangerConversations and strangerAdapter. The TextView's label picks the action. When it reads
 * 置顶, the conversation moves to index 0 and its ext field becomes "1". Otherwise its ext field
 * becomes "0" and it is reinserted at the index frag.getInsertIndex gives for that list. Each
 * branch ends with notifyDataSetChanged so the list view redraws with the new order.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMConversation;

class DeleteClickListener implements View.OnClickListener {
	
	final MessageListFrag frag;
	private final TextView textView;
	private final int mode;
	private final int position;
	private final Dialog dialog;
	
	DeleteClickListener(MessageListFrag frag, TextView textView, int mode, int position, Dialog dialog) {
		super();
		this.frag = frag;
		this.textView = textView;
		this.mode = mode;
		this.position = position;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (textView.getText().toString().equals("置顶")) {
			if (mode == 0) {
				EMConversation conversation = (EMConversation) frag.recentConversations.get(position);
				frag.recentConversations.remove(position);
				frag.recentConversations.add(0, conversation);
				conversation.setExtField("1");
				frag.friendAdapter.notifyDataSetChanged();
			} else {
				EMConversation conversation = frag.strangerConversations.get(position);
				conversation.setExtField("1");
				frag.strangerConversations.remove(position);
				frag.strangerConversations.add(0, conversation);
				frag.strangerAdapter.notifyDataSetChanged();
			}
		} else {
			if (mode == 0) {
				EMConversation conversation = (EMConversation) frag.recentConversations.get(position);
				conversation.setExtField("0");
				frag.recentConversations.remove(position);
				// The conversation is removed before getInsertIndex runs, so that index is
				// computed on the list without it.
				frag.recentConversations.add(frag.getInsertIndex(0), conversation);
				frag.friendAdapter.notifyDataSetChanged();
			} else {
				EMConversation conversation = frag.strangerConversations.get(position);
				conversation.setExtField("0");
				frag.strangerConversations.remove(position);
				frag.strangerConversations.add(frag.getInsertIndex(1), conversation);
				frag.strangerAdapter.notifyDataSetChanged();
			}
		}
		dialog.dismiss();
	}
}
