/*
 * Reloads the fragment's records by calling loadRecords(1). It closes the loading dialog only if
 * it exists and is showing. It then invalidates the adapter's data set so the list is rebuilt, and
 * calls finishRefresh.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

class GradationRecordInvalidateRunnable implements Runnable {
	final GradationRecordFragment fragment;

	GradationRecordInvalidateRunnable(GradationRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.loadRecords(1);
		if ((this.fragment.loadingDialog != null) && (this.fragment.loadingDialog.isShowing()))
			DialogUtils.dismissDialog(this.fragment.loadingDialog);
		this.fragment.adapter.notifyDataSetInvalidated();
		this.fragment.finishRefresh();
	}
}
