/*
 * Shows a long toast saying the message failed to send. It uses the activity reached through the
 * callback's holder.
 */
package com.draberex.runninghome;

import android.widget.Toast;

class SendMessageFailRunnable implements Runnable {
    final ChatCallBackListener task;

    SendMessageFailRunnable(ChatCallBackListener task) {
        this.task = task;
    }

    @Override
    public void run() {
        Toast.makeText(task.holder.activity, "消息发送失败！", Toast.LENGTH_LONG).show();
    }
}
