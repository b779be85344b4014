/*
 * A click handler that finishes PickContactNoCheckboxActivity without calling selectItem.
 */
package com.draberex.runninghome.emactivity;

import android.view.View;

class PickContactNoCheckboxBackListener implements View.OnClickListener{

	final PickContactNoCheckboxActivity activity;

	PickContactNoCheckboxBackListener(PickContactNoCheckboxActivity homeActivityIn) {
		this.activity = homeActivityIn;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
