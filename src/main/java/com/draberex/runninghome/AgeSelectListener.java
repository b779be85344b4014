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
        // getSelectedIndex returns text that must parse as an int and be a valid index into
        // ageOptions. The view and the update use the same option.
        activity.ageView.setText((CharSequence) activity.ageOptions.get(Integer.parseInt(activity.wheelPicker.getSelectedIndex())));
        activity.updateField("age", (String) activity.ageOptions.get(Integer.parseInt(activity.wheelPicker.getSelectedIndex())));
        dialog.dismiss();
    }
}
