/*
 * Cancel button handler for ActiveInfoDialog: it closes the dialog it was given without sending
 * any request.
 */
package com.draberex.runninghome.emadapter;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
    final ActiveInfoDialog parent;
    private final Dialog dialog;

    DismissListener(ActiveInfoDialog roote, Dialog dialog) {
        this.parent = roote;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
