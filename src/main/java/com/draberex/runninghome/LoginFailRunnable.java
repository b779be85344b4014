/*
 * Dismisses the activity's progress dialog, then shows a short toast joining a fixed prefix with
 * the stored failure message; it changes views, so it needs the UI thread.
 */
package com.draberex.runninghome;

import android.widget.Toast;

class LoginFailRunnable implements Runnable {
   private final String message;
   final RegisterLoginCallback parent;


   LoginFailRunnable(RegisterLoginCallback parent, String message) {
      this.parent = parent;
      this.message = message;
   }

   public void run() {
      this.parent.activity.progressDialog.dismiss();
      Toast.makeText(this.parent.activity.getApplicationContext(), "登录失败: " + this.message, Toast.LENGTH_SHORT).show();
   }
}
