/*
 * Click listener that closes the dialog handed to its constructor. It does this on any click, no
 * matter which view it is set on.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final MainActivityNew activity;
    private final Dialog dialog;

    DismissDialogListener(MainActivityNew activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
