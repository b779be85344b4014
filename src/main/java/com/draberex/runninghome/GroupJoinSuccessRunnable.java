/*
 * Posted to the UI thread after the chat SDK's join call returns without an exception. It
 * dismisses the progress dialog and shows the given message as a short toast, using the request
 * runnable's activity as context.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.widget.Toast;

class GroupJoinSuccessRunnable implements Runnable {// 成功提申请后的操作
	final GroupJoinRequestRunnable task;
	private final ProgressDialog dialog;
	private final String message;

	GroupJoinSuccessRunnable(GroupJoinRequestRunnable task, ProgressDialog dialog, String message) {
		this.task = task;
		this.dialog = dialog;
		this.message = message;
	}

	@Override
	public void run() {
		this.dialog.dismiss();
		Toast.makeText(this.task.activity, this.message, Toast.LENGTH_SHORT).show();
	}
}
