/*
 * Opens the fragment's conversation menu for the long-pressed stranger row with mode 1. Returning
 * true marks the long press as handled.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

class StrangerItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final MessageListFrag frag;
	
	StrangerItemLongClickListener(MessageListFrag frag) {
		super();
		this.frag = frag;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		frag.showConversationMenu(position, 1);
		return true;
	}
}
