/*
 * Click listener that dismisses the dialog passed at construction. The clicked view is never
 * checked, so every view it is attached to closes that dialog.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final MainActivityNew activity;
    private final Dialog dialog;

    CancelDialogListener(MainActivityNew activity, Dialog dg) {
        this.activity = activity;
        this.dialog = dg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
