/*
 * Opens the database file runninghometrack at schema version 1 using AppHolder.instance as
 * context, and creates every greenDAO table when the file is first created; onUpgrade does
 * nothing.
 */
package com.draberex.runninghome.storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draberex.runninghome.app.AppHolder;
import com.draberex.runninghome.db.DaoMaster;

public class TrackDbHelper extends SQLiteOpenHelper {

	public TrackDbHelper() {
		super(AppHolder.instance, "runninghometrack", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DaoMaster.createAllTables(db, false);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
}
