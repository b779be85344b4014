/*
 * Confirm handler for the gender picker: it shows the chosen sexlist entry in genderView, saves it
 * under "gender" through updateField, then closes the dialog.
 */
package com.draberex.runninghome;

import android.app.AlertDialog;
import android.view.View;

class GenderSelectListener implements View.OnClickListener {
    final PersonSelfMsgActivity activity;
    private final AlertDialog dialog;

    GenderSelectListener(PersonSelfMsgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The index comes from parsing getSelectedIndex as an int; non-numeric text throws before
        // dismiss runs.
        activity.genderView.setText((CharSequence) activity.sexlist.get(Integer.parseInt(activity.wp.getSelectedIndex())));
        activity.updateField("gender", (String) activity.sexlist.get(Integer.parseInt(activity.wp.getSelectedIndex())));
        dialog.dismiss();
    }
}
