package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

/**
 * 部落列表刷新数据的线程。
 *
 */
class NearByGroupChangedRunnable implements Runnable {
	final NearByGroupFragment fragment;
	NearByGroupChangedRunnable(NearByGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// requestNearby(2) runs first, then the dialog closes if showing, then onLoadComplete is
		// called.
		fragment.requestNearby(2);
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			DialogUtils.dismissDialog(fragment.loadingDialog);
		}
		fragment.onLoadComplete();
	}
}
