/*
 * Sets up greenDAO for the track database. createAllTables makes the Track and TrackPoint tables,
 * and the constructor registers both DAO classes so that their configs appear in daoConfigMap.
 * Each newSession passes that map to a DaoSession, which clones the configs.
 */
package com.draberex.runninghome.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the track schema (version 1): registers the DAOs and makes sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables of all entities. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Track first, then points; with ifNotExists false, a table that already exists makes
        // execSQL throw.
        TrackDao.createTable(db, ifNotExists);
        TrackPointDao.createTable(db, ifNotExists);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass((Class) TrackDao.class);
        registerDaoClass(TrackPointDao.class);
    }

    /**
     * Session scope: a query hands back the instances already loaded, so a held Track sees the
     * changes written through another query.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * IdentityScopeType.None makes every query build new objects instead of reusing ones already
     * loaded.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
