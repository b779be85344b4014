/*
 * Narrows the nearby-person list while the user types: each edit passes the current search text to
 * the fragment's filterPersons, and the other two TextWatcher callbacks do nothing.
 */
package com.draberex.runninghome;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the loaded nearby people by the search text as it is typed.
 */
class NearbyPersonSearchWatcher implements TextWatcher {
	final NearbyPersonFrag fragment;

	NearbyPersonSearchWatcher(NearbyPersonFrag fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs on every edit with the text trimmed, so "Li " and "Li" filter the same way,
		// and text made only of spaces passes an empty string.
		fragment.filterPersons(s.toString().trim());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
