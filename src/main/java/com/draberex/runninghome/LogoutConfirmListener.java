/*
 * Dialog button handler that closes the dialog, clears the activity's conflictDialogBuilder,
 * finishes the activity and opens LoginActivity from the activity's context. Every button routed
 * here behaves the same, since which is never read.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MainActivityNew activity;

    LogoutConfirmListener(MainActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.conflictDialogBuilder = null;
        activity.finish();
        activity.startActivity(new Intent(activity.context, LoginActivity.class));
    }
}
