/*
 * Keeps activity.addressEnabled equal to the button's checked state, updating it on every change,
 * whether checked or unchecked.
 */
package com.draberex.runninghome;

import android.widget.CompoundButton;

class ShareSportingCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ShareSportingActivity activity;

    ShareSportingCheckListener(ShareSportingActivity shareSportingActivity) {
        activity = shareSportingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.addressEnabled = isChecked;
    }
}
