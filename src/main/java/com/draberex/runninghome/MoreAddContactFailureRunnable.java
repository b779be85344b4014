/*
 * Closes the add-contact wait dialog and reports the failure in a toast.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.draberex.runninghome.utils.DialogUtils;

/**
 * Runs on the UI thread after the request fails: closes the wait dialog and shows the exception
 * message.
 */
class MoreAddContactFailureRunnable implements Runnable {
	
	final MoreAddContactRunnable parent;
	private final Exception exception;
	
	MoreAddContactFailureRunnable(MoreAddContactRunnable parent, Exception exception) {
		this.parent = parent;
		this.exception = exception;
	}
	
	@Override
	public void run() {
		// The dialog is dismissed before the toast.
		DialogUtils.dismissDialog(parent.activity.progressDialog);
		// A null exception message is shown as the text "null".
		Toast.makeText(parent.activity.getApplicationContext(), "请求添加好友失败:" + exception.getMessage(), Toast.LENGTH_LONG).show();
	}
}
