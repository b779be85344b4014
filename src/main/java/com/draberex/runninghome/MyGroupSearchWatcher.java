/*
 * Live filtering for MyGroupFragment: every text change is passed to filterContacts.
 */
package com.draberex.runninghome;

import android.text.Editable;
import android.text.TextWatcher;

/** Filters the my-groups list as the search text changes. */
class MyGroupSearchWatcher implements TextWatcher {

	final MyGroupFragment fragment;

	MyGroupSearchWatcher(MyGroupFragment fragment) {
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
		// Runs on each keystroke with the untrimmed text, unlike the search-key path, which trims
		// it.
		fragment.filterContacts(s.toString());
	}
}
