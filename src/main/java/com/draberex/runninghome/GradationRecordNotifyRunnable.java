/*
 * Calls loadRecords(2) on the fragment and closes the loading dialog only when it is non-null and
 * showing. It then notifies the adapter that the data changed and calls finishRefresh.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

class GradationRecordNotifyRunnable implements Runnable {
	final GradationRecordFragment fragment;

	GradationRecordNotifyRunnable(GradationRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.loadRecords(2);
		if ((this.fragment.loadingDialog != null) && (this.fragment.loadingDialog.isShowing()))
			DialogUtils.dismissDialog(this.fragment.loadingDialog);
		this.fragment.adapter.notifyDataSetChanged();
		this.fragment.finishRefresh();
	}
}
