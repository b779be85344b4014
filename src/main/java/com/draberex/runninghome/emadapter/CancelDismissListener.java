/*
 * Cancel button handler for JoinPromptDialog: it closes the dialog it was given and starts no
 * request.
 */
package com.draberex.runninghome.emadapter;

import android.app.Dialog;
import android.view.View;

class CancelDismissListener implements View.OnClickListener {
    final JoinPromptDialog parent;
    private final Dialog dialog;

    CancelDismissListener(JoinPromptDialog roote, Dialog dialog) {
        parent = roote;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
