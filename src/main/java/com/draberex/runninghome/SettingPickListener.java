/*
 * Applies a cache time picked in a dialog, then dismisses the dialog.
 */
package com.draberex.runninghome;

import android.app.AlertDialog;
import android.view.View;

class SettingPickListener implements View.OnClickListener {

    SettingPickListener(SettingActivity settingActivity, AlertDialog alertDialog) {
        this.activity = settingActivity;
        this.dialog = alertDialog;
    }

    public void onClick(View view) {
        // The String from getSelectedIndex is parsed as an int and used for both lists, so
        // timeLabels and timeValues must be in the same order. For example, index "2" shows
        // timeLabels[2] and saves timeValues[2].
        activity.cacheTimeView.setText((CharSequence)activity.timeLabels.get(Integer.parseInt(activity.timePicker.getSelectedIndex())));
        activity.settings.setCacheTime((String)activity.timeValues.get(Integer.parseInt(activity.timePicker.getSelectedIndex())));
        dialog.dismiss();
    }

    final SettingActivity activity;
    private final AlertDialog dialog;
}
