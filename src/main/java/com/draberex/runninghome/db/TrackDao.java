/*
 * Maps Track objects to and from the SQLite table TRACK for greenDAO's AbstractDao. createTable
 * defines thirty columns, from index 0 (_id) to 29 (LOCATION). The same index order is used by
 * readTrack and fillTrackFromCursor (cursor column offset + index), by bindTrackValues (statement
 * slot index + 1) and by the Properties constants (ordinal index). On insert, the values are bound
 * and updateKeyAfterInsert writes the new row id back; on load, an entity is read from the cursor
 * and attachEntity gives it the session so its own delete, update and lazy point loading work.
 * Adding or moving a column means changing all of these places together.
 */
package com.draberex.runninghome.db;

import de.greenrobot.dao.Property;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

public class TrackDao extends AbstractDao {

    /**
     * Table name, the same one createTable uses in its SQL.
     */
    public static final String TABLENAME = "TRACK";

    /**
     * Kept so that attachTrack can give each attached Track its session. The base class receives
     * the session as well.
     */
    private DaoSession daoSession;


    /**
     * Passes the session to AbstractDao and also keeps its own reference for attachTrack.
     */
    public TrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the indices used everywhere else in this class. Only
        // UNIQUE_MACK, NAME and BEGIN_TIME are NOT NULL, which is why readTrack reads those three
        // without isNull checks. '_id' INTEGER PRIMARY KEY lets SQLite choose the row id when no
        // id is bound.
        db.execSQL("CREATE TABLE " + constraint + "'TRACK' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'UNIQUE_MACK' TEXT NOT NULL ," + // 1: uniqueMack
                "'VERSION' INTEGER," + // 2: version
                "'NAME' TEXT NOT NULL ," + // 3: name
                "'DESCRIPTION' TEXT," + // 4: description
                "'BEGIN_TIME' INTEGER NOT NULL ," + // 5: beginTime
                "'END_TIME' INTEGER," + // 6: endTime
                "'POINTS_NUM' INTEGER," + // 7: pointsNum
                "'FIRST_POINT_TIME' INTEGER," + // 8: firstPointTime
                "'LAST_POINT_TIME' INTEGER," + // 9: lastPointTime
                "'MOVING_TIME' INTEGER," + // 10: movingTime
                "'MOVING_DISTANCE' REAL," + // 11: movingDistance
                "'SIMULATE_TIME' INTEGER," + // 12: simulateTime
                "'AID' TEXT," + // 13: aid
                "'RECORD_STATUS' INTEGER," + // 14: recordStatus
                "'USERNAME' TEXT," + // 15: username
                "'NOWPACE' REAL," + // 16: nowpace
                "'AVERPACE' REAL," + // 17: averpace
                "'NOWSPEED' REAL," + // 18: nowspeed
                "'AVERSPEED' REAL," + // 19: averspeed
                "'COLARIE' REAL," + // 20: colarie
                "'OVERSPEED' TEXT," + // 21: overspeed
                "'LARGESTPACE' REAL," + // 22: largestpace
                "'LARGESTALTITUDE' REAL," + // 23: largestaltitude
                "'LARGESTAVERSPEED' REAL," + // 24: largestaverspeed
                "'LASTKMTIME' INTEGER," + // 25: lastkmtime
                "'NOWKMTIME' INTEGER," + // 26: nowkmtime
                "'LAST_NKMTIME' INTEGER," + // 27: lastNkmtime
                "'LASTMOVING_DISTANCE' REAL," + // 28: lastmovingDistance
                "'LOCATION' TEXT);"); // 29: location
    }

    /**
     * Reads the primary key at the given offset of the cursor.
     */
    public Long readIdKey(Cursor cursor, int offset) {
        // Column 0 holds _id. Checking isNull first maps SQL NULL to a null Long instead of
        // depending on what getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Stores the row id assigned on insert as the entity's id.
     */
    protected Long assignId(Track entity, long rowId) {
        // Returns the same value boxed as a Long, which updateKeyAfterInsert hands back to
        // AbstractDao as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // Delegates so that the untyped base-class hook and the typed readIdKey share one
        // implementation.
        return readIdKey(cursor, offset);
    }

    @Override
    public Object readEntity(Cursor cursor, int offset) {
        // Builds a new Track. Unlike the overload below, it does not reuse an existing object.
        Track entity = readTrack(cursor, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // Overwrites an existing Track in place. Its session and its cached trackPoints list are
        // left untouched.
        fillTrackFromCursor(cursor, (Track) entity, offset);
    }

    /**
     * offset is the cursor index of the _id column, so a query that selects other columns first
     * can still be read. For example, with offset 3, name comes from cursor column 6 (3 + 3).
     */
    public Track readTrack(Cursor cursor, int offset) {
        // Arguments are positional and must follow the Track constructor's parameter order.
        // Nullable columns are checked with isNull so that SQL NULL becomes a null wrapper, while
        // uniqueMack, name and beginTime are read directly because their columns are NOT NULL.
        Track entity = new Track( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // uniqueMack
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // version
                cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
                cursor.getLong(offset + 5), // beginTime
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // endTime
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // pointsNum
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // firstPointTime
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastPointTime
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // movingTime
                cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // movingDistance
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // simulateTime
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // aid
                cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // recordStatus
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // username
                cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // nowpace
                cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // averpace
                cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // nowspeed
                cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // averspeed
                cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // colarie
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // overspeed
                cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22), // largestpace
                cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // largestaltitude
                cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // largestaverspeed
                cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // lastkmtime
                cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // nowkmtime
                cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27),//lastNkmtime
                cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), //lastmovingDistance
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // location
        );
        return entity;
    }

    /**
     * Uses the same column-to-field mapping as readTrack, but through setters, so the two methods
     * must be kept in step.
     */
    public void fillTrackFromCursor(Cursor cursor, Track entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqueMack(cursor.getString(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setName(cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // beginTime is a primitive long, so no null branch is possible here.
        entity.setBeginTime(cursor.getLong(offset + 5));
        entity.setEndTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPointsNum(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFirstPointTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLastPointTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMovingTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMovingDistance(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setSimulateTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setAid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRecordStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setUsername(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNowpace(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setAverpace(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setNowspeed(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setAverspeed(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setColarie(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setOverspeed(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLargestpace(cursor.isNull(offset + 22) ? null : cursor.getDouble(offset + 22));
        entity.setLargestaltitude(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setLargestaverspeed(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setLastkmtime(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setNowkmtime(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setLastNkmtime(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setLastmovingDistance(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setLocation(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
       }

    /**
     * @inheritdoc
     */
    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // AbstractDao passes in the row id that SQLite assigned on insert, and the returned Long
        // becomes the entity's key.
        return assignId((Track) entity, rowId);
    }

    /**
     * Tolerates null: a null entity yields a null key instead of an exception. An unsaved Track
     * also yields null because its id is not set.
     */
    public Long getTrackKey(Track entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Object getKey(Object entity) {
        // Casts without a type check, so passing an object that is not a Track throws
        // ClassCastException.
        return getTrackKey((Track) entity);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // Casts and delegates, so the statement AbstractDao prepares for writing an entity gets
        // the Track's values.
        bindTrackValues(stmt, (Track) entity);
    }

    protected void bindTrackValues(SQLiteStatement stmt, Track entity) {
        // Clears values left from the previous entity bound to the same statement. Without this, a
        // null field here would silently reuse the earlier entity's value instead of writing NULL.
        stmt.clearBindings();
 
        // Slot numbers are column index plus 1, because SQLite parameters start at 1. A null id
        // leaves slot 1 NULL, so SQLite assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check. Android's bindString rejects null with
        // IllegalArgumentException, so a Track with a null uniqueMack fails here, and the same
        // holds for name in slot 4.
        stmt.bindString(2, entity.getUniqueMack());
 
        Integer version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(3, version);
        }
        stmt.bindString(4, entity.getName());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        // Always bound because beginTime cannot be null. A Track that was never given a begin time
        // stores 0.
        stmt.bindLong(6, entity.getBeginTime());
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(7, endTime);
        }
 
        Integer pointsNum = entity.getPointsNum();
        if (pointsNum != null) {
            stmt.bindLong(8, pointsNum);
        }
 
        Long firstPointTime = entity.getFirstPointTime();
        if (firstPointTime != null) {
            stmt.bindLong(9, firstPointTime);
        }
 
        Long lastPointTime = entity.getLastPointTime();
        if (lastPointTime != null) {
            stmt.bindLong(10, lastPointTime);
        }
 
        Long movingTime = entity.getMovingTime();
        if (movingTime != null) {
            stmt.bindLong(11, movingTime);
        }
 
        Double movingDistance = entity.getMovingDistance();
        if (movingDistance != null) {
            stmt.bindDouble(12, movingDistance);
        }
 
        Long simulateTime = entity.getSimulateTime();
        if (simulateTime != null) {
            stmt.bindLong(13, simulateTime);
        }
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(14, aid);
        }
 
        Integer recordStatus = entity.getRecordStatus();
        if (recordStatus != null) {
            stmt.bindLong(15, recordStatus);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(16, username);
        }
 
        Double nowpace = entity.getNowpace();
        if (nowpace != null) {
            stmt.bindDouble(17, nowpace);
        }
 
        Double averpace = entity.getAverpace();
        if (averpace != null) {
            stmt.bindDouble(18, averpace);
        }
 
        Double nowspeed = entity.getNowspeed();
        if (nowspeed != null) {
            stmt.bindDouble(19, nowspeed);
        }
 
        Double averspeed = entity.getAverspeed();
        if (averspeed != null) {
            stmt.bindDouble(20, averspeed);
        }
 
        Double colarie = entity.getColarie();
        if (colarie != null) {
            stmt.bindDouble(21, colarie);
        }
 
        String overspeed = entity.getOverspeed();
        if (overspeed != null) {
            stmt.bindString(22, overspeed);
        }
 
        Double largestpace = entity.getLargestpace();
        if (largestpace != null) {
            stmt.bindDouble(23, largestpace);
        }
 
        Double largestaltitude = entity.getLargestaltitude();
        if (largestaltitude != null) {
            stmt.bindDouble(24, largestaltitude);
        }
 
        Double largestaverspeed = entity.getLargestaverspeed();
        if (largestaverspeed != null) {
            stmt.bindDouble(25, largestaverspeed);
        }
 
        Long lastkmtime = entity.getLastkmtime();
        if (lastkmtime != null) {
            stmt.bindLong(26, lastkmtime);
        }
 
        Long nowkmtime = entity.getNowkmtime();
        if (nowkmtime != null) {
            stmt.bindLong(27, nowkmtime);
        }
        
        // Column 27 goes to slot 28. Every optional field follows the same pattern: it is bound
        // only when non-null, and otherwise the cleared slot stays NULL.
        Long lastNkmtime =entity.getLastNkmtime();
        if (lastNkmtime != null) {
        	stmt.bindLong(28, lastNkmtime);
        }
        
        Double lastmovingDistance =entity.getLastmovingDistance();
        if (lastmovingDistance != null) {
        	stmt.bindDouble(29, lastmovingDistance);
        }
 
        // Last slot, 30, which belongs to column 29, LOCATION.
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(30, location);
        }
    }

    @Override
    protected void attachEntity(Object entity) {
        // Routes AbstractDao's untyped hook to the typed attachTrack.
        attachTrack((Track) entity);
    }

    protected void attachTrack(Track entity) {
        // Runs the base hook first, then sets the session, so that the entity's delete, refresh,
        // update and getTrackPoints stop throwing DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

	/**
	 * Properties of entity Track.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	*/
	public static class Properties  {

	    /**
	     * Ordinals 0 to 29 match the column indices in createTable. Only id is marked as the
	     * primary key, and it maps to the _id column.
	     */
	    public final static Property id = new Property(0, Long.class, "id", true, "_id");
	    public final static Property uniqueMack = new Property(1, String.class, "uniqueMack", false, "UNIQUE_MACK");
	    public final static Property version = new Property(2, Integer.class, "version", false, "VERSION");
	    public final static Property name = new Property(3, String.class, "name", false, "NAME");
	    public final static Property description = new Property(4, String.class, "description", false, "DESCRIPTION");
	    /**
	     * Declared with long.class, which matches Track's primitive beginTime field and its NOT
	     * NULL column.
	     */
	    public final static Property beginTime = new Property(5, long.class, "beginTime", false, "BEGIN_TIME");
	    public final static Property endTime = new Property(6, Long.class, "endTime", false, "END_TIME");
	    public final static Property pointsNum = new Property(7, Integer.class, "pointsNum", false, "POINTS_NUM");
	    public final static Property firstPointTime = new Property(8, Long.class, "firstPointTime", false, "FIRST_POINT_TIME");
	    public final static Property lastPointTime = new Property(9, Long.class, "lastPointTime", false, "LAST_POINT_TIME");
	    public final static Property movingTime = new Property(10, Long.class, "movingTime", false, "MOVING_TIME");
	    public final static Property movingDistance = new Property(11, Double.class, "movingDistance", false, "MOVING_DISTANCE");
	    public final static Property simulateTime = new Property(12, Long.class, "simulateTime", false, "SIMULATE_TIME");
	    public final static Property aid = new Property(13, String.class, "aid", false, "AID");
	    public final static Property recordStatus = new Property(14, Integer.class, "recordStatus", false, "RECORD_STATUS");
	    public final static Property username = new Property(15, String.class, "username", false, "USERNAME");
	    public final static Property nowpace = new Property(16, Double.class, "nowpace", false, "NOWPACE");
	    public final static Property averpace = new Property(17, Double.class, "averpace", false, "AVERPACE");
	    public final static Property nowspeed = new Property(18, Double.class, "nowspeed", false, "NOWSPEED");
	    public final static Property averspeed = new Property(19, Double.class, "averspeed", false, "AVERSPEED");
	    public final static Property colarie = new Property(20, Double.class, "colarie", false, "COLARIE");
	    public final static Property overspeed = new Property(21, String.class, "overspeed", false, "OVERSPEED");
	    public final static Property largestpace = new Property(22, Double.class, "largestpace", false, "LARGESTPACE");
	    public final static Property largestaltitude = new Property(23, Double.class, "largestaltitude", false, "LARGESTALTITUDE");
	    public final static Property largestaverspeed = new Property(24, Double.class, "largestaverspeed", false, "LARGESTAVERSPEED");
	    public final static Property lastkmtime = new Property(25, Long.class, "lastkmtime", false, "LASTKMTIME");
	    public final static Property nowkmtime = new Property(26, Long.class, "nowkmtime", false, "NOWKMTIME");
	    public final static Property lastNkmtime = new Property(27, Long.class, "lastNkmtime", false, "LAST_NKMTIME");
	    public final static Property lastmovingDistance = new Property(28, Double.class, "lastmovingDistance", false, "LASTMOVING_DISTANCE");
	    public final static Property location = new Property(29, String.class, "location", false, "LOCATION");
	}
}
