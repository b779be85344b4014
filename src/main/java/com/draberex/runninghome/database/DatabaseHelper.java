/*
 * Owns the app's local SQLite database: one shared helper opens a separate file for each logged-in
 * chat user and creates every table that the DAOs in this package read and write. Each DAO gets
 * the helper through getInstance and then asks it for readable or writable handles, so they all
 * share one helper. The file name is fixed when the helper is built, so a user switch needs close2
 * before the next getInstance; otherwise the old user's file stays in use.
 */
package com.draberex.runninghome.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draberex.runninghome.sdkhelper.ChatSdkHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper. Because onUpgrade does nothing, raising this changes no existing
     * tables, and onCreate runs only when a new file is created.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * 好友请求消息的表名
     */
    private static final String NEW_FRIENDS_USERNAME = "newfriendusers";
    /**
     * Shared by every DAO; getInstance sets it lazily and close2 clears it.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context paramContext) {
        super(paramContext, getDbName(), null, DATABASE_VERSION);
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the held helper does not keep the caller's activity
            // alive. The first caller to find instance null builds it.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    // 每个登录用户使用自己的数据库文件
    private static String getDbName() {
        // For the username alice this gives alice_demo.db; a null username becomes null_demo.db
        // through Java string concatenation.
        String str = ChatSdkHelper.getInstance().getUsername() + "_demo.db";
        return str;
    }

    /**
     * Closes the writable handle and nulls instance, so the next getInstance builds a helper that
     * uses the then-current user's file name. Failures while closing are only printed, and
     * instance is cleared anyway.
     */
    public void close2() {
        if (instance != null) {
            try {
                SQLiteDatabase localSQLiteDatabase = instance
                        .getWritableDatabase();
                localSQLiteDatabase.close();
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        paramSQLiteDatabase
                .execSQL("CREATE TABLE  "
                        + NEW_FRIENDS_USERNAME
                        + " (username  TEXT PRIMARY KEY, nick TEXT, unreadMsgCount INTEGER,unreadGroupMsgCount INTEGER);");

        paramSQLiteDatabase
                .execSQL("CREATE TABLE locations (id INTEGER PRIMARY KEY AUTOINCREMENT,time TEXT, longitude TEXT, latitude TEXT); ");
        // ID is the autoincrement key that FriendDao.insertFriend returns and getFriend takes.
        // Column names such as insterst must match the DAO strings exactly.
        paramSQLiteDatabase
                .execSQL("CREATE TABLE friends (ID INTEGER PRIMARY KEY AUTOINCREMENT,uid TEXT, userNumber TEXT, nickname TEXT, sign TEXT, lvl INTEGER, tel TEXT, email TEXT, addr TEXT, gender TEXT, age TEXT, height TEXT, weight TEXT, insterst TEXT, area TEXT, mileage TEXT, points TEXT, regtime TEXT, birYear TEXT, birMon TEXT, birDate TEXT, headPortraitAddress TEXT, theDailyRunning TEXT, marathonScore TEXT, invisible  TEXT , locationid Integer,trendid Integer);");
        paramSQLiteDatabase
                .execSQL("CREATE TABLE uers (nick TEXT, runusername TEXT, flid TEXT, uid TEXT, remarks TEXT, description TEXT, shielding TEXT, friendid TEXT, username TEXT PRIMARY KEY);");
        paramSQLiteDatabase
                .execSQL("CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, tousername TEXT, groupid TEXT, groupname TEXT, rungroupid TEXT, reason TEXT, status INTEGER, isInviteFromMe TEXT, time TEXT, uid TEXT, nickname TEXT, sign TEXT, gender TEXT, age TEXT, area TEXT, mileage TEXT, lvl TEXT, theDailyRunning TEXT, userNumber TEXT, headPortraitAddress TEXT, tel TEXT); ");
        paramSQLiteDatabase
                .execSQL("CREATE TABLE groups (groupnumber TEXT, gid TEXT, hxid TEXT, nick TEXT, owner TEXT, ownerid TEXT, ownerheadpic INTEGER, modifiedtime TEXT, ispublic TEXT, indroduce TEXT, kouhao TEXT, position TEXT, location TEXT, members TEXT, headpic TEXT, bgpic TEXT); ");
        paramSQLiteDatabase
                .execSQL("CREATE TABLE usergroup (ugid TEXT, gid TEXT, uid TEXT, nick TEXT, memberhead TEXT, membernick TEXT, usernumber TEXT, shielding TEXT); ");
        // Nothing makes uid and tochatusername unique together, so DraftDao deletes before saving
        // to keep one draft per pair.
        paramSQLiteDatabase
                .execSQL("CREATE TABLE draft (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT , tochatusername TEXT, content TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
