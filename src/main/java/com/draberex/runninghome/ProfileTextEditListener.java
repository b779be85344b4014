/*
 * Confirm handler for the daily running dialog: trimmed, non-blank input is shown in
 * dailyRunningView and saved under "theDailyRunning". Blank input only clears the view, and the
 * dialog closes either way.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class ProfileTextEditListener implements View.OnClickListener {
    final PersonSelfMsgActivity activity;
    private final EditText editText;
    private final Dialog dialog;

    ProfileTextEditListener(PersonSelfMsgActivity activity, EditText editText, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes input of only spaces count as blank.
        String s = editText.getText().toString().trim();
        if (!s.equals("")) {
            activity.dailyRunningView.setText(s + "");
            activity.updateField("theDailyRunning", s);
        } else {
            // Blank input clears the view without calling updateField.
            activity.dailyRunningView.setText("");
        }
        dialog.dismiss();
    }
}
