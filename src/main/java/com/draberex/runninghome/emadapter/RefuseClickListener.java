/*
 * Click handler for one invitation row's refuse action that forwards the row's accept button,
 * status layout and invitation to InviteAdapter.refuseInvitation.
 */
package com.draberex.runninghome.emadapter;

import android.view.View;

import com.draberex.runninghome.emdomain.InviteMessage;

class RefuseClickListener implements View.OnClickListener {
   
   final InviteAdapter adapter;
   private final InviteMessage message;
   private final InviteViewHolder holder;

   /**
    * The views are read from the holder at click time, so later changes to the holder's fields are
    * picked up.
    */
   RefuseClickListener(InviteAdapter inviteAdapter, InviteViewHolder viewHolder, InviteMessage invitationMessage) {
      adapter = inviteAdapter;
      holder = viewHolder;
      message = invitationMessage;
   }

   public void onClick(View view) {
      adapter.refuseInvitation(holder.acceptButton, holder.statusLayout, message);
   }
}
