/*
 * Click listener that opens the system GPS settings screen, using the intent built by GpsUtils,
 * and then dismisses the captured dialog.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

import com.draberex.runninghome.location.GpsUtils;

class LaunchIntentListener implements View.OnClickListener {
    final MainActivityNew activity;
    private final Dialog dialog;

    LaunchIntentListener(MainActivityNew activity, Dialog dg) {
        this.activity = activity;
        this.dialog = dg;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(GpsUtils.createGpsSettingsIntent());
        dialog.dismiss();
    }
}
