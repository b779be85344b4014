/*
 * Runs on the UI thread after a contact deletion succeeds. It closes the progress dialog, removes
 * that user from the fragment's contact adapter and then notifies the adapter so the list redraws.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;

import com.draberex.runninghome.emdomain.EMUser;

class DeleteContactSuccessRunnable implements Runnable {
	final DeleteContactTask task;
	private final ProgressDialog dialog;
	private final EMUser user;

	DeleteContactSuccessRunnable(DeleteContactTask deletecontacttask,
			ProgressDialog progressdl, EMUser user) {
			task = deletecontacttask;
			dialog = progressdl;
			this.user = user;
	}

	public void run() {
		dialog.dismiss();
		task.fragment.contactAdapter.remove(user);
		task.fragment.contactAdapter.notifyDataSetChanged();
	}
}
