/*
 * Refuses one invitation off the UI thread. Only invitations without a request id are refused
 * through EMChatManager, and for those a HideLayoutRunnable is then posted. Every invitation that
 * gets past that step has RefuseSuccessRunnable posted to mark it refused. An exception posts
 * RefuseFailureRunnable instead, and the finally block dismisses the dialog.
 */
package com.draberex.runninghome.emadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.draberex.runninghome.emdomain.InviteMessage;

class RefuseInvitationRunnable implements Runnable {
   final InviteAdapter adapter;   
   private final ProgressDialog dialog;
   private final InviteMessage message;
   private final LinearLayout layout;
   private final TextView statusView;

   RefuseInvitationRunnable(InviteAdapter adapter, ProgressDialog dialog, InviteMessage message, LinearLayout layout, TextView statusView) {
      this.adapter = adapter;
      this.dialog = dialog;
      this.message = message;
      this.layout = layout;
      this.statusView = statusView;
   }

   public void run() {
      try {
          // Invitations with a request id skip both the SDK call and the hiding and go straight to
          // the success update.
          if(message.getRequestId() == null) {
             EMChatManager.getInstance().refuseInvitation(this.message.getFrom());
             ((Activity)adapter.context).runOnUiThread(new HideLayoutRunnable(this, layout));
          }
          ((Activity)adapter.context).runOnUiThread(new RefuseSuccessRunnable(this, dialog, statusView, message));
      } catch (Exception e) {
          ((Activity)adapter.context).runOnUiThread(new RefuseFailureRunnable(this, dialog, layout, e));
      }finally {
         this.dialog.dismiss();
      }

   }
}
