/*
 * Opens the activity's filter dialog for the tapped list row, identified by its position.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
	final FilterActivity activity;

	FilterItemClickListener(FilterActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		activity.showFilterDialog(index);
	}
}
