/*
 * ChatOptions asks for each notification's id, tap intent, ticker and content text;
 * getSummaryRange receives the distinct-sender count and the message count.
 */
package com.draberex.runninghome.chat;

import android.content.Intent;

import com.easemob.chat.EMMessage;

/** What the chat notifier (ChatOptions) shows for a new message; null texts leave its own. */
public interface NotificationProvider {
	int getNotificationId(EMMessage message);

	Intent createClickIntent(EMMessage message);

	String getSummary(EMMessage message);

	String getSummaryRange(EMMessage message, int startPoint, int endPoint);
}
