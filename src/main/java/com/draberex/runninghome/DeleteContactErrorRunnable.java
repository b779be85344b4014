/*
 * Runs on the UI thread after a contact deletion fails. It closes the progress dialog and shows a
 * long toast whose text ends with the exception's message, using the task's fragment as context.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.widget.Toast;

class DeleteContactErrorRunnable implements Runnable {
	final DeleteContactTask task;
	private final ProgressDialog dialog;
	private final Exception exception;

	DeleteContactErrorRunnable(DeleteContactTask deletecontacttask, ProgressDialog progressdl, Exception exception1) {
		task = deletecontacttask;
		dialog = progressdl;
		exception = exception1;
	}

	public void run() {
		dialog.dismiss();
		Toast.makeText(task.fragment.getActivity(), (new StringBuilder("删除失败: ")).append(exception.getMessage()).toString(), Toast.LENGTH_LONG).show();
	}
}
