/*
 * Live filtering for NearByGroupFragment: every text change is passed to filter.
 */
package com.draberex.runninghome;

import android.text.Editable;
import android.text.TextWatcher;

/** Filters the nearby groups as the search text changes. */
class NearByGroupSearchWatcher implements TextWatcher {

	final NearByGroupFragment fragment;

	NearByGroupSearchWatcher(NearByGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The untrimmed text is passed on each change, including the empty string after clearing.
		fragment.filter(s.toString());
	}
}
