/*
 * Caches chat groups in the groups table and reads them back as GroupInfo objects keyed by gid.
 * saveGroup, insertGroup and getAllGroups share one fixed pairing of GroupInfo properties to
 * columns that does not follow the column names, so a change to one must be made in all three.
 * Groups are removed one at a time by gid or all at once, and updateGroup runs a set clause built
 * by the caller against a single gid.
 */
package com.draberex.runninghome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.draberex.runninghome.entity.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupDao {
	/**
	 * Shared helper from DatabaseHelper.getInstance.
	 */
	private DatabaseHelper dbHelper;

	public GroupDao(Context paramContext) {
		this.dbHelper = DatabaseHelper.getInstance(paramContext);
	}

	// 删除表数据
	public void deleteAllGroups() {
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		if (localSQLiteDatabase.isOpen()) {
			localSQLiteDatabase.execSQL(" DELETE FROM groups");
		}
	}

	// 保存单个群
	public void saveGroup(GroupInfo group) {
		// The groups table has no primary key or unique column, so replace never finds a row to
		// overwrite. Saving the same gid twice stores two rows, and getAllGroups then keeps
		// whichever row it reads last.
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		ContentValues localContentValues = new ContentValues();
		localContentValues.put("gid", group.getGid());
		localContentValues.put("groupnumber", group.getNumber());
		localContentValues.put("hxid", group.getEasemobId());
		localContentValues.put("nick", group.getName());
		// Columns are reused: owner holds the notice, ownerheadpic holds the region and
		// modifiedtime holds the type. getAllGroups reads them back with the same pairing.
		localContentValues.put("owner", group.getNotice());
		localContentValues.put("ownerid", group.getHostId());
		localContentValues.put("ownerheadpic", group.getRegion());
		localContentValues.put("modifiedtime", group.getType());
		localContentValues.put("ispublic", group.getPublicFlag());
		localContentValues.put("indroduce", group.getIntroduce());
		localContentValues.put("kouhao", group.getCatchword());
		localContentValues.put("position", group.getLatLng());
		localContentValues.put("location", group.getLocation());
		localContentValues.put("members", group.getMemberCount());
		localContentValues.put("headpic", group.getHeadPictureUrl());
		localContentValues.put("bgpic", group.getBgPictureUrl());

		if (localSQLiteDatabase.isOpen())
			localSQLiteDatabase.replace("groups", null, localContentValues);
	}

	/**
	 * Removes every row with this gid, including duplicates left by repeated saves.
	 */
	public void deleteGroup(String paramString) {
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		if (localSQLiteDatabase.isOpen()) {
			localSQLiteDatabase.delete("groups", "gid = ?",
					new String[] { paramString });
		}
	}

	/**
	 * Only the map's values are saved and its keys are ignored, so each group is stored under its
	 * own getGid value. Each group goes through saveGroup, which fetches the database handle
	 * again.
	 */
	public void saveGroups(Map<String, GroupInfo> paramMap) {
		ArrayList localArrayList = new ArrayList(paramMap.values());
		for (int i = 0; i < localArrayList.size(); i++)
			saveGroup((GroupInfo) localArrayList.get(i));
	}

	// sqlText 是调用方拼好的 set 子句
	public boolean updateGroup(String gid,String sqlText) {
		boolean bool = false;
		SQLiteDatabase localSQLiteDatabase = null;

		// sqlText goes into the statement exactly as given, and only gid is bound. For example,
		// sqlText nick='Morning Run' gives update groups set  nick='Morning Run'  where gid=? with
		// gid as the only argument.
		String updateGroupNameText = "update groups set  " + sqlText + "  where gid=?";
		try {
			localSQLiteDatabase = this.dbHelper.getWritableDatabase();
			
			localSQLiteDatabase.execSQL(updateGroupNameText,
					new Object[] { String.valueOf(gid) });
			// true means only that execSQL did not throw; it is still true when no row has that
			// gid.
			bool = true;

			System.out.println(updateGroupNameText);
		} catch (SQLException localSQLException) {
			localSQLException.printStackTrace();
		}
		return bool;
	}

	public Map<String, GroupInfo> getAllGroups() {
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getReadableDatabase();
		HashMap localHashMap = new HashMap();
		if (localSQLiteDatabase.isOpen()) {
			Cursor localCursor = localSQLiteDatabase.rawQuery(
					"select * from groups", null);
			while (localCursor.moveToNext()) {
				GroupInfo localGroupInfo = new GroupInfo();
				String str = localCursor.getString(localCursor
						.getColumnIndex("hxid"));

				localGroupInfo.setNumber(localCursor.getString(localCursor
						.getColumnIndex("groupnumber")));
				localGroupInfo.setGid(localCursor.getString(localCursor
						.getColumnIndex("gid")));
				localGroupInfo.setEasemobId(str);
				localGroupInfo.setName(localCursor.getString(localCursor
						.getColumnIndex("nick")));
				localGroupInfo.setNotice(localCursor.getString(localCursor
						.getColumnIndex("owner")));
				localGroupInfo.setHostId(localCursor.getString(localCursor
						.getColumnIndex("ownerid")));
				localGroupInfo.setRegion(localCursor.getString(localCursor
						.getColumnIndex("ownerheadpic")));
				localGroupInfo.setType(localCursor.getString(localCursor
						.getColumnIndex("modifiedtime")));
				localGroupInfo.setPublicFlag(localCursor.getString(localCursor
						.getColumnIndex("ispublic")));
				localGroupInfo.setIntroduce(localCursor.getString(localCursor
						.getColumnIndex("indroduce")));
				localGroupInfo.setCatchword(localCursor.getString(localCursor
						.getColumnIndex("kouhao")));
				localGroupInfo.setLatLng(localCursor.getString(localCursor
						.getColumnIndex("position")));
				localGroupInfo.setLocation(localCursor.getString(localCursor
						.getColumnIndex("location")));
				localGroupInfo.setMemberCount(localCursor.getString(localCursor
						.getColumnIndex("members")));
				localGroupInfo.setHeadPictureUrl(localCursor
						.getString(localCursor.getColumnIndex("headpic")));
				localGroupInfo.setBgPictureUrl(localCursor.getString(localCursor
						.getColumnIndex("bgpic")));
				// The map is keyed by gid, so rows that share a gid collapse into the last one
				// read.
				localHashMap.put(localGroupInfo.getGid(), localGroupInfo);
			}
			localCursor.close();
		}
		return localHashMap;
	}

	/**
	 * Uses the same column pairing as saveGroup. With no key on the table, this call and saveGroup
	 * store rows in the same way.
	 */
	public void insertGroup(GroupInfo group) {
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		ContentValues localContentValues = new ContentValues();

		localContentValues.put("gid", group.getGid());
		localContentValues.put("groupnumber", group.getNumber());
		localContentValues.put("hxid", group.getEasemobId());
		localContentValues.put("nick", group.getName());

		localContentValues.put("owner", group.getNotice());
		localContentValues.put("ownerid", group.getHostId());
		localContentValues.put("ownerheadpic", group.getRegion());

		localContentValues.put("modifiedtime", group.getType());
		localContentValues.put("ispublic", group.getPublicFlag());
		localContentValues.put("indroduce", group.getIntroduce());
		localContentValues.put("kouhao", group.getCatchword());
		localContentValues.put("position", group.getLatLng());
		localContentValues.put("location", group.getLocation());
		localContentValues.put("members", group.getMemberCount());
		localContentValues.put("headpic", group.getHeadPictureUrl());
		localContentValues.put("bgpic", group.getBgPictureUrl());

		if (localSQLiteDatabase.isOpen())
			localSQLiteDatabase.insert("groups", null, localContentValues);
	}
}
