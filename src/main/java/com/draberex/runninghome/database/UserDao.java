/*
 * Persists chat contacts (EMUser) in the uers table and rebuilds them with their linked profile
 * and index initial. Each user row stores a friendid pointing at a profile kept by FriendDao, and
 * that profile may in turn point at a location kept by LocationDao. saveUsers writes in dependency
 * order (location, then profile, then user row) so each id is known before the row that references
 * it. The two load methods share the same row-to-object logic and differ only in the map key,
 * username versus uid. clearUsers also deletes all profiles through FriendDao.
 */
package com.draberex.runninghome.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.util.HanziToPinyin;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.entity.LocationInfo;
import com.draberex.runninghome.entity.UserProfile;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 数据库中保存好友信息
 * */
public class UserDao {
	private DatabaseHelper dbHelper;
	/**
	 * Used to resolve and store the profile linked by each row's friendid column.
	 */
	private FriendDao friendDao;
	/**
	 * Used only when saving, to store a profile's position before the profile itself.
	 */
	private LocationDao locationDao;

	public UserDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
		this.friendDao = new FriendDao(context);
		this.locationDao = new LocationDao(context);
	}

	/***
	 * 获取全部的好友信息
	 * */
	public Map<String, EMUser> loadUsers() {
		// Returns an empty map when the database is not open; otherwise one entry per row keyed by
		// username, so a later row with the same username replaces an earlier one.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, EMUser> users = new HashMap<String, EMUser>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from uers", null);

			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor
					.getColumnIndex("username"));

				String nick = cursor
						.getString(cursor.getColumnIndex("nick"));
				EMUser user = new EMUser();
				
				user.setUsername(username);
				user.setNick(nick);
				
				String runUsername = cursor.getString(cursor .getColumnIndex("runusername"));
				String flid = cursor.getString(cursor.getColumnIndex("flid"));
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				String remarks = cursor.getString(  cursor .getColumnIndex("remarks"));
				String description = cursor.getString(cursor.getColumnIndex("description"));
				String shielding = cursor.getString(cursor  .getColumnIndex("shielding"));
				
				
				user.setRunUsername(runUsername);
				user.setFlid(flid);
				user.setUid(uid);
				user.setRemarks(remarks);
				user.setDescription(description);
				user.setShielding(shielding);
				
				int friendid = cursor.getInt(cursor.getColumnIndex("friendid")); 
				// The profile returned here is dereferenced just below without a null check, so
				// every stored friendid must resolve to a profile.
				UserProfile userProfile = friendDao.getFriend(friendid);
				user.setUserProfile(userProfile);
				user.getInitial();
				
				
				String headerName = null;
				//昵称不可用时，则使用用户编号
				if (!StringUtils.isEmpty(userProfile.getNickname())) {
					headerName = userProfile.getNickname();
				} else {
					headerName = userProfile.getUserNumber();
				}
				// The two fixed list rows get an empty initial so they are not filed under any
				// letter.
				if (username.equals("item_new_friends")) {
					user.setInitial("");
				} else if (username.equals("item_groups")) {
					user.setInitial("");
				} else {
					
					// headerName must be non-empty here, since charAt(0) is read. Example: user
					// number "1234" starts with a digit and goes to "#".
					if (Character.isDigit(headerName.charAt(0))) {   //首字符为数字时归入#
						user.setInitial("#");   
					} else {   
						// Takes the first character, converts it through HanziToPinyin, then
						// upper-cases the first letter of the result, e.g. a converted text
						// "zhang" gives "Z".
						user.setInitial( HanziToPinyin.getInstance() 
								.get(headerName.substring(0, 1)).get(0).target 
								.substring(0, 1).toUpperCase());  //得到名字首字母
						char header = user.getInitial().toLowerCase().charAt(0); 
						// Any initial that is not an ASCII letter after lower-casing is filed
						// under "#", so the index only ever holds A–Z, "#" or "".
						if (header < 'a' || header > 'z') {
							user.setInitial("#");
						}
					}
				}
				users.put(username, user);
			}
			cursor.close();
		}
		return users;
	}

	/**
	 * friendId is the id returned by FriendDao.insertFriend, or -1 when the user had no profile;
	 * the load methods pass it back to getFriend.
	 */
	public void saveUser(EMUser user,int friendId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		if (user.getNick() != null) {
			values.put("nick", user.getNick());
		}
		values.put("runusername", user.getRunUsername());
		values.put("flid", user.getFlid());
		values.put("uid", user.getUid());
		values.put("remarks", user.getRemarks());
		values.put("description", user.getDescription());
		values.put("shielding", user.getShielding());
		values.put("friendid", friendId);
		
		if (db.isOpen()) {
			// replace removes any row clashing on a unique key before inserting, so the whole row
			// is rewritten, not merged.
			db.replace("uers", null, values);
		}
	}

	public void deleteUser(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Only the user row is removed; the profile row it referenced through friendid is left
			// in place.
			db.delete("uers", "username = ?", new String[] { username });
		}
	}

	public void updateRemarks(String username, String remarks) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Silently changes nothing when no row has this username.
			db.execSQL("update uers set remarks=? where username=?",
					new Object[] { remarks, username });
		}
	}

	/**
	 * Example: a user whose profile has a position gets that position saved first (say id 12),
	 * then insertFriend(profile, 0, 12) returns the profile id, then the user row stores it; a
	 * user without a profile is saved with friendId -1.
	 */
	public void saveUsers(Map<String, EMUser> users) {
		List<EMUser> userlist = new ArrayList<EMUser>(users.values());
		for (int i = 0; i < userlist.size(); i++) {
            EMUser user = userlist.get(i);
			UserProfile userProfile = user.getUserProfile();
			int friendId = -1;
			if(userProfile != null){
				LocationInfo position = userProfile.getPosition();
				int locationId = -1;
				if(position != null){
					locationId = locationDao.saveLocation(position);
				}
				friendId = friendDao.insertFriend(userProfile,0,locationId);
				
			}
			
              saveUser(user,friendId); 
		}
	}
	
	
	/**
	 * Same row decoding as loadUsers, but keyed by uid: rows sharing a uid collapse to the last
	 * one read.
	 */
	public Map<String, EMUser> loadUsersById() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, EMUser> users = new HashMap<String, EMUser>();
		if (db.isOpen()) {
			// 查询好友信息
			Cursor cursor = db.rawQuery("select * from uers",	null);

			// 将好友信息放入Map集合
			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor.getColumnIndex("username"));
				String nick = cursor.getString( cursor.getColumnIndex("nick"));
			    String uid = cursor.getString(cursor.getColumnIndex("uid"));
				EMUser user = new EMUser();
				user.setUsername(username);
				user.setNick(nick);
				
				String runUsername = cursor.getString(cursor .getColumnIndex("runusername"));
				String flid = cursor.getString(cursor.getColumnIndex("flid"));
				String remarks = cursor.getString(  cursor .getColumnIndex("remarks"));
				String description = cursor.getString(cursor.getColumnIndex("description"));
				String shielding = cursor.getString(cursor  .getColumnIndex("shielding"));
				
				user.setRunUsername(runUsername);
				user.setFlid(flid);
				user.setUid(uid);
				user.setRemarks(remarks);
				user.setDescription(description);
				user.setShielding(shielding);
				
				int friendid = cursor.getInt(cursor.getColumnIndex("friendid")); 
				UserProfile userProfile = friendDao.getFriend(friendid);
				user.setUserProfile(userProfile);
				user.getInitial();
				
				
				String headerName = null;
				//昵称不可用时，则使用用户编号
				if (!StringUtils.isEmpty(userProfile.getNickname())) {
					headerName = userProfile.getNickname();
				} else {
					headerName = userProfile.getUserNumber();
				}
				if (username.equals("item_new_friends")) {
					user.setInitial("");
				} else if (username.equals("item_groups")) {
					user.setInitial("");
				} else {
					
					if (Character.isDigit(headerName.charAt(0))) {   //首字符为数字时归入#
						user.setInitial("#");   
					} else {   
						user.setInitial( HanziToPinyin.getInstance() 
								.get(headerName.substring(0, 1)).get(0).target 
								.substring(0, 1).toUpperCase());  //得到名字首字母
						char header = user.getInitial().toLowerCase().charAt(0); 
						if (header < 'a' || header > 'z') {
							user.setInitial("#");
						}
					}
				}
				users.put(uid, user);
				
			}
			cursor.close();
		}
		return users;
	}

	public void clearUsers() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL(" DELETE FROM uers");
			// Profiles are cleared only together with the users, and only when the database was
			// open.
			friendDao.deleteAllFriends(); //同时清除好友信息
		}
	}
}
