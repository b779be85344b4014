/*
 * Confirm handler for the age picker: it shows the chosen agelist entry in ageView, saves it under
 * "age" through updateField, then closes the dialog.
 */
package com.draberex.runninghome;

import android.app.AlertDialog;
import android.view.View;

class AgeSelectListener implements View.OnClickListener {
    final PersonSelfMsgActivity activity;
    private final AlertDialog dialog;

    AgeSelectListener(PersonSelfMsgActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // getSelectedIndex yields a String that is parsed to the list index; non-numeric text
        // throws before dismiss runs.
        activity.ageView.setText((CharSequence) activity.agelist.get(Integer.parseInt(activity.wp.getSelectedIndex())));
        activity.updateField("age", (String) activity.agelist.get(Integer.parseInt(activity.wp.getSelectedIndex())));
        dialog.dismiss();
    }
}
