/*
 * Closes the complaint screen on click by finishing its activity, with no prompt.
 */
package com.draberex.runninghome;

import android.view.View;

class ComplainCloseListener implements View.OnClickListener {
	final ComplainActivity activity;

	ComplainCloseListener(ComplainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
