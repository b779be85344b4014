/*
 * Reloads nearby persons with the fragment's current filters and mode 1, and closes a showing
 * loading dialog. It then marks the adapter's data invalid rather than merely changed, and ends
 * the refresh.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

class FilterInvalidateRunnable implements Runnable {
	final NearbyPersonFrag fragment;

	FilterInvalidateRunnable(NearbyPersonFrag fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.loadPersons(fragment.sexFilter,
				fragment.distance, fragment.ageMin,
				fragment.ageMax, fragment.keyword, 1);
		System.out.println("filter2");
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			DialogUtils.dismissDialog(fragment.loadingDialog);
		}
		fragment.adapter.notifyDataSetInvalidated();
		fragment.onRefreshFinished();
	}
}
