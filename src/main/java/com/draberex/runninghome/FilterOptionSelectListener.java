/*
 * Handles a pick from a friend-filter menu by putting the chosen text on the button. For the
 * fourth filter it also stores the matching entry of fourthFilterValues.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.view.ItemSelectListener;
import com.draberex.runninghome.view.PullDowmButton;

import java.util.List;

class FilterOptionSelectListener implements ItemSelectListener {
    final RunFriendActivity activity;
    private final PullDowmButton button;
    private final int filterIndex;
    private final List options;

    FilterOptionSelectListener(final RunFriendActivity activity, PullDowmButton button, List options, int filterIndex) {
        this.activity = activity;
        this.button = button;
        this.options = options;
        this.filterIndex = filterIndex;
    }

    public void onItemSelected(int position) {
        this.button.setText((String) this.options.get(position));
        if (this.filterIndex == 4) {
            // fourthFilterValues must line up with the options list position by position.
            // Otherwise the stored value will not match the label, or the index falls outside the
            // array.
            this.activity.fourthFilterValue = RunFriendActivity.fourthFilterValues[position];
            System.out.println(position);
            System.out.println(this.activity.fourthFilterValue);
        }
    }
}
