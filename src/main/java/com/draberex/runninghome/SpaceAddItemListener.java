/*
 * Makes the tapped item the only selected share target by switching the old item's icon off and
 * the new one's on.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

class SpaceAddItemListener implements AdapterView.OnItemClickListener {

    final SpaceAddActivity activity;

    SpaceAddItemListener(SpaceAddActivity spaceAddActivity) {
        activity = spaceAddActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (activity.shareType != pos) {
            // A negative shareType means nothing is selected yet. Example: with 1 selected,
            // tapping 3 turns icon 1 off and icon 3 on; tapping 3 again does nothing.
            if (activity.shareType >= 0) {
                activity.updateShareIcon(activity.shareAdapter, activity.shareType, false);
            }
            activity.shareType = pos;
            activity.updateShareIcon(activity.shareAdapter, pos, true);
        }
    }
}
