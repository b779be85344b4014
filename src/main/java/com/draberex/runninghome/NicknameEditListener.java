/*
 * Confirm handler for the nickname dialog: trimmed, non-blank input replaces the text in
 * nicknameView and is saved under "nickname". The dialog closes either way.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class NicknameEditListener implements View.OnClickListener {
    final PersonSelfMsgActivity activity;
    private final EditText editText;
    private final Dialog dialog;

    NicknameEditListener(PersonSelfMsgActivity activity, EditText editText, Dialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String s = editText.getText().toString().trim();
        // Unlike the marathon and daily-running handlers, blank input leaves the shown nickname
        // unchanged.
        if (!s.equals("")) {
            activity.nicknameView.setText(s + "");
            activity.updateField("nickname", s);
        }
        dialog.dismiss();
    }
}
