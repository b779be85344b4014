/*
 * Feeds the trimmed search text to TXLFrag.filterContacts on each edit.
 */
package com.draberex.runninghome;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the friend list by the search text as it is typed.
 */
class ContactsFilterWatcher implements TextWatcher {
	final TXLFrag fragment;

	ContactsFilterWatcher(TXLFrag fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Called on deletions too, so clearing the box passes an empty string.
		fragment.filterContacts(s.toString().trim());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
