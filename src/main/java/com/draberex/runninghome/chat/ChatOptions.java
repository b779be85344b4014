/*
 * Posts one summarizing notification for incoming chat messages and plays sound or vibration
 * according to the chat settings. init must run first, because every path uses the context and
 * notification manager it stores. onNewMessage returns early for muted groups. Otherwise it adds
 * the message to shared counters of messages and distinct senders, posts a notification built from
 * those counters, then triggers the alert. reset clears the counters and cancels the last
 * notification, and every path that touches the counters runs under the object's lock.
 */
package com.draberex.runninghome.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.sdkhelper.BaseDataProvider;
import com.draberex.runninghome.sdkhelper.ChatSdkHelper;
import com.draberex.runninghome.session.UserSession;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 聊天通知：新消息的通知栏提示，以及按聊天设置（ChatSdkHelper 的 model）的提示音和振动
 */
public class ChatOptions {
	protected Context context;
	protected NotificationProvider provider;
	private NotificationManager notificationManager;
	/**
	 * Distinct senders since the last reset; its size is the contact count shown in the
	 * notification.
	 */
	private final Set<String> fromUsers = new HashSet<String>();
	/**
	 * Messages counted since the last reset; only reset sets it back to zero.
	 */
	private int notifyCount;
	/**
	 * Id of the last posted notification, the one reset cancels.
	 */
	private int notifyId;
	/**
	 * Time of the last sound or vibration in milliseconds, used for the one-second limit.
	 */
	private long lastNotifyTime;

	public void init(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void setNotificationProvider(NotificationProvider provider) {
		this.provider = provider;
	}

	/** 聊天页面把 key=value 写进消息内容（Map 的文字形式），这里读回来 */
	public static Map<String, String> getMessageAttributes(EMMessage message) {
		String text = "";
		MessageBody body = message.getBody();
		if (body instanceof TextMessageBody) {
			text = ((TextMessageBody) body).getMessage();
		} else if (body instanceof LocationMessageBody) {
			text = ((LocationMessageBody) body).getAddress();
		} else if (body instanceof FileMessageBody) {
			text = ((FileMessageBody) body).getFileName();
		}
		Map<String, String> map = new HashMap<String, String>();
		// Example: "{a=1, b=x=y, c=}" loses its braces and splits into "a=1", " b=x=y" and " c=".
		// a becomes "1", b is dropped for having two "=", and c becomes "" because split drops the
		// trailing empty part. A comma inside a value cuts it, and empty text or a body of another
		// type gives an empty map.
		for (String pair : text.replace("{", "").replace("}", "").split(",")) {
			String[] kv = pair.split("=");
			if (kv.length <= 2 && kv[0].trim().length() > 0) {
				map.put(kv[0].trim(), kv.length == 2 ? kv[1].trim() : "");
			}
		}
		return map;
	}

	public synchronized void onNewMessage(EMMessage message) {
		// a muted group's message gives no notice: the group profile stores the mute by the group's
		// id, the message names the group by its chat id
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			for (GroupInfo group : RunApplication.getInstance().getFriends().values()) {
				if (message.getTo().equals(group.getEasemobId()) && new UserSession(context).isGroupMuted(group.getGid())) {
					// Returning here skips both sendNotification and the alert, so a muted message
					// neither counts nor makes a sound.
					return;
				}
			}
		}
		sendNotification(message);
		notifyNewMessage(message);
	}

	public synchronized void onNewMessages(List<EMMessage> messages) {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		// All but the last message only add to the counters; the last goes through onNewMessage,
		// which counts it and posts a single notification for the whole batch. Example: messages
		// from A, A, B leave fromUsers {A} and notifyCount 2 after the loop, then {A, B} and 3.
		// Only the last message is checked for a muted group.
		for (int i = 0; i < messages.size() - 1; i++) {
			fromUsers.add(messages.get(i).getFrom());
			notifyCount++;
		}
		onNewMessage(messages.get(messages.size() - 1));
	}

	private void sendNotification(EMMessage message) {
		fromUsers.add(message.getFrom());
		notifyCount++;
		// Each value from the provider has a built-in fallback when no provider is set or it
		// returns null.
		String ticker = provider == null ? null : provider.getSummary(message);
		// The provider receives the number of distinct senders and then the message count.
		String text = provider == null ? null : provider.getSummaryRange(message, fromUsers.size(), notifyCount);
		Intent intent = provider == null ? null : provider.createClickIntent(message);
		if (intent == null) {
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		}
		// Without a provider every message uses id 0, so each notification replaces the previous
		// one; with a provider, its ids decide which notifications replace each other.
		notifyId = provider == null ? 0 : provider.getNotificationId(message);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_notify_chat);
		builder.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()));
		builder.setTicker(ticker != null ? ticker : "你有一条新消息");
		builder.setContentText(text != null ? text : fromUsers.size() + "个联系人发来" + notifyCount + "条消息");
		builder.setAutoCancel(true);
		// The request code is notifyId, and FLAG_UPDATE_CURRENT replaces the extras of an existing
		// pending intent with that code, so a tap opens the intent of the latest message.
		builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		notificationManager.notify(notifyId, builder.build());
	}

	/** 提示音和振动，最多一秒一次 */
	public void notifyNewMessage(EMMessage message) {
		BaseDataProvider model = ChatSdkHelper.getInstance().getModel();
		long now = System.currentTimeMillis();
		// Calls within 1000 ms of the last alert are dropped. The time is stored whenever
		// sound-and-vibrate is on, even if vibration and sound are both switched off separately.
		if (!model.isNotifyBySoundAndVibrate() || now - lastNotifyTime < 1000) {
			return;
		}
		lastNotifyTime = now;
		if (model.isVibrateEnabled()) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				// Pattern in milliseconds: wait 0, vibrate 180, pause 80, vibrate 120; -1 plays it
				// once with no repeat.
				vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
			}
		}
		if (model.isSoundEnabled()) {
			Ringtone ringtone = RingtoneManager.getRingtone(context,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}

	/** 清掉通知和计数 */
	public synchronized void reset() {
		notifyCount = 0;
		fromUsers.clear();
		// The manager is null before init. Only the last notifyId is cancelled, so notifications
		// posted under other provider ids stay.
		if (notificationManager != null) {
			notificationManager.cancel(notifyId);
		}
	}

	/**
	 * Does exactly what reset does.
	 */
	public void clear() {
		reset();
	}
}
