package com.draberex.runninghome;

import android.widget.Toast;

import com.draberex.runninghome.utils.DialogUtils;

class AddContactSuccessRunnable3 implements Runnable {

   final AddContactRunnable3 parent;


   AddContactSuccessRunnable3(AddContactRunnable3 parent) {
      this.parent = parent;
   }

   /**
    * Closes activity.dialog, not progressDialog, and shows a long toast (duration 1).
    */
   public void run() {
      DialogUtils.dismissDialog(this.parent.activity.dialog);
      Toast.makeText(this.parent.activity.getApplicationContext(), "发送请求成功,等待对方验证", 1).show();
   }
}
