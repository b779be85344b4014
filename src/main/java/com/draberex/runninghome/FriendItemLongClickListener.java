/*
 * Opens the fragment's conversation menu for the long-pressed friend row with mode 0. Returning
 * true marks the long press as handled.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final MessageListFrag frag;
	
	FriendItemLongClickListener(MessageListFrag frag) {
		super();
		this.frag = frag;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		frag.showConversationMenu(position, 0);
		return true;
	}
}
