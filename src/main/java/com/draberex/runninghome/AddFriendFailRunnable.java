/*
 * Closes the map screen's progress dialog, then shows a long toast carrying the failure message of
 * the add-friend request.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.draberex.runninghome.utils.DialogUtils;

/**
 * 添加好友失败后 在主线程中弹出Toast的线程。
 */
class AddFriendFailRunnable implements Runnable {
	final NearByMapAddFriendRunnable addFriendTask;
	private final Exception error;
	AddFriendFailRunnable(NearByMapAddFriendRunnable addFriendTask, Exception error) {
		this.addFriendTask = addFriendTask;
		this.error = error;
	}

	@Override
	public void run() {
		DialogUtils.dismissDialog(addFriendTask.map.progressDialog);
		// String concatenation turns a null exception message into the text "null", so the toast
		// is still shown.
		Toast.makeText(addFriendTask.map.getApplicationContext(), "请求添加好友失败:" + error.getMessage(),
				Toast.LENGTH_LONG).show();
	}
}
