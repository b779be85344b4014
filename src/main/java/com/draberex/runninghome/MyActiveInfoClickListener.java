/*
 * Opens the activity's address dialog on any click of the view it is attached to.
 */
package com.draberex.runninghome;

import android.view.View;

class MyActiveInfoClickListener implements View.OnClickListener {
	final MyActiveInfoActivity activity;

	MyActiveInfoClickListener(MyActiveInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showAddressDialog();
	}
}
