/*
 * Click handler for a row's invite button. It captures the contact, the row's view holder and its
 * position when getView binds it, and forwards all three to the adapter's invite.
 */
package com.draberex.runninghome;

import android.view.View;

import com.draberex.runninghome.auth.Article;

class InviteButtonClickListener implements View.OnClickListener {

	final ContactListAdapter adapter;
	private final Article contact;
	private final ItemViewHolder holder;
	private final int position;

	InviteButtonClickListener(ContactListAdapter adapter, Article contact,
			ItemViewHolder holder, int position) {
		this.adapter = adapter;
		this.contact = contact;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.invite(contact, holder, position);
	}
}
