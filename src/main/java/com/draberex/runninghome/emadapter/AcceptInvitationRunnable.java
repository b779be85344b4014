/*
 * Accepts one invitation off the UI thread. Invitations without a request id are accepted through
 * EMChatManager, and the row update is then posted to the activity's UI thread. Invitations with a
 * request id go to the adapter's sendInviteRequest instead. Any exception posts
 * AcceptFailureRunnable, and the finally block dismisses the dialog in every case.
 */
package com.draberex.runninghome.emadapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Button;
import android.widget.LinearLayout;

import com.easemob.chat.EMChatManager;
import com.draberex.runninghome.emdomain.InviteMessage;

class AcceptInvitationRunnable implements Runnable {
   
   final InviteAdapter adapter;
   private final ProgressDialog dialog;
   private final InviteMessage message;
   private final Button button;
   private final LinearLayout layout;

   AcceptInvitationRunnable(InviteAdapter inviteAdapter, ProgressDialog progress, InviteMessage invitationMessage, Button b, LinearLayout lay) {
      adapter = inviteAdapter;
      dialog = progress;
      message = invitationMessage;
      button = b;
      layout = lay;
   }

   public void run() {
      try {
          // A null request id selects the chat-SDK path. A non-null id selects the server request
          // path, and that path posts no success runnable from here.
          if(message.getRequestId() == null) {
             EMChatManager.getInstance().acceptInvitation(message.getFrom());
             ((Activity)adapter.context).runOnUiThread(new AcceptSuccessRunnable(this, layout, button, message));
          }else {
        	  adapter.sendInviteRequest(message.getRequestUid(), message.getRequestNumber(), dialog, button, message);
          }
      } catch (Exception e) {
         ((Activity)adapter.context).runOnUiThread(new AcceptFailureRunnable(this, dialog, e));
      }finally {
          dialog.dismiss();

      }

   }
}
