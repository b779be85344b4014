/*
 * Confirms a successful join with a long toast, then opens MainActivityNew and finishes
 * JoinDialogActivity. The toast uses the static instance, while the intent is started from the
 * held activity.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.widget.Toast;

class JoinSuccessRunnable implements Runnable {
    final JoinDialogActivity activity;

    JoinSuccessRunnable(JoinDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(JoinDialogActivity.instance, "参加成功", Toast.LENGTH_LONG)
                .show();
        Intent intent = new Intent(JoinDialogActivity.instance,
                MainActivityNew.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
