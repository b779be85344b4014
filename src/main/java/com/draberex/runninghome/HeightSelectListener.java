/*
 * Confirm handler for the height picker: it shows the chosen hglist entry in heightView, saves it
 * under "height" through updateField, then closes the dialog.
 */
package com.draberex.runninghome;

import android.app.AlertDialog;
import android.view.View;

class HeightSelectListener implements View.OnClickListener {
    final PersonSelfMsgActivity activity;
    private final AlertDialog dialog;

    HeightSelectListener(PersonSelfMsgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The index comes from parsing getSelectedIndex as an int; non-numeric text throws before
        // dismiss runs.
        activity.heightView.setText((CharSequence) activity.hglist.get(Integer.parseInt(activity.wp.getSelectedIndex())));
        activity.updateField("height", (String) activity.hglist.get(Integer.parseInt(activity.wp.getSelectedIndex())));
        dialog.dismiss();
    }
}
