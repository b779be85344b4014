/*
 * A click listener tied to an ActiveMemberAdapter; giving it to a view makes that view's clicks do
 * nothing.
 */
package com.draberex.runninghome;

import android.view.View;

class ActiveMemberNoOpClickListener implements View.OnClickListener {
	final ActiveMemberAdapter owner;

	ActiveMemberNoOpClickListener(final ActiveMemberAdapter adapter) {
		this.owner = adapter;
	}

	/**
	 * A click does nothing here; owner is stored but never read.
	 */
	public void onClick(View v) {
	}
}
