/*
 * Confirms a wheel-picker choice: the selected option is sent to the activity as field type 4,
 * stored as limitSuffix, and the dialog is closed.
 */
package com.draberex.runninghome;

import android.app.AlertDialog;
import android.view.View;

class ActiveInfoChoiceConfirmListener
implements View.OnClickListener {
    final MyActiveInfoActivity activity;
    private final AlertDialog dialog;

    ActiveInfoChoiceConfirmListener(MyActiveInfoActivity myActiveInfoActivity, AlertDialog alertDialog) {
        this.activity = myActiveInfoActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // getSelectedIndex is parsed as an int index into numberOptions, so it must return digits
        // within the list's range, or the click throws before the dialog closes.
        this.activity.updateActiveField((String)this.activity.numberOptions.get(Integer.parseInt(this.activity.wheelPicker.getSelectedIndex())), 4);
        this.activity.limitSuffix = (String)this.activity.numberOptions.get(Integer.parseInt(this.activity.wheelPicker.getSelectedIndex()));
        this.dialog.dismiss();
    }
}
