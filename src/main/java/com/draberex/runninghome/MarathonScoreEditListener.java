/*
 * Confirm handler for the marathon score dialog: trimmed, non-blank input is shown in marathonView
 * and saved under "marathonScore". Blank input only clears the view, and the dialog closes either
 * way.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class MarathonScoreEditListener implements View.OnClickListener {
    final PersonSelfMsgActivity activity;
    private final EditText editText;
    private final Dialog dialog;

    MarathonScoreEditListener(PersonSelfMsgActivity activity, EditText editText, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes input of only spaces count as blank.
        String s = editText.getText().toString().trim();
        if (!s.equals("")) {
            activity.marathonView.setText(s + "");
            activity.updateField("marathonScore", s);
        } else {
            // Blank input clears the shown score, but updateField is not called.
            activity.marathonView.setText("");
        }
        dialog.dismiss();
    }
}
