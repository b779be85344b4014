/*
 * Holds one TrackDao and one TrackPointDao bound to a database and an identity scope. Each DAO's
 * config is cloned from the map DaoMaster built and given this session's scope type, so sessions
 * never share cached entities. registerDao maps each entity class to its DAO, so the session's
 * generic entity calls reach the right one.
 */
package com.draberex.runninghome.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final TrackDao trackDao;
    private final TrackPointDao trackPointDao;

    @SuppressWarnings("unchecked")
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Both DAO classes must already be registered in the map; otherwise get returns null and
        // clone throws.
        DaoConfig trackDaoConfig = daoConfigMap.get(TrackDao.class).clone();
        trackDaoConfig.initIdentityScope(type);
        DaoConfig trackPointDaoConfig = daoConfigMap.get(TrackPointDao.class).clone();
        trackPointDaoConfig.initIdentityScope(type);

        trackDao = new TrackDao(trackDaoConfig, this);
        trackPointDao = new TrackPointDao(trackPointDaoConfig, this);
        registerDao(Track.class, trackDao);
        registerDao(TrackPoint.class, trackPointDao);
    }

    public TrackDao getTrackDao() {
        return trackDao;
    }

    public TrackPointDao getTrackPointDao() {
        return trackPointDao;
    }
}
