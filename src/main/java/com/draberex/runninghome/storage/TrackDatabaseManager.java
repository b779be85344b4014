/*
 * Owns the SQLite database for tracks, opened through TrackDbHelper and wrapped in a greenDAO
 * DaoMaster and session that hand out the track and track point DAOs. init must run before either
 * getter, because the session is set only there; TrackManager and TrackPointManager fetch their
 * DAOs in their constructors.
 */
package com.draberex.runninghome.storage;

import android.database.sqlite.SQLiteDatabase;

import com.draberex.runninghome.db.DaoMaster;
import com.draberex.runninghome.db.DaoSession;
import com.draberex.runninghome.db.TrackDao;
import com.draberex.runninghome.db.TrackPointDao;

public class TrackDatabaseManager {

	private static volatile TrackDatabaseManager instance;

	private SQLiteDatabase database;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	public boolean  ready = false;

	private TrackDatabaseManager() {
	}

	public static TrackDatabaseManager getInstance() {
		if (instance == null) {
			synchronized (TrackDatabaseManager.class) {
				instance = new TrackDatabaseManager();
			}
		}
		return instance;
	}

	public synchronized void init() {
		TrackDbHelper helper = new TrackDbHelper();
		this.database = helper.getWritableDatabase();
		daoMaster = new DaoMaster(database);
		daoSession = daoMaster.newSession();
		// ready turns true only after the database is open and the session yields a track DAO.
		if (getTrackDao() != null) {
			ready = true;
		}
	}

	public TrackDao getTrackDao() {
		return this.daoSession.getTrackDao();
	}

	public TrackPointDao getTrackPointDao() {
		return this.daoSession.getTrackPointDao();
	}

}
