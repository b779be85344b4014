/*
 * Reloads nearby groups with argument 1, closes the loading dialog if it is showing, then calls
 * onLoadComplete.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

/**
 * 
 * 部落列表刷新数据的线程。
 * 
 */
class NearByGroupInvalidateRunnable implements Runnable {
	final NearByGroupFragment fragment;
	NearByGroupInvalidateRunnable(NearByGroupFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.requestNearby(1);
		// Checked first, so the dismiss is skipped when the dialog was never created or is already
		// closed.
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			DialogUtils.dismissDialog(fragment.loadingDialog);
		}
		fragment.onLoadComplete();
	}
}
