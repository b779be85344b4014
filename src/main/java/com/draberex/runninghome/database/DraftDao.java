/*
 * Keeps one unsent chat draft for each pair of user id and chat partner in the draft table, using
 * the shared DatabaseHelper. Saving replaces any earlier draft for the pair, reading returns that
 * draft or null, and deleting removes it.
 */
package com.draberex.runninghome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draberex.runninghome.entity.Draft;

public class DraftDao {
	private DatabaseHelper dbHelper;

	public DraftDao(Context paramContext) {
		this.dbHelper = DatabaseHelper.getInstance(paramContext);
	}

	/**
	 * Returns the new row id, or -1 when the database is not open.
	 */
	public long saveDraft(Draft draft) {
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		ContentValues localContentValues = new ContentValues();

		localContentValues.put("uid", draft.getUid());
		localContentValues.put("tochatusername", draft.getToChatUsername());
		localContentValues.put("content", draft.getContent());

		if (localSQLiteDatabase.isOpen()) {
			// The delete comes first because the draft table has no unique key on this pair, so
			// replace alone would add a second row instead of overwriting the old one.
			localSQLiteDatabase.delete("draft", "uid=? and tochatusername=?",
					new String[] { String.valueOf(draft.getUid()),
							String.valueOf(draft.getToChatUsername()) });
			return localSQLiteDatabase.replace("draft", null,
					localContentValues);
		}
		return -1;
	}

	public Draft getDraft(String uid, String toChatUsername) {
		Draft localDraft = null;
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getReadableDatabase();
		if (localSQLiteDatabase.isOpen()) {
			Cursor localCursor = localSQLiteDatabase
					.rawQuery(
							"select * from draft where uid=? and tochatusername=?",
							new String[] { String.valueOf(uid),
									String.valueOf(toChatUsername) });
			// Only the first matching row is used; with no match the method returns null.
			if (localCursor.moveToNext()){
				localDraft = new Draft(localCursor.getString(localCursor
						.getColumnIndex("uid")), localCursor.getString(localCursor
						.getColumnIndex("tochatusername")), localCursor.getString(localCursor
						.getColumnIndex("content")));
			}
				
		}
		return localDraft;

	}
	
	public void deleteDraft(String uid,String tochatusername)
	{
		SQLiteDatabase localSQLiteDatabase = this.dbHelper.getWritableDatabase();
		// Unlike the other methods here, this one makes no isOpen check before running the delete.
		localSQLiteDatabase.execSQL("delete from draft where uid=? and tochatusername=?",
				new Object[] { String.valueOf(uid), String.valueOf(tochatusername) });
	}
}
