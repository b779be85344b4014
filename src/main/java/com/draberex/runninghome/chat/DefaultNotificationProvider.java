/*
 * Notification behaviour for chat messages. Every message gets the same notification id, and both
 * summary methods return null. Clicking a notification opens ChatActivity with extras for either a
 * one-to-one or a group conversation.
 */
package com.draberex.runninghome.chat;

import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.draberex.runninghome.ChatActivity;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.entity.GroupInfo;

import java.util.Map;

class DefaultNotificationProvider implements NotificationProvider {

	final ChatHelper helper;

	DefaultNotificationProvider(ChatHelper mHelper) {
		helper = mHelper;
	}

	@Override
	public int getNotificationId(final EMMessage message) {
		return 0;
	}

	@Override
	public Intent createClickIntent(EMMessage message) {
		Intent notifyIntent = new Intent(helper.context, ChatActivity.class);
		ChatType chatType = message.getChatType();

		// The sender's run uid and nickname come from the message attributes and are used only for
		// one-to-one chats.
		Map<String, String> map = ChatOptions.getMessageAttributes(message);
		String nickname=map.get("fromrunname");
		String runuid=map.get("fromuid");

		// Every chat type other than Chat is treated as a group, and the group's SDK id is the
		// message's recipient.
		if (chatType != ChatType.Chat) {
			String groupOwnerId = "";
			String groupId = "";
			String group_name = message.getTo();
			String groupHeadUrl = "";
			String mynickIngroup = "";
			Map<String, GroupInfo> groupInfoList = RunApplication.getInstance()
					.getFriends();
			// the last matching group wins
			for (Map.Entry<String, GroupInfo> entry : groupInfoList.entrySet()) {
				// These two keys are list placeholders rather than groups, so they are skipped
				// before the id comparison.
				if (entry.getKey().equals("item_new_friends")
						|| entry.getKey().equals("item_groups"))
					continue;
				if ((entry.getValue().getEasemobId()).equals(group_name)) {
					groupId = entry.getValue().getGid();
					groupHeadUrl = entry.getValue().getHeadPictureUrl();
					mynickIngroup = entry.getValue().getMemberNickname();
					groupOwnerId = entry.getValue().getHostId();
				}
			}
			// If no group matches, the server-side fields stay empty strings. groupid and groupId
			// are distinct keys: the first carries the server id and the second the SDK id.
			notifyIntent.putExtra("groupid", groupId);
			notifyIntent.putExtra("groupId", message.getTo());
			notifyIntent.putExtra("groupownerId", groupOwnerId);
			notifyIntent.putExtra("groupheadurl", groupHeadUrl);
			notifyIntent.putExtra("mynickingroup", mynickIngroup);
			notifyIntent.putExtra("chatType", 2);
		} else {
			notifyIntent.putExtra("userId", message.getFrom());
			notifyIntent.putExtra("chatType", 1);
			notifyIntent.putExtra("runuid",runuid );
			notifyIntent.putExtra("runname", nickname);
		}
		return notifyIntent;
	}

	@Override
	public String getSummary(EMMessage message) {
		return null;
	}

	@Override
	public String getSummaryRange(EMMessage message, int startPoint,
			int endPoint) {
		return null;
	}

}
