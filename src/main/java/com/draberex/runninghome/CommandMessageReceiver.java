/*
 * Takes command messages from the chat SDK's broadcast, consumes the broadcast, and shows a short
 * toast with the command's action string.
 */
package com.draberex.runninghome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;

/**
 * 透传消息接收器
 */
class CommandMessageReceiver extends BroadcastReceiver {
    final RunFriendActivity activity;

    CommandMessageReceiver(final RunFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Aborting keeps lower-priority receivers of the ordered broadcast from seeing it.
        abortBroadcast();
        EMMessage message = intent.getParcelableExtra("message");
        // The body is cast to CmdMessageBody, so the extra must carry a command message.
        CmdMessageBody body = (CmdMessageBody) message.getBody();
        String action = body.action;
        String str = "收到透传：action：" + action;

        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();

    }
}
