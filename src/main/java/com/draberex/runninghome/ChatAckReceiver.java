/*
 * Receives read acknowledgements for chat messages and flags the stored message as acked. It finds
 * the message through the chat SDK, first by sender and then by message id.
 */
package com.draberex.runninghome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class ChatAckReceiver extends BroadcastReceiver {
    final RunFriendActivity activity;

    ChatAckReceiver(final RunFriendActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // This stops the ordered broadcast here, so lower-priority receivers never get it.
        abortBroadcast();
        //消息id
        String msgId = intent.getStringExtra("msgid");
        //消息发送者
        String from = intent.getStringExtra("from");
        EMConversation conversation = EMChatManager.getInstance().getConversation(from);
        if (conversation != null) {
            EMMessage message = conversation.getMessage(msgId);
            // The flag is set when no ChatActivity is open, when the message is not a one-to-one
            // chat, or when the sender is not the conversation on screen.
            if ((message != null) && ((ChatActivity.instance == null) || (message.getChatType() != EMMessage.ChatType.Chat)
                    || !from.equals(ChatActivity.instance.getConversationId()))) {
                message.isAcked = true;
            }
        }
    }
}
