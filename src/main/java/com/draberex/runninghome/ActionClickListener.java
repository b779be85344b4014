/*
 * Click handler that asks the bound activity to open the active member at position 0.
 */
package com.draberex.runninghome;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final NotMyActiveInfoActivity activity;

	ActionClickListener(NotMyActiveInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openActiveMember(0);
	}
}
