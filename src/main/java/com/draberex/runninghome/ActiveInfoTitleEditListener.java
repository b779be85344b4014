/*
 * Saves text typed into a dialog. Trimmed, non-empty input is shown in addressView and sent as
 * field type 3; the dialog closes either way.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class ActiveInfoTitleEditListener
implements View.OnClickListener {
    final MyActiveInfoActivity activity;
    private final EditText input;
    private final Dialog dialog;

    ActiveInfoTitleEditListener(MyActiveInfoActivity myActiveInfoActivity, EditText editText, Dialog dialog) {
        this.activity = myActiveInfoActivity;
        this.input = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String str = this.input.getText().toString().trim();
        // Empty or whitespace-only input leaves both the view and the server unchanged.
        if (!str.equals("")) {
            this.activity.addressView.setText(str + "");
            this.activity.updateActiveField(str, 3);
        }
        this.dialog.dismiss();
    }
}
