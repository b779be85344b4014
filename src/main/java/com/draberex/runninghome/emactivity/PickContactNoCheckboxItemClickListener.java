/*
 * Forwards a tap on a list row to selectItem with the row's position. The view and id arguments
 * are not used.
 */
package com.draberex.runninghome.emactivity;

import android.view.View;
import android.widget.AdapterView;

class PickContactNoCheckboxItemClickListener implements AdapterView.OnItemClickListener {

	final PickContactNoCheckboxActivity activity;

	PickContactNoCheckboxItemClickListener(PickContactNoCheckboxActivity homeActivityIn) {
		this.activity = homeActivityIn;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.selectItem(position);
	}
}
