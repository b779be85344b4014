/*
 * A Runnable that shows a short toast saying the removal failed. The toast uses the application
 * context of the blacklist activity.
 */
package com.draberex.runninghome.emactivity;

import android.widget.Toast;

class BlacklistRemoveFailRunnable implements Runnable{

	final GroupBlacklistActivity activity;

	BlacklistRemoveFailRunnable(GroupBlacklistActivity homeActivityIn) {
		this.activity = homeActivityIn;
	}

	@Override
	public void run() {
		Toast.makeText(this.activity.getApplicationContext(), "移出失败",
				Toast.LENGTH_SHORT).show();
	}

}
