/*
 * Handles a selection from a time pull-down: it shows the chosen String on the button and, for
 * types 1 and 2, calls the activity's updateDays.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.view.PullDowmButton;
import com.draberex.runninghome.view.ItemSelectListener;

import java.util.List;

class SelectActiveTimePullListener implements ItemSelectListener {

    SelectActiveTimePullListener(SelectActiveTimeActivity selectActiveTimeActivity, PullDowmButton pulldowmbutton, List list, int type) {
        this.activity = selectActiveTimeActivity;
        this.button = pulldowmbutton;
        this.items = list;
        this.type = type;
    }

    public void onItemSelected(int i) {
        button.setText((String)items.get(i));
        // Types 1 and 2 make the same call; any other type only changes the button text.
        switch (type) {
        case 1:
            activity.updateDays();
            break;
        case 2:
            activity.updateDays();
            break;
        }

    }

    final SelectActiveTimeActivity activity;
    private final PullDowmButton button;
    private final List items;
    private final int type;
}
