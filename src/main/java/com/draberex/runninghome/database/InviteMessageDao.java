/*
 * Persists friend requests and group invitations in new_friends_msgs and turns them back into
 * InviteMessage objects. saveMessage writes one row and returns its generated id, and getMessages
 * copies that id into each message so updateMessage and deleteMessages can find the row later.
 * deleteMessage instead removes every row from one sender username. Whether a row is read as a
 * friend request or a group message depends only on whether its groupid is null.
 */
package com.draberex.runninghome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draberex.runninghome.emdomain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

public class InviteMessageDao {
	/**
	 * Shared helper from DatabaseHelper.getInstance.
	 */
	private DatabaseHelper dbHelper;

	public InviteMessageDao(Context paramContext) {
		this.dbHelper = DatabaseHelper.getInstance(paramContext);
	}

	/**
	 * synchronized so that no other save through this object can run between the insert and the
	 * last_insert_rowid query. Returns the new id, or -1 if the database is not open.
	 */
	public synchronized Integer saveMessage(InviteMessage paramInviteMessage) {
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		int i = -1;
		if (localSQLiteDatabase.isOpen()) {
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("username", paramInviteMessage.getUsername());
			localContentValues.put("tousername", paramInviteMessage.getToUsername());
			localContentValues.put("groupid", paramInviteMessage.getGroupId());
			localContentValues.put("groupname", paramInviteMessage.getGroupName());
			localContentValues.put("rungroupid",paramInviteMessage.getRunGroupId());
			localContentValues.put("reason", paramInviteMessage.getReason());
			localContentValues.put("time", paramInviteMessage.getTime());
			// Status is stored as the enum's ordinal, and getMessages maps the number back.
			// Reordering the enum's constants or adding one in the middle changes what existing
			// rows mean.
			localContentValues.put("status", paramInviteMessage.getStatus().ordinal());
			localContentValues.put("uid", paramInviteMessage.getUid());
			localContentValues.put("nickname", paramInviteMessage.getNickname());
			localContentValues.put("sign", paramInviteMessage.getSign());
			localContentValues.put("gender", paramInviteMessage.getGender());
			localContentValues.put("age", paramInviteMessage.getAge());
			localContentValues.put("area", paramInviteMessage.getArea());
			localContentValues.put("mileage", paramInviteMessage.getMileage());
			localContentValues.put("lvl", paramInviteMessage.getLevel());
			localContentValues.put("theDailyRunning",paramInviteMessage.getDailyRunning());
			localContentValues.put("userNumber",paramInviteMessage.getUserNumber());
			localContentValues.put("headPortraitAddress",paramInviteMessage.getAvatarUrl());
			// tel is written for every message but read back only for friend requests.
			localContentValues.put("tel",paramInviteMessage.getTel());
			
			localSQLiteDatabase.insert("new_friends_msgs", null,
					localContentValues);
			Cursor localCursor = localSQLiteDatabase.rawQuery(
					"select last_insert_rowid() from new_friends_msgs", null);
			if (localCursor.moveToFirst()) {
				i = localCursor.getInt(0);
			}
			localCursor.close();
		}
		return i;
	}

	public List<InviteMessage> getMessages() {
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getReadableDatabase();
		ArrayList localArrayList = new ArrayList();
		if (localSQLiteDatabase.isOpen()) {
			Cursor localCursor = localSQLiteDatabase.rawQuery(
					"select * from new_friends_msgs desc",

					null);
			while (localCursor.moveToNext()) {
				InviteMessage localInviteMessage = new InviteMessage();
				// This id lets updateMessage and deleteMessages target this exact row later.
				int i = localCursor.getInt(localCursor.getColumnIndex("id"));
				String username = localCursor.getString(localCursor
						.getColumnIndex("username"));
				String toUsername = localCursor.getString(localCursor
						.getColumnIndex("tousername"));
				String groupId = localCursor.getString(localCursor
						.getColumnIndex("groupid"));
				String runGroupIdText = localCursor.getString(localCursor
						.getColumnIndex("rungroupid"));
				String groupName = localCursor.getString(localCursor
						.getColumnIndex("groupname"));
				String reason = localCursor.getString(localCursor
						.getColumnIndex("reason"));
				// time is read as a long, the same value saveMessage stored through getTime.
				long l = localCursor.getLong(localCursor
						.getColumnIndex("time"));
				int status = localCursor.getInt(localCursor
						.getColumnIndex("status"));
				localInviteMessage.setId(i);
				localInviteMessage.setUsername(username);
				localInviteMessage.setToUsername(toUsername);
				localInviteMessage.setGroupId(groupId);
				localInviteMessage.setGroupName(groupName);
				localInviteMessage.setReason(reason);
				localInviteMessage.setTime(l);
				
				// 没有 groupid 的是好友请求，另有电话字段；群消息另有 rungroupid
				if (groupId == null) {
					localInviteMessage.setUid(localCursor.getString(localCursor
							.getColumnIndex("uid")));
					localInviteMessage.setNickname(localCursor.getString(localCursor
							.getColumnIndex("nickname")));
					localInviteMessage.setSign(localCursor.getString(localCursor
							.getColumnIndex("sign")));
					localInviteMessage.setGender(localCursor.getString(localCursor
							.getColumnIndex("gender")));
					localInviteMessage.setAge(localCursor.getString(localCursor
							.getColumnIndex("age")));
					localInviteMessage.setArea(localCursor.getString(localCursor
							.getColumnIndex("area")));
					localInviteMessage.setMileage(localCursor.getString(localCursor
							.getColumnIndex("mileage")));
					localInviteMessage.setLevel(localCursor.getString(localCursor
							.getColumnIndex("lvl")));
					localInviteMessage.setDailyRunning(localCursor.getString(localCursor
							.getColumnIndex("theDailyRunning")));
					localInviteMessage.setUserNumber(localCursor.getString(localCursor
									.getColumnIndex("userNumber")));
					localInviteMessage.setAvatarUrl(localCursor.getString(localCursor
									.getColumnIndex("headPortraitAddress")));
					localInviteMessage.setTel(localCursor.getString(localCursor
							.getColumnIndex("tel")));
				}else {
					localInviteMessage.setRunGroupId(runGroupIdText);
					localInviteMessage.setUid(localCursor.getString(localCursor
							.getColumnIndex("uid")));
					localInviteMessage.setNickname(localCursor.getString(localCursor
							.getColumnIndex("nickname")));
					localInviteMessage.setSign(localCursor.getString(localCursor
							.getColumnIndex("sign")));
					localInviteMessage.setGender(localCursor.getString(localCursor
							.getColumnIndex("gender")));
					localInviteMessage.setAge(localCursor.getString(localCursor
							.getColumnIndex("age")));
					localInviteMessage.setArea(localCursor.getString(localCursor
							.getColumnIndex("area")));
					localInviteMessage.setMileage(localCursor.getString(localCursor
							.getColumnIndex("mileage")));
					localInviteMessage.setLevel(localCursor.getString(localCursor
							.getColumnIndex("lvl")));
					localInviteMessage.setDailyRunning(localCursor.getString(localCursor
							.getColumnIndex("theDailyRunning")));
					localInviteMessage.setUserNumber(localCursor.getString(localCursor
									.getColumnIndex("userNumber")));
					localInviteMessage.setAvatarUrl(localCursor.getString(localCursor
									.getColumnIndex("headPortraitAddress")));
				}

				// Maps the stored ordinal back by testing each listed constant in turn; a row
				// saved with BEAGREED's ordinal matches the second test. A number that matches
				// none of these leaves setStatus uncalled.
				if (status == InviteMessage.InviteMesageStatus.BEINVITEED.ordinal())
					localInviteMessage
							.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
				else if (status == InviteMessage.InviteMesageStatus.BEAGREED
						.ordinal())
					localInviteMessage
							.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
				else if (status == InviteMessage.InviteMesageStatus.BEREFUSED
						.ordinal())
					localInviteMessage
							.setStatus(InviteMessage.InviteMesageStatus.BEREFUSED);
				else if (status == InviteMessage.InviteMesageStatus.AGREED.ordinal())
					localInviteMessage
							.setStatus(InviteMessage.InviteMesageStatus.AGREED);
				else if (status == InviteMessage.InviteMesageStatus.REFUSED
						.ordinal())
					localInviteMessage
							.setStatus(InviteMessage.InviteMesageStatus.REFUSED);
				else if (status == InviteMessage.InviteMesageStatus.BEAPPLYED
						.ordinal()) {
					localInviteMessage
							.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
				}
				localArrayList.add(localInviteMessage);
			}
			localCursor.close();
		}
		return localArrayList;
	}

	/**
	 * paramInt is the row id taken from getId. paramContentValues may set any columns; a status
	 * change should be written as the ordinal integer to match how saveMessage encodes it.
	 */
	public void updateMessage(int paramInt, ContentValues paramContentValues) {
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		if (localSQLiteDatabase.isOpen())
			localSQLiteDatabase.update("new_friends_msgs", paramContentValues,
					"id = ?", new String[] { String.valueOf(paramInt) });
	}

	public void deleteMessage(String paramString) {
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		// Removes every row whose username equals the argument, not just a single message.
		if (localSQLiteDatabase.isOpen())
			localSQLiteDatabase.delete("new_friends_msgs", "username = ?", new String[]{paramString});
	}

	public void deleteMessages(List<InviteMessage> list) {
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		if (localSQLiteDatabase.isOpen())
			for (InviteMessage inviteMessage : list) {
				// Each message is deleted by its id; the id is an int, so joining it into the
				// where clause can only add a number.
				localSQLiteDatabase.delete("new_friends_msgs", "id = "
						+ inviteMessage.getId(), null);
			}	
	}

}
