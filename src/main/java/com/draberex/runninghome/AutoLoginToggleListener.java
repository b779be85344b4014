/*
 * Persists the auto-login preference: each change of the attached checkbox or switch writes its
 * new checked state straight into the activity's userStore.
 */
package com.draberex.runninghome;

import android.widget.CompoundButton;

class AutoLoginToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivityNew activity;

    AutoLoginToggleListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.userStore.setAutoLogin(isChecked);
    }
}
