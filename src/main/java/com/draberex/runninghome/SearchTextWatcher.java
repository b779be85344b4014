/*
 * Keeps the contact list in step with the search field. Every edit filters by the raw text. An
 * empty trimmed field swaps in a new adapter over the full contacts list, which also rebuilds the
 * alphabetic index.
 */
package com.draberex.runninghome;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher{

	final AddContactFriendActivity activity;

	SearchTextWatcher(AddContactFriendActivity activity){
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(activity.searchInput.getText().toString().trim().equals("")){
			activity.contactAdapter = new ContactListAdapter(activity,activity, activity.contacts,activity.alphabeticBar);
			activity.contactListView.setAdapter(activity.contactAdapter);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Runs before afterTextChanged, so an emptied field is first filtered with its raw text
		// and then reset by the new adapter.
		activity.filterContacts(s.toString());

	}
	
}
