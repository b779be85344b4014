/*
 * Click handler for a contact row's add button: it keeps the adapter and that row's contact, and
 * passes the contact to the adapter's sendRequest.
 */
package com.draberex.runninghome;

import android.view.View;

import com.draberex.runninghome.auth.Article;

class AddContactClickListener implements View.OnClickListener {

	final ContactListAdapter adapter;
	private final Article contact;

	AddContactClickListener(ContactListAdapter adapter, Article contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		adapter.sendRequest(contact);
	}

}
