/*
 * Runs on the UI thread after a friend request has been sent. It reaches the activity through
 * parent and tells the user the request is waiting for the other side to accept it.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.draberex.runninghome.utils.DialogUtils;

class PersonalMsgAddContactSuccessRunnable implements Runnable {

   /**
    * This is the runnable that sent the request. It is used only to reach its activity.
    */
   final PersonalMsgAddContactRunnable parent;


   PersonalMsgAddContactSuccessRunnable(PersonalMsgAddContactRunnable parent) {
      this.parent = parent;
   }

   /**
    * Closes activity.dialog, not progressDialog, and shows a long toast (duration 1).
    */
   public void run() {
      DialogUtils.dismissDialog(this.parent.activity.dialog);
      Toast.makeText(this.parent.activity.getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
   }
}
