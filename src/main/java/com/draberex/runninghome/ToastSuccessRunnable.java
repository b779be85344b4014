/*
 * Shows a long toast saying the message was sent, on the activity reached through the listener's
 * holder field.
 */
package com.draberex.runninghome;

import android.widget.Toast;

class ToastSuccessRunnable implements Runnable {
    final ChatCallBackListener owner;

    ToastSuccessRunnable(ChatCallBackListener holder) {
        owner = holder;
    }

    @Override
    public void run() {
        Toast.makeText(owner.holder.activity, "消息发送成功！", Toast.LENGTH_LONG).show();
    }
}
