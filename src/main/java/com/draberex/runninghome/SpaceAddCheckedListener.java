/*
 * Copies a compound button's checked state into the activity's syncFlag on every change, so the
 * activity reads the last toggled value there.
 */
package com.draberex.runninghome;

import android.widget.CompoundButton;

class SpaceAddCheckedListener implements
CompoundButton.OnCheckedChangeListener {
final SpaceAddActivity activity;

SpaceAddCheckedListener(SpaceAddActivity adapty) {
 activity = adapty;
}

@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	activity.syncFlag = isChecked;
}
}
