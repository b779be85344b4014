/*
 * Reloads nearby actives with argument 2, closes the loading dialog if it is open, then calls
 * notifyDataSetChanged and finishRefresh in that order.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

/**
 * 活动列表刷新数据并通知数据变化的线程。
 */
class NearByActiveChangedRunnable implements Runnable {
	final NearByActiveFragment fragment;
	NearByActiveChangedRunnable(NearByActiveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.loadNearby(2);
		// The dismiss is skipped when no dialog exists or when it has already been closed.
		if (fragment.dialog != null && fragment.dialog.isShowing()) {
			DialogUtils.dismissDialog(fragment.dialog);
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.finishRefresh();
	}
}
