/*
 * Keeps the nearby list in step with the search box: every edit filters by the trimmed text, and
 * clearing the box restores the fragment's full items list.
 */
package com.draberex.runninghome;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the nearby list as the name is typed; cleared text shows the whole list again.
 */
class NearbySearchWatcher implements TextWatcher {
	final NearByActiveFragment fragment;

	NearbySearchWatcher(NearByActiveFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// TextWatcher calls onTextChanged before afterTextChanged. On a cleared box,
		// filterItems("") therefore runs first, and then showItems(fragment.items) redraws the
		// whole list.
		if (s.toString().trim().equals("")) {
			fragment.showItems(fragment.items);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.filterItems(s.toString().trim());
	}
}
