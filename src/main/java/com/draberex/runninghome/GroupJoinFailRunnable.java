/*
 * Posted to the UI thread when the chat SDK's join application throws. It dismisses the progress
 * dialog and shows a short toast. The toast text is the error prefix followed by the exception's
 * message, and the request runnable's activity is the context.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.easemob.exceptions.EaseMobException;

class GroupJoinFailRunnable implements Runnable {
	final GroupJoinRequestRunnable task;
	private final ProgressDialog dialog;
	private final String errorPrefix;
	private final EaseMobException exception;

	GroupJoinFailRunnable(GroupJoinRequestRunnable task, ProgressDialog dialog, String errorPrefix,
			EaseMobException e) {
		this.task = task;
		this.dialog = dialog;
		this.errorPrefix = errorPrefix;
		this.exception = e;
	}

	@Override
	public void run() {
		this.dialog.dismiss();
		Toast.makeText(this.task.activity, this.errorPrefix + this.exception.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
