/*
 * Runs on the UI thread after a friend request is sent. It closes the activity's loading dialog
 * and shows a long toast saying the request awaits the other user's approval.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.draberex.runninghome.utils.DialogUtils;

class AddContactSuccessRunnable implements Runnable {
    final AddContactRunnable task;

    AddContactSuccessRunnable(AddContactRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(task.activity.loadingDialog);
        Toast.makeText(task.activity.getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
    }
}
