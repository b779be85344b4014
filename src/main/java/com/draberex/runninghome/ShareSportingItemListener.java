/*
 * Makes the tapped grid item the only selected share platform by switching the previous item's
 * icon off and the new one's on.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;

class ShareSportingItemListener implements AdapterView.OnItemClickListener {

    final ShareSportingActivity activity;

    ShareSportingItemListener(ShareSportingActivity shareSportingActivity) {
        activity = shareSportingActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.platformIndex != position) {
            // A negative platformIndex means nothing is selected yet, so no icon needs resetting.
            // Example: with 2 selected, tapping 0 turns icon 2 off and icon 0 on; tapping 0 again
            // does nothing.
            if (activity.platformIndex >= 0) {
                activity.updatePlatformIcon(activity.platformAdapter, activity.platformIndex, false);
            }
            activity.platformIndex = position;
            activity.updatePlatformIcon(activity.platformAdapter, position, true);
        }
    }
}
