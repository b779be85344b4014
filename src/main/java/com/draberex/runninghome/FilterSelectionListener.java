/*
 * Keeps a single checked row in the filter dialog: it unchecks the previous row, checks the tapped
 * one and stores its position. A negative selectedIndex means nothing is checked yet, and tapping
 * the current row changes nothing.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

class FilterSelectionListener implements AdapterView.OnItemClickListener {
	final FilterActivity activity;

	FilterSelectionListener(FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.selectedIndex != position) {
			if (activity.selectedIndex >= 0) {
				activity.setItemChecked(activity.dialogAdapter, activity.selectedIndex, false);
			}
			activity.selectedIndex = position;
			activity.setItemChecked(activity.dialogAdapter, position, true);
		}
	}
}
