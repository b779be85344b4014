/*
 * UI-thread step of the chat-SDK refuse path that hides the given layout; it keeps the refusing
 * runnable but uses only the layout.
 */
package com.draberex.runninghome.emadapter;

import android.view.View;
import android.widget.LinearLayout;

class HideLayoutRunnable implements Runnable {
   final RefuseInvitationRunnable runnable;   
   private final LinearLayout layout;

   HideLayoutRunnable(RefuseInvitationRunnable notused, LinearLayout lay) {
      runnable = notused;
      layout = lay;
   }

   public void run() {
      layout.setVisibility(View.GONE);
   }
}
