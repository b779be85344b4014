/*
 * Runs on the UI thread after a failed chat-server login. It closes the progress dialog and shows
 * the server's message in a short toast, then opens MainActivityNew and finishes LoginActivity.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.widget.Toast;

import com.draberex.runninghome.utils.DialogUtils;

class ChatLoginFailRunnable implements Runnable {
    final ChatLoginCallback owner;
    private final String message;

    ChatLoginFailRunnable(ChatLoginCallback callback, String message) {
        owner = callback;
        this.message = message;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(owner.activity.progressDialog);
        Toast.makeText(
                owner.activity.getApplicationContext(),
                "聊天服务器登录失败: " + message,
                Toast.LENGTH_SHORT).show();
        // The user still moves on to the main screen even though the chat login failed.
        Intent intent = new Intent();
        intent.setClass(owner.activity.activity,
                MainActivityNew.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
