/*
 * Reloads nearby actives with argument 1, closes the loading dialog if it is showing, then calls
 * notifyDataSetInvalidated and finishRefresh. It differs from the changed variant only in these
 * two calls.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

/**
 * 活动列表刷新数据的线程。
 */
class NearByActiveInvalidateRunnable implements Runnable {
	final NearByActiveFragment fragment;
	NearByActiveInvalidateRunnable(NearByActiveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.loadNearby(1);
		if (fragment.dialog != null && fragment.dialog.isShowing()) {
			DialogUtils.dismissDialog(fragment.dialog);
		}
		fragment.adapter.notifyDataSetInvalidated();
		fragment.finishRefresh();
	}
}
