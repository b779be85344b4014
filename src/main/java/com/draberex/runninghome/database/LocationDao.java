/*
 * Stores single latitude/longitude/time records in the locations table and hands back their row
 * ids, which other DAOs keep as foreign keys. saveLocation inserts and returns the new id (or -1),
 * getLocation rebuilds a LocationInfo from an id, and updateLocation rewrites a row using the id
 * kept in the object's location field. The same id string therefore flows out of getLocation and
 * back into updateLocation.
 */
package com.draberex.runninghome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draberex.runninghome.entity.LocationInfo;

/***
 * 获取数据库中的位置信息的实现类
 * */
public class LocationDao {
	private DatabaseHelper dbHelper;

	public LocationDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * 获取指定位置id下的位置信息
	 * @param id
	 * @return
	 */
	public LocationInfo getLocation(int id){
		// Three outcomes: id -1 returns null; a missing row or closed database returns an empty
		// LocationInfo; a found row returns a filled one.
		LocationInfo location = null;
		if (id != -1) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			 location = new LocationInfo();
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery(
						"select * from locations where id=" + id, null);
				if (cursor.moveToNext()) {
					 // The row id is carried back as a string in the location field, e.g. id 7
					 // becomes "7", which updateLocation later uses as its key.
					 location.setLocation(id+"");  //id
					 location.setTime(cursor.getString(cursor.getColumnIndex("time")));  //time
					 location.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));  //longitude
				     location.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));  //latitude
				}
				cursor.close();
			}
		}
		return location;
	}
	/***
	 * 保存位置
	 * @param location
	 */
	public synchronized Integer saveLocation(LocationInfo location) {
		// Stays -1 when the database is not open, matching the -1 that getLocation treats as "no
		// location".
		int id = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("time", location.getTime());
			values.put("longitude", location.getLongitude());
			values.put("latitude",location.getLatitude());
			db.insert("locations", null, values);
			// last_insert_rowid() reports the id of the most recent insert on this connection, so
			// it must run right after the insert; synchronized keeps two calls on this DAO
			// instance from interleaving between the two statements.
			Cursor cursor=db.rawQuery("select last_insert_rowid() from locations",null);
			if (cursor.moveToFirst()) {
				id=cursor.getInt(0);
			}
			cursor.close();
		}
		return id;
	}
	public void clearLocations() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL(" DELETE FROM locations");
		}
	}
	
	/***
	 * 修改位置
	 * **/
	public void updateLocation(LocationInfo location) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {

			// The where clause matches on location.getLocation(), so the object must carry the row
			// id as set by getLocation, otherwise no row is updated.
			db.execSQL(" update locations set time= ?, longitude= ?, latitude= ? where id= ?",
					new Object[] { location.getTime(), location.getLongitude(), location.getLatitude(), location.getLocation() });
		}
	}
}
