/*
 * Drives LaunchActiveFragment's search: every edit filters the list by the trimmed text.
 */
package com.draberex.runninghome;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the list as the name is typed; cleared text shows the whole list again.
 */
class LaunchActiveSearchWatcher implements TextWatcher {
	final LaunchActiveFragment fragment;

	LaunchActiveSearchWatcher(LaunchActiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For a cleared box, filterList("") has already run in onTextChanged; this then restores
		// the full dataList.
		if (s.toString().trim().equals("")) {
			fragment.updateAdapter(fragment.dataList);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.filterList(s.toString().trim());
	}
}
