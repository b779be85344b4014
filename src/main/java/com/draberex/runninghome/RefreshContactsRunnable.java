/*
 * Reloads the fragment's contacts, then notifies the adapter so the list redraws.
 */
package com.draberex.runninghome;

class RefreshContactsRunnable implements Runnable {
	final TXLFrag fragment;

	RefreshContactsRunnable(TXLFrag contactsFragment) {
		fragment = contactsFragment;
	}

	public void run() {
		fragment.loadContacts();
		fragment.contactAdapter.notifyDataSetChanged();
	}
}
