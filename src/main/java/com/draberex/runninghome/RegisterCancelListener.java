package com.draberex.runninghome;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnCancelListener {

   final RegisterActivity2 activity;

   RegisterCancelListener(RegisterActivity2 activity) {
      this.activity = activity;
   }

   /**
    * Clearing loggingIn makes RegisterLoginCallback ignore any later success or error.
    */
   public void onCancel(DialogInterface dialog) {
      this.activity.loggingIn = false;
   }
}
