/*
 * Saves a name typed into a dialog. Trimmed, non-empty text is shown in titleView and sent as
 * field type 1; the dialog closes either way.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class ActiveInfoNameEditListener
implements View.OnClickListener {
    final MyActiveInfoActivity activity;
    private final EditText input;
    private final Dialog dialog;

    ActiveInfoNameEditListener(MyActiveInfoActivity myActiveInfoActivity, EditText editText, Dialog dialog) {
        this.activity = myActiveInfoActivity;
        this.input = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String str = this.input.getText().toString().trim();
        // Blank or whitespace-only input changes nothing, so closing the dialog without typing
        // sends no request.
        if (!str.equals("")) {
            this.activity.titleView.setText(str + "");
            this.activity.updateActiveField(str, 1);
        }
        this.dialog.dismiss();
    }
}
