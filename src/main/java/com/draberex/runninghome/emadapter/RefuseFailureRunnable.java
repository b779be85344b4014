/*
 * Runs on the UI thread after a refuse fails: it dismisses the progress dialog, makes the layout
 * visible again and shows a long toast with the exception's message.
 */
package com.draberex.runninghome.emadapter;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

class RefuseFailureRunnable implements Runnable {
 
   final RefuseInvitationRunnable runnable;
   private final ProgressDialog dialog;
   private final LinearLayout layout;
   private final Exception error;

   RefuseFailureRunnable(RefuseInvitationRunnable notused, ProgressDialog progress, LinearLayout lay, Exception err) {
      runnable = notused;
      dialog = progress;
      layout = lay;
      error = err;
   }

   public void run() {
      dialog.dismiss();
      // Making the layout visible undoes any earlier hiding, so the row's controls can be used
      // again.
      layout.setVisibility(View.VISIBLE);
      Toast.makeText(runnable.adapter.context, "拒绝失败: " + error.getMessage(), Toast.LENGTH_LONG).show();
   }
}
