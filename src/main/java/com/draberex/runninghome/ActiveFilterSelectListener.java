/*
 * Handles a pick from an active-search filter menu. The chosen option's text goes onto the filter
 * button, and for some slots the position is stored on the activity.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.view.ItemSelectListener;
import com.draberex.runninghome.view.PullDowmButton;

import java.util.List;

class ActiveFilterSelectListener implements ItemSelectListener {
    final SearchActiveActivity activity;
    private final PullDowmButton button;
    private final int filterIndex;
    private final List options;

    ActiveFilterSelectListener(final SearchActiveActivity activity, PullDowmButton button, List options, int filterIndex) {
        this.activity = activity;
        this.button = button;
        this.options = options;
        this.filterIndex = filterIndex;
    }

    public void onItemSelected(int position) {
        // The options list must hold Strings, and position must fall inside it, or the cast or get
        // throws.
        this.button.setText((String) this.options.get(position));
        // Only slots 2 and 3 store the picked position on the activity; slots 1 and 4 change the
        // label alone.
        switch (this.filterIndex) {
            case 1:
                break;
            case 2:
                this.activity.filterTwoIndex = position;
                break;
            case 3:
                this.activity.filterThreeIndex = position;
            case 4:
                break;
        }
    }
}
