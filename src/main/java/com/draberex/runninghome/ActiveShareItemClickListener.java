/*
 * Keeps one highlighted cell in the share activity's grid by switching the previous icon off and
 * the tapped one on.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

class ActiveShareItemClickListener implements AdapterView.OnItemClickListener {
    final ActiveShareActivity activity;

    ActiveShareItemClickListener(ActiveShareActivity activeShareActivity) {
        this.activity = activeShareActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping the cell already selected changes nothing; a negative selectedIndex means none
        // is lit, so nothing is switched off. With 2 selected, tapping 5 turns 2 off, stores 5 and
        // turns 5 on.
        if (this.activity.selectedIndex != position) {
            if (this.activity.selectedIndex >= 0) {
                this.activity.updateIcon(this.activity.gridAdapter, this.activity.selectedIndex, false);
            }
            this.activity.selectedIndex = position;
            this.activity.updateIcon(this.activity.gridAdapter, position, true);
        }
    }
}
