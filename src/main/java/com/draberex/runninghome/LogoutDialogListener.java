/*
 * Logs out when the dialog button is pressed. It closes the dialog, clears the activity's
 * loginUser, finishes the activity and opens the login screen.
 */
package com.draberex.runninghome;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

class LogoutDialogListener implements OnClickListener {
    final RunFriendActivity activity;

    LogoutDialogListener(final RunFriendActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.loginUser = null;
        this.activity.finish();
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
    }
}
