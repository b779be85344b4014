/*
 * UI-thread completion of a refuse: it closes the dialog, shows the refused label, sets the
 * invitation's status to REFUSED and saves that status by id through the adapter's DAO.
 */
package com.draberex.runninghome.emadapter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.draberex.runninghome.emdomain.InviteMessage;
import com.draberex.runninghome.emdomain.InviteMessage.InviteMesageStatus;

class RefuseSuccessRunnable implements Runnable {
  
   final RefuseInvitationRunnable runnable;   
   private final ProgressDialog dialog;
   private final TextView statusView;
   private final InviteMessage message;

   RefuseSuccessRunnable(RefuseInvitationRunnable notused, ProgressDialog progress, TextView statuVi, InviteMessage msg) {
      runnable = notused;
      dialog = progress;
      statusView = statuVi;
      message = msg;
   }

   public void run() {
      dialog.dismiss();
      statusView.setText("已拒绝");
      message.setStatus(InviteMesageStatus.REFUSED);
      ContentValues values = new ContentValues();
      // The status is saved as its enum ordinal, the same way the accept path stores AGREED.
      values.put("status", Integer.valueOf(message.getStatus().ordinal()));
      runnable.adapter.inviteDao.updateMessage(message.getId(), values);
      // Clearing the background leaves only the text on the status view.
      statusView.setBackgroundDrawable((Drawable)null);
   }
}
