/*
 * Runs on the UI thread after a friend request fails. It closes the activity's loading dialog and
 * shows a long toast with a fixed failure prefix followed by the exception's message.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.draberex.runninghome.utils.DialogUtils;

class AddContactFailureRunnable implements Runnable {
    final AddContactRunnable task;
    private final Exception e;

    AddContactFailureRunnable(AddContactRunnable task, Exception e) {
        this.task = task;
        this.e = e;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(task.activity.loadingDialog);
        Toast.makeText(task.activity.getApplicationContext(), "请求添加好友失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
