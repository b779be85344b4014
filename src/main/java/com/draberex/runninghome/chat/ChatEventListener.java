/*
 * Dispatches chat SDK events. New messages go to the EventBus and to the chat options, and read
 * and delivery acks mark the message. Command messages are rebroadcast as local intents that a
 * FriendRequestReceiver handles. The receiver is created on the first command and kept in this
 * listener instance for all later ones.
 */
package com.draberex.runninghome.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.draberex.runninghome.R;
import com.draberex.runninghome.sdkhelper.ChatSdkHelper;
import com.draberex.runninghome.utils.holder.MessageHolder;

import java.util.List;

import de.greenrobot.event.EventBus;

class ChatEventListener implements EMEventListener {

	final ChatHelper helper;
	private BroadcastReceiver cmdReceiver;

	ChatEventListener(ChatHelper mHelper) {
		helper = mHelper;
		cmdReceiver = null;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Stays null when the event's data is not a single message, as for offline batches, which
		// read the data as a list instead.
		EMMessage message = null;
		if (event.getData() instanceof EMMessage) {
			message = (EMMessage) event.getData();
		}
		switch (event.getEvent()) {
		case EventNewMessage:
			EventBus.getDefault().post(new MessageHolder(message));
			ChatSdkHelper.getInstance().getOptions().onNewMessage(message);
			break;

		case EventNewCMDMessage:
		{
			EMLog.d("DemoHXSDKHelper", "收到透传消息");
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			String action = cmdMsgBody.action;
			String str = helper.context.getString(R.string.receive_the_passthrough);
			String from = message.getFrom();

			IntentFilter cmdFilter = new IntentFilter("easemob.demo.cmd.toast");
			// the receiver is registered only once; each command's broadcast carries its message
			if (cmdReceiver == null) {
				cmdReceiver = new FriendRequestReceiver(this);
				helper.context.registerReceiver(cmdReceiver, cmdFilter);
			}

			Intent broadcastIntent = new Intent("easemob.demo.cmd.toast");
			// The message travels as a Parcelable extra under the same key FriendRequestReceiver
			// reads it back from.
			broadcastIntent.putExtra("message", (Parcelable) message);
			broadcastIntent.putExtra("cmd_value", str + action);
			broadcastIntent.putExtra("cmd_value", str + action);
			helper.context.sendBroadcast(broadcastIntent, null);
		}
			break;

		case EventReadAck:
			message.setAcked(true);
			break;

		case EventDeliveryAck:
			message.setDelivered(true);
			break;

		case EventOfflineMessage:
			// Offline delivery carries a whole list in the event data, and it is passed on in one
			// call to onNewMessages.
			@SuppressWarnings("rawtypes")
			List offmsgs = (List) event.getData();
			ChatSdkHelper.getInstance().getOptions().onNewMessages(offmsgs);
			break;

		default:
			break;
		}
	}
}
