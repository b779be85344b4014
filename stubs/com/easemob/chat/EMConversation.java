package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK and its server (com.easemob): the messages with one user or group.
 * It holds the latest messages in memory (more are loaded from the store page by page) and
 * writes every change through to the store.
 */
public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private final String username;
	private boolean group;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unreadMsgCount;
	String extField;

	EMConversation(String username, boolean group, int unreadMsgCount, String extField) {
		this.username = username;
		this.group = group;
		this.unreadMsgCount = unreadMsgCount;
		this.extField = extField;
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return group;
	}

	public EMConversationType getType() {
		return group ? EMConversationType.GroupChat : EMConversationType.Chat;
	}

	/** Adds and stores the message; a received unread one counts as unread. */
	public synchronized void addMessage(EMMessage message) {
		if (find(message.getMsgId()) != null) {
			return;
		}
		messages.add(message);
		group |= message.getChatType() == EMMessage.ChatType.GroupChat;
		if (message.unread) {
			message.unread = false;
			unreadMsgCount++;
		}
		db().saveMessage(username, message);
		db().saveConversation(this);
	}

	public synchronized void removeMessage(String msgId) {
		messages.remove(find(msgId));
		db().deleteMessage(msgId);
	}

	public synchronized EMMessage getMessage(int position) {
		return messages.get(position);
	}

	/** The message, from memory or the store; null when it is not in this conversation. */
	public synchronized EMMessage getMessage(String msgId) {
		EMMessage message = find(msgId);
		return message != null ? message : db().loadMessage(msgId, username);
	}

	public synchronized int getMsgCount() {
		return messages.size();
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public synchronized void resetUnreadMsgCount() {
		unreadMsgCount = 0;
		db().saveConversation(this);
	}

	public synchronized void setExtField(String extField) {
		this.extField = extField;
		db().saveConversation(this);
	}

	/** Loads up to pageSize messages older than startMsgId from the store, in front of the others. */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		List<EMMessage> older = db().loadMessages(username, startMsgId, pageSize);
		messages.addAll(0, older);
		return older;
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return loadMoreMsgFromDB(startMsgId, pageSize);
	}

	synchronized EMMessage find(String msgId) {
		for (EMMessage message : messages) {
			if (message.getMsgId().equals(msgId)) {
				return message;
			}
		}
		return null;
	}

	/** Drops all messages, here and in the store. */
	synchronized void clear() {
		messages.clear();
		unreadMsgCount = 0;
		db().deleteMessages(username);
		db().saveConversation(this);
	}

	private static EMChatDB db() {
		return EMChatManager.getInstance().db();
	}

	public String getExtField() {
		return extField;
	}
}
