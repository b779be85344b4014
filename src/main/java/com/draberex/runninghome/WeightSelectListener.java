/*
 * Confirm handler for the weight picker: it shows the chosen tzlist entry in weightView, saves it
 * under "weight" through updateField, then closes the dialog.
 */
package com.draberex.runninghome;

import android.app.AlertDialog;
import android.view.View;

class WeightSelectListener implements View.OnClickListener {
    final PersonSelfMsgActivity activity;
    private final AlertDialog dialog;

    WeightSelectListener(PersonSelfMsgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The index comes from parsing getSelectedIndex as an int; non-numeric text throws before
        // dismiss runs.
        activity.weightView.setText((CharSequence) activity.tzlist.get(Integer.parseInt(activity.wp.getSelectedIndex())));
        activity.updateField("weight", (String) activity.tzlist.get(Integer.parseInt(activity.wp.getSelectedIndex())));
        dialog.dismiss();
    }
}
