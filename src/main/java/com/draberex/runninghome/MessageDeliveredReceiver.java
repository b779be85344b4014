/*
 * Handles the delivery broadcast for the chat screen. It stops the ordered broadcast from going
 * further, marks the message named by the msgid extra as delivered in the conversation of the from
 * extra, and redraws the message list.
 */
package com.draberex.runninghome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class MessageDeliveredReceiver extends BroadcastReceiver {
    MessageDeliveredReceiver(final ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    @Override
    public void onReceive(Context context, Intent broadcastIntent) {
        // 记得把广播给终结掉
        abortBroadcast();
        String msgid = broadcastIntent.getStringExtra("msgid");
        String from = broadcastIntent.getStringExtra("from");
        EMConversation conversation = EMChatManager.getInstance()
                .getConversation(from);
        if (conversation != null) {
            // 把message设为已送达
            EMMessage msg = conversation.getMessage(msgid);

            if (msg != null) {

                msg.isDelivered = true;
            }
        }
        // The list is redrawn even when the conversation or the message was not found.
        activity.messageAdapter.notifyDataSetChanged();

    }
}
