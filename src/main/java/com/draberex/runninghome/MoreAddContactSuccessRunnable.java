/*
 * Closes the add-contact wait dialog and confirms in a toast that the request was sent.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.draberex.runninghome.utils.DialogUtils;

/**
 * Runs on the UI thread after the contact request is sent: closes the wait dialog and shows a
 * toast.
 */
class MoreAddContactSuccessRunnable implements Runnable {
	
	final MoreAddContactRunnable parent;
	
	MoreAddContactSuccessRunnable(MoreAddContactRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		DialogUtils.dismissDialog(parent.activity.progressDialog);
		// The application context is used so that the toast does not depend on the activity's own
		// context.
		Toast.makeText(parent.activity.getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
	}
}
