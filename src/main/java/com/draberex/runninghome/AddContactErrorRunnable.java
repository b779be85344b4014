/*
 * Dismisses the parent's activity progress dialog and shows a long toast joining a fixed prefix
 * with the stored exception's message; it changes views, so it needs the UI thread.
 */
package com.draberex.runninghome;

import android.widget.Toast;

class AddContactErrorRunnable implements Runnable {

   final PersonalMsgAddContactRunnable parent;
   private final Exception error;


   AddContactErrorRunnable(PersonalMsgAddContactRunnable parent, Exception error) {
      this.parent = parent;
      this.error = error;
   }

   public void run() {
      this.parent.activity.progressDialog.dismiss();
      Toast.makeText(this.parent.activity.getApplicationContext(), "请求添加好友失败:" + this.error.getMessage(), Toast.LENGTH_LONG).show();
   }
}
