/*
 * Stores friend profiles in the friends table and rebuilds them as UserProfile objects, taking
 * each friend's position from LocationDao through the stored locationid. insertFriend returns the
 * autoincrement ID that getFriend later takes, while updateFriend finds its rows by uid instead.
 * deleteAllFriends empties the friends table and clears LocationDao in the same call.
 */
package com.draberex.runninghome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draberex.runninghome.entity.LocationInfo;
import com.draberex.runninghome.entity.UserProfile;

public class FriendDao {
	/**
	 * Shared helper from DatabaseHelper.getInstance, so this DAO works on the same per-user
	 * database file as the others.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * 轨迹点数据库操作类
	 */
	private LocationDao locationDao;

	public FriendDao(Context paramContext) {
		this.dbHelper = DatabaseHelper.getInstance(paramContext);
		this.locationDao = new LocationDao(paramContext);
	}

	/**
	 * Returns null only for the id -1. Any other id yields a UserProfile, and its fields stay
	 * unset when no row has that ID, so a null check cannot tell a caller that a friend is
	 * missing.
	 */
	public UserProfile getFriend(int paramInt) {
		UserProfile localUserProfile = null;
		if (paramInt != -1) {
			SQLiteDatabase localSQLiteDatabase = this.dbHelper
					.getReadableDatabase();
			localUserProfile = new UserProfile();
			if (localSQLiteDatabase.isOpen()) {
				// The id is placed straight into the SQL text; it is an int, so it can only add a
				// number.
				Cursor localCursor = localSQLiteDatabase
						.rawQuery(
								"select * from friends where ID=" + paramInt,
								null);
				if (localCursor.moveToNext()) {
					localUserProfile.setUid(localCursor.getString(localCursor
							.getColumnIndex("uid")));
					localUserProfile.setUserNumber(localCursor.getString(localCursor
							.getColumnIndex("userNumber")));
					localUserProfile.setNickname(localCursor.getString(localCursor
							.getColumnIndex("nickname")));
					localUserProfile.setSign(localCursor.getString(localCursor
							.getColumnIndex("sign")));
					localUserProfile.setLevel(localCursor.getString(localCursor
							.getColumnIndex("lvl")));
					localUserProfile.setTel(localCursor.getString(localCursor
							.getColumnIndex("tel")));
					localUserProfile.setEmail(localCursor.getString(localCursor
							.getColumnIndex("email")));
					localUserProfile.setAddr(localCursor.getString(localCursor
							.getColumnIndex("addr")));
					localUserProfile.setGender(localCursor.getString(localCursor
							.getColumnIndex("gender")));
					localUserProfile.setAge(localCursor.getString(localCursor
							.getColumnIndex("age")));
					localUserProfile.setHeight(localCursor.getString(localCursor
							.getColumnIndex("height")));
					localUserProfile.setWeight(localCursor.getString(localCursor
							.getColumnIndex("weight")));
					localUserProfile.setInterest(localCursor.getString(localCursor
							.getColumnIndex("insterst")));
					localUserProfile.setAddress(localCursor.getString(localCursor
							.getColumnIndex("area")));
					localUserProfile.setMileage(localCursor.getString(localCursor
							.getColumnIndex("mileage")));
					localUserProfile.setPoints(localCursor.getString(localCursor
							.getColumnIndex("points")));
					localUserProfile.setRegTime(localCursor.getString(localCursor
							.getColumnIndex("regtime")));
					localUserProfile.setBirthYear(localCursor.getString(localCursor
							.getColumnIndex("birYear")));
					localUserProfile.setBirthMonth(localCursor.getString(localCursor
							.getColumnIndex("birMon")));
					localUserProfile.setBirthDay(localCursor.getString(localCursor
							.getColumnIndex("birDate")));
					localUserProfile
							.setAvatarUrl(localCursor.getString(localCursor
									.getColumnIndex("headPortraitAddress")));
					localUserProfile.setDailyRunning(localCursor
							.getString(localCursor
									.getColumnIndex("theDailyRunning")));
					localUserProfile.setMarathonScore(localCursor
							.getString(localCursor
									.getColumnIndex("marathonScore")));
					// The stored invisible column is not read: every profile built here reports
					// "0".
					localUserProfile
							.setInvisible("0");
					// locationid is the value that was passed to insertFriend; the position is
					// attached only when LocationDao returns a record for it.
					LocationInfo localLocationInfo = this.locationDao
							.getLocation(localCursor.getInt(localCursor
									.getColumnIndex("locationid")));
					if (localLocationInfo != null)
						localUserProfile
								.setPosition(localLocationInfo);
				}
				localCursor.close();
			}

		}
		return localUserProfile;
	}

	/**
	 * synchronized stops another insert through this object from running between the insert and
	 * the last_insert_rowid query, so the value returned belongs to this row. Returns -1 when the
	 * database is not open or the query yields no row.
	 */
	public synchronized Integer insertFriend(UserProfile paramUserProfile,
			int trendId, int locationId) {
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		Integer localInteger = -1;
		if (localSQLiteDatabase.isOpen()) {
			ContentValues localContentValues = new ContentValues();

			localContentValues.put("uid", paramUserProfile.getUid());
			localContentValues.put("userNumber", paramUserProfile.getUserNumber());
			localContentValues.put("nickname", paramUserProfile.getNickname());
			localContentValues.put("sign", paramUserProfile.getSign());
			localContentValues.put("lvl", paramUserProfile.getLevel());
			localContentValues.put("tel", paramUserProfile.getTel());
			localContentValues.put("email", paramUserProfile.getEmail());
			localContentValues.put("addr", paramUserProfile.getAddr());
			localContentValues.put("gender", paramUserProfile.getGender());
			localContentValues.put("age", paramUserProfile.getAge());
			localContentValues.put("height", paramUserProfile.getHeight());
			localContentValues.put("weight", paramUserProfile.getWeight());
			localContentValues.put("insterst", paramUserProfile.getInterest());
			localContentValues.put("area", paramUserProfile.getAddress());
			localContentValues.put("mileage", paramUserProfile.getMileage());
			localContentValues.put("points", paramUserProfile.getPoints());
			localContentValues.put("regtime", paramUserProfile.getRegTime());
			localContentValues.put("birYear", paramUserProfile.getBirthYear());
			localContentValues.put("birMon", paramUserProfile.getBirthMonth());
			localContentValues.put("birDate", paramUserProfile.getBirthDay());
			localContentValues.put("headPortraitAddress",
					paramUserProfile.getAvatarUrl());
			localContentValues
					.put("theDailyRunning", paramUserProfile.getDailyRunning());
			localContentValues.put("marathonScore",
					paramUserProfile.getMarathonScore());
			localContentValues.put("invisible ",
					paramUserProfile.getInvisible());
			// locationid and trendid are stored as given; getFriend later uses locationid to look
			// up the position.
			localContentValues.put("locationid", locationId);
			localContentValues.put("trendid", trendId);
			localSQLiteDatabase.insert("friends", null, localContentValues);
			// ID is an INTEGER PRIMARY KEY and therefore the rowid, so the last inserted rowid on
			// this connection is the new friend's ID.
			Cursor localCursor = localSQLiteDatabase.rawQuery(
					"select last_insert_rowid() from friends", null);
			if (localCursor.moveToFirst())
				localInteger = localCursor.getInt(0);
			localCursor.close();
		}
		return localInteger;
	}

	/**
	 * 删除表数据
	 */
	public void deleteAllFriends()
	{
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		if (localSQLiteDatabase.isOpen()) {
		// The call to LocationDao.clearLocations comes in the same step, so friend rows and the
		// location data reached through locationid are cleared together.
		localSQLiteDatabase.execSQL(" DELETE FROM friends");
		this.locationDao.clearLocations();
		}
	}
	/**
	 * Matches rows by uid, not ID, so every row with that uid is overwritten. userNumber,
	 * locationid and trendid are left unchanged. Arguments are bound in the order of the
	 * placeholders, with uid last for the where clause.
	 */
	public void updateFriend(UserProfile paramUserProfile) {
		SQLiteDatabase localSQLiteDatabase = this.dbHelper
				.getWritableDatabase();
		if (localSQLiteDatabase.isOpen()) {
			localSQLiteDatabase
					.execSQL("update friends set nickname=?, sign=?, lvl=?, tel=?, email=?, addr=?, gender=?, age=?, height=?, weight=?, insterst=?, area=?, mileage=?, points=?, regtime=?, birYear=?, birMon=?, birDate=?, headPortraitAddress=?, theDailyRunning=?, marathonScore=?, invisible =?  where uid=?",
							new Object[] { paramUserProfile.getNickname(),
									paramUserProfile.getSign(),
									paramUserProfile.getLevel(),
									paramUserProfile.getTel(),
									paramUserProfile.getEmail(),
									paramUserProfile.getAddr(),
									paramUserProfile.getGender(),
									paramUserProfile.getAge(),
									paramUserProfile.getHeight(),
									paramUserProfile.getWeight(),
									paramUserProfile.getInterest(),
									paramUserProfile.getAddress(),
									paramUserProfile.getMileage(),
									paramUserProfile.getPoints(),
									paramUserProfile.getRegTime(),
									paramUserProfile.getBirthYear(),
									paramUserProfile.getBirthMonth(),
									paramUserProfile.getBirthDay(),
									paramUserProfile.getAvatarUrl(),
									paramUserProfile.getDailyRunning(),
									paramUserProfile.getMarathonScore(),
									paramUserProfile.getInvisible(),
									paramUserProfile.getUid() });
		}
	}
}
