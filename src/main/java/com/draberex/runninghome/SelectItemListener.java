/*
 * Keeps a single selection in the radio list. Tapping a new row unchecks the previous row, checks
 * the new one and records it in activity.selectedIndex.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

class SelectItemListener implements AdapterView.OnItemClickListener {
    final MainActivityNew activity;

    SelectItemListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected changes nothing.
        if (activity.selectedIndex == position) {
            return;
        }
        // A negative index means nothing is selected yet. Example: from 2, tapping 4 unchecks 2
        // and checks 4.
        if (activity.selectedIndex >= 0) {
            activity.setRadioChecked(activity.radioAdapter, activity.selectedIndex, false);
        }

        activity.selectedIndex = position;
        activity.setRadioChecked(activity.radioAdapter, position, true);
    }
}
