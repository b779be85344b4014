/*
 * Shows the static unread badge when ActivityTabhost reports a positive unread count and hides it
 * otherwise, using INVISIBLE so it keeps its layout space.
 */
package com.draberex.runninghome;

import android.view.View;

class TabhostUpdateRunnable implements Runnable {

	final ActivityTabhost tabhost;
	
	TabhostUpdateRunnable(ActivityTabhost tabhost){
		this.tabhost = tabhost;
	}
	
	@Override
	public void run() {
		if (ActivityTabhost.getUnreadCount() > 0) {
			ActivityTabhost.unreadBadge.setVisibility(View.VISIBLE);
		} else {
			ActivityTabhost.unreadBadge.setVisibility(View.INVISIBLE);
		}
	}
}
