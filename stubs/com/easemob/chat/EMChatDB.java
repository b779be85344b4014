package com.easemob.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the chat SDK and its server (com.easemob): the logged-in user's local chat store
 * (messages, conversations, groups), one SQLite file per user, kept across app restarts.
 */
class EMChatDB extends SQLiteOpenHelper {

	EMChatDB(Context context, String user) {
		super(context, user + "_emchat.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE message (msgid TEXT PRIMARY KEY, conversation TEXT, data BLOB)");
		db.execSQL("CREATE TABLE conversation (name TEXT PRIMARY KEY, isgroup INTEGER, unread INTEGER, ext TEXT)");
		db.execSQL("CREATE TABLE chatgroup (id TEXT PRIMARY KEY, data BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Stores the message in the conversation, or updates it when it is stored already. */
	void saveMessage(String conversation, EMMessage message) {
		ContentValues values = new ContentValues();
		values.put("conversation", conversation);
		values.put("data", bytes(message));
		if (getWritableDatabase().update("message", values, "msgid = ?", new String[] { message.getMsgId() }) == 0) {
			values.put("msgid", message.getMsgId());
			getWritableDatabase().insert("message", null, values);
		}
	}

	/** Updates a stored message (status, acks); one that is not stored stays so. */
	void updateMessage(EMMessage message) {
		ContentValues values = new ContentValues();
		values.put("data", bytes(message));
		getWritableDatabase().update("message", values, "msgid = ?", new String[] { message.getMsgId() });
	}

	void deleteMessage(String msgId) {
		getWritableDatabase().delete("message", "msgid = ?", new String[] { msgId });
	}

	void deleteMessages(String conversation) {
		getWritableDatabase().delete("message", "conversation = ?", new String[] { conversation });
	}

	/** The stored message, if it is in the conversation (any, when null). */
	EMMessage loadMessage(String msgId, String conversation) {
		List<EMMessage> list = conversation == null ? messages("msgid = ?", null, msgId)
				: messages("msgid = ? AND conversation = ?", null, msgId, conversation);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Up to count messages of the conversation before msgId (null: the latest), oldest first. */
	List<EMMessage> loadMessages(String conversation, String msgId, int count) {
		List<EMMessage> list = msgId == null ? messages("conversation = ?", String.valueOf(count), conversation)
				: messages("conversation = ? AND rowid < (SELECT rowid FROM message WHERE msgid = ?)",
						String.valueOf(count), conversation, msgId);
		Collections.reverse(list);
		return list;
	}

	void saveConversation(EMConversation conversation) {
		ContentValues values = new ContentValues();
		values.put("name", conversation.getUserName());
		values.put("isgroup", conversation.isGroup() ? 1 : 0);
		values.put("unread", conversation.getUnreadMsgCount());
		values.put("ext", conversation.extField);
		getWritableDatabase().insertWithOnConflict("conversation", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	void deleteConversation(String name) {
		getWritableDatabase().delete("conversation", "name = ?", new String[] { name });
	}

	/** The stored conversations, or the named one, without messages. */
	List<EMConversation> loadConversations(String name) {
		List<EMConversation> list = new ArrayList<EMConversation>();
		Cursor c = getReadableDatabase().query("conversation", null, name == null ? null : "name = ?",
				name == null ? null : new String[] { name }, null, null, null);
		while (c.moveToNext()) {
			list.add(new EMConversation(c.getString(0), c.getInt(1) == 1, c.getInt(2), c.getString(3)));
		}
		c.close();
		return list;
	}

	void saveGroup(EMGroup group) {
		ContentValues values = new ContentValues();
		values.put("id", group.getGroupId());
		values.put("data", bytes(group));
		getWritableDatabase().insertWithOnConflict("chatgroup", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	void deleteGroup(String id) {
		getWritableDatabase().delete("chatgroup", id == null ? null : "id = ?", id == null ? null : new String[] { id });
	}

	List<EMGroup> loadGroups() {
		List<EMGroup> list = new ArrayList<EMGroup>();
		Cursor c = getReadableDatabase().rawQuery("SELECT data FROM chatgroup", null);
		while (c.moveToNext()) {
			list.add(EMChatDB.<EMGroup>object(c.getBlob(0)));
		}
		c.close();
		return list;
	}

	private List<EMMessage> messages(String selection, String limit, String... args) {
		List<EMMessage> list = new ArrayList<EMMessage>();
		Cursor c = getReadableDatabase().query("message", new String[] { "data" }, selection, args, null, null,
				"rowid DESC", limit);
		while (c.moveToNext()) {
			list.add(EMChatDB.<EMMessage>object(c.getBlob(0)));
		}
		c.close();
		return list;
	}

	static byte[] bytes(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T object(byte[] data) {
		try {
			return (T) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
