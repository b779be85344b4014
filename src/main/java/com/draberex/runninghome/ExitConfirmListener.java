/*
 * Dialog button handler that closes the dialog, clears the activity's removedDialogBuilder,
 * finishes the activity and opens LoginActivity. The which argument is ignored, so every button
 * wired to it acts the same.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;
import android.content.Intent;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final MainActivityNew activity;

    ExitConfirmListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.removedDialogBuilder = null;
        activity.finish();
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
