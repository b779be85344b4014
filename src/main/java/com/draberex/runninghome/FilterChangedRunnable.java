/*
 * Reloads nearby persons with the fragment's current filters and mode 2, closes a showing loading
 * dialog, tells the adapter the data changed, and ends the refresh.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

class FilterChangedRunnable implements Runnable {
	final NearbyPersonFrag fragment;

	FilterChangedRunnable(NearbyPersonFrag fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.loadPersons(fragment.sexFilter,
				fragment.distance, fragment.ageMin,
				fragment.ageMax, fragment.keyword, 2);
		System.out.println("filter3");
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			DialogUtils.dismissDialog(fragment.loadingDialog);
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.onRefreshFinished();
	}
}
