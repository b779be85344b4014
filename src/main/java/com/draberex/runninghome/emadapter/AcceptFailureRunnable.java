/*
 * Runs on the UI thread after an accept fails: it closes the progress dialog and shows a long
 * toast with the exception's message.
 */
package com.draberex.runninghome.emadapter;

import android.app.ProgressDialog;
import android.widget.Toast;

class AcceptFailureRunnable implements Runnable {
   
   final AcceptInvitationRunnable runnable;
   private final ProgressDialog dialog;
   private final Exception error;

   AcceptFailureRunnable(AcceptInvitationRunnable notused, ProgressDialog progress, Exception err) {
      runnable = notused;
      dialog = progress;
      error = err;
   }

   public void run() {
      dialog.dismiss();
      // The context is reached through the accept runnable's adapter, so that runnable must be
      // non-null.
      Toast.makeText(runnable.adapter.context, "同意失败: " + error.getMessage(), Toast.LENGTH_LONG).show();
   }
}
