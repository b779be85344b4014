/*
 * Applies the item chosen in the picker dialog to one of three stat slots on the main screen and
 * saves the choice. The slot comes from the id of the view captured at construction, not from the
 * clicked view. item_text1, item_text2 and item_text3 map to slots 0, 1 and 2 and to
 * setItemIndex1, setItemIndex2 and setItemIndex3.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

import com.draberex.runninghome.utils.track.TrackStatsText;

class MapModeSelectListener implements View.OnClickListener {
    final MainActivityNew activity;
    private final View view;
    private final Dialog dialog;

    MapModeSelectListener(MainActivityNew activity, View view, Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Example: with selectedIndex 3 and item_text2 captured, an active run calls
        // dispatchTrackItem(3, 1, ...); otherwise itemText2 shows itemLabels[3]. In both cases "3"
        // is saved through setItemIndex2.
        switch (view.getId()) {
            case R.id.item_text1:
                // While resumeFlag is set, the slot is refilled through dispatchTrackItem with the
                // current TrackStatsText values and the track summary. Otherwise only the label is
                // shown, so selectedIndex must be a valid index into itemLabels.
                if (activity.resumeFlag) {
                    activity.dispatchTrackItem(activity.selectedIndex, 0, TrackStatsText.getAltitudeText(), activity.getTrackSummary(), TrackStatsText.getCalorieText(), TrackStatsText.getSpeedText(), TrackStatsText.getAverageSpeedText(), TrackStatsText.getAveragePaceText(), TrackStatsText.getPaceText());
                } else {
                    activity.itemText1.setText(activity.itemLabels[activity.selectedIndex]);
                }
                // The index is saved as its decimal string.
                activity.userStore.setItemIndex1(String.valueOf(activity.selectedIndex));

                break;
            case R.id.item_text2:
                if (activity.resumeFlag) {
                    activity.dispatchTrackItem(activity.selectedIndex, 1, TrackStatsText.getAltitudeText(), activity.getTrackSummary(), TrackStatsText.getCalorieText(), TrackStatsText.getSpeedText(), TrackStatsText.getAverageSpeedText(), TrackStatsText.getAveragePaceText(), TrackStatsText.getPaceText());
                } else {
                    activity.itemText2.setText(activity.itemLabels[activity.selectedIndex]);
                }
                activity.userStore.setItemIndex2(String.valueOf(activity.selectedIndex));
                break;
            case R.id.item_text3:
                if (activity.resumeFlag) {
                    activity.dispatchTrackItem(activity.selectedIndex, 2, TrackStatsText.getAltitudeText(), activity.getTrackSummary(), TrackStatsText.getCalorieText(), TrackStatsText.getSpeedText(), TrackStatsText.getAverageSpeedText(), TrackStatsText.getAveragePaceText(), TrackStatsText.getPaceText());
                } else {
                    activity.itemText3.setText(activity.itemLabels[activity.selectedIndex]);
                }
                activity.userStore.setItemIndex3(String.valueOf(activity.selectedIndex));
                break;
        }
        // If the id matches none of the three cases, nothing is applied and the dialog just
        // closes.
        dialog.dismiss();
    }
}
