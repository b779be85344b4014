/*
 * Reads and writes group membership rows in the usergroup table through the shared DatabaseHelper.
 * Reads return only the uid column for a given gid, while writes copy every Member field into a
 * row with an insert-or-replace, one row per member. Every method checks that the database is open
 * and silently does nothing (or returns an empty list) when it is not. clearGroupUsers wipes the
 * whole table, not one group.
 */
package com.draberex.runninghome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draberex.runninghome.entity.Member;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupMemberDao {
	Member groupMember=new Member();
	private DatabaseHelper dbHelper;

	public GroupMemberDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	/***
	 * 获取某一群组的所有成员
	 * */
	public List<String> getGroupUserIds(String gid) {
		// Returns an empty list, never null, when the database is not open or the gid has no rows;
		// gid is bound as a parameter, not spliced into the SQL.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<String> users=new ArrayList<String>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select * from usergroup where gid=?", new String[] { String.valueOf(gid) });
		    System.out.println("select * from usergroup where gid='" + gid + "'");
			while (cursor.moveToNext()) {
				 String uid=cursor.getString(cursor.getColumnIndex("uid"));
				 users.add(uid);
			}
			cursor.close();
		}
		return users;
	}

	
	
	

	public void clearGroupUsers() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes the rows of every group at once; there is no per-gid delete here.
			db.execSQL(" DELETE FROM usergroup");
		}
	}

	public void saveGroupMember(Member groupmember) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		   
		values.put("gid", groupmember.getGid());
		values.put("ugid", groupmember.getUgid());
		values.put("uid", groupmember.getUid());
		values.put("nick", groupmember.getNickname());
		values.put("shielding", groupmember.getShielding());
		values.put("membernick", groupmember.getMemberNickname());
		values.put("memberhead", groupmember.getMemberheadAddress());
		values.put("usernumber", groupmember.getUserNumber());
		
		if (db.isOpen()) {
			// replace inserts, or deletes and reinserts any row that collides with a unique
			// constraint of usergroup, so saving the same member twice does not error.
			db.replace("usergroup", null, values);
		}
	}

	public void saveGroupMembers(Map<String, Member> groupmembers) {
		// Only the map's values are used, keys are ignored; each member is written in its own
		// replace call with no enclosing transaction, so a failure midway leaves earlier members
		// saved.
		List<Member> group = new ArrayList<Member>(groupmembers.values());
		for (int i = 0; i < group.size(); i++) {
			saveGroupMember(group.get(i));
		}
	}
}
