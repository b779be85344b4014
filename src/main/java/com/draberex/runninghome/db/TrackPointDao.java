/*
 * Maps TrackPoint objects to and from the TRACK_POINT SQLite table for greenDAO. createTable,
 * readEntity, bindValues, Properties and the TrackPoint constructor all depend on one 19-column
 * order and must change together when a column is added. Inserts go through bindValues and then
 * updateKeyAfterInsert, and reads go through readKey and readEntity. _queryTrack_TrackPoints lists
 * one track's points through a query that is built once and cached.
 */
package com.draberex.runninghome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for the TRACK_POINT table. Cursor offsets follow the createTable column order; statement
 * bind indexes are one higher.
 */
public class TrackPointDao extends AbstractDao<TrackPoint, Long> {

    /**
     * Must match the table name written into createTable's SQL.
     */
    public static final String TABLENAME = "TRACK_POINT";

    /**
     * Built on first use inside _queryTrack_TrackPoints and reused afterwards; null until then.
     */
    private Query<TrackPoint> track_TrackPointsQuery;

    public TrackPointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it,
        // an existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // '_id' INTEGER PRIMARY KEY is SQLite's rowid alias, so a row inserted with a NULL id gets
        // the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "'TRACK_POINT' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TRACK_ID' INTEGER," + // 1: trackId
                "'TIME' INTEGER," + // 2: time
                "'LATITUDE' REAL," + // 3: latitude
                "'LONGITUDE' REAL," + // 4: longitude
                "'ALTITUDE' REAL," + // 5: altitude
                "'ACCURACY' REAL," + // 6: accuracy
                "'BEARING' REAL," + // 7: bearing
                "'SPEED' REAL," + // 8: speed
                "'NOWPACE' REAL," + // 9: nowpace
                "'PROVIDER' TEXT," + // 10: provider
                "'POINT_STATUS' INTEGER," + // 11: pointStatus
                "'MOVING_DISTANCE' REAL," + // 12: movingDistance
                "'MOVING_TIME' INTEGER," + // 13: movingTime
                "'COLARIE' REAL," + // 14: colarie
                "'AVERPACE' REAL," + // 15: averpace
                "'AVERSPEED' REAL," + // 16: averspeed
                "'OVERSPEED' TEXT," + // 17: overspeed
                "'USERNAME' TEXT);"); // 18: username
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, and id is the first of them;
        // a NULL id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected TrackPoint readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL stays a Java null instead of
        // whatever number the getter would return. Float fields stored in REAL columns are
        // narrowed by getFloat.
        return new TrackPoint( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // trackId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // time
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // latitude
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // longitude
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // altitude
                cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // accuracy
                cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // bearing
                cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // speed
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // nowpace
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // provider
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // pointStatus
                cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // movingDistance
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // movingTime
                cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // colarie
                cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // averpace
                cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // averspeed
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // overspeed
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // username
        );
    }

    @Override
    protected void readEntity(Cursor cursor, TrackPoint entity, int offset) {
        // Refreshes an existing instance in place: a fresh TrackPoint is read and all 19 values
        // are copied over, so a caller holding this object sees the row's current data. Only
        // setTrackId is called, so a track cached earlier by setTrack stays in place even if the
        // id changes.
        TrackPoint read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setTrackId(read.getTrackId());
        entity.setTime(read.getTime());
        entity.setLatitude(read.getLatitude());
        entity.setLongitude(read.getLongitude());
        entity.setAltitude(read.getAltitude());
        entity.setAccuracy(read.getAccuracy());
        entity.setBearing(read.getBearing());
        entity.setSpeed(read.getSpeed());
        entity.setNowpace(read.getNowpace());
        entity.setProvider(read.getProvider());
        entity.setPointStatus(read.getPointStatus());
        entity.setMovingDistance(read.getMovingDistance());
        entity.setMovingTime(read.getMovingTime());
        entity.setColarie(read.getColarie());
        entity.setAverpace(read.getAverpace());
        entity.setAverspeed(read.getAverspeed());
        entity.setOverspeed(read.getOverspeed());
        entity.setUsername(read.getUsername());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TrackPoint entity) {
        // Null fields are skipped, so the bindings of the previous entity must be cleared first.
        stmt.clearBindings();
        // The array order is the column order; changing it binds values to the wrong columns.
        Object[] values = { entity.getId(), entity.getTrackId(), entity.getTime(), entity.getLatitude(),
                entity.getLongitude(), entity.getAltitude(), entity.getAccuracy(), entity.getBearing(),
                entity.getSpeed(), entity.getNowpace(), entity.getProvider(), entity.getPointStatus(),
                entity.getMovingDistance(), entity.getMovingTime(), entity.getColarie(), entity.getAverpace(),
                entity.getAverspeed(), entity.getOverspeed(), entity.getUsername() };
        // SQLite bind indexes start at 1, hence i + 1.
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof String) {
                stmt.bindString(i + 1, (String) value);
            } else if (value instanceof Double || value instanceof Float) {
                stmt.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value != null) {
                stmt.bindLong(i + 1, ((Number) value).longValue());
            }
        }
    }

    @Override
    protected Long updateKeyAfterInsert(TrackPoint entity, long rowId) {
        // Writes the new rowid back into the object so that later update or delete calls on it
        // find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(TrackPoint entity) {
        // A null entity and an entity that was never saved both give a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite the rows of existing points.
        return true;
    }

    /**
     * The points of one track in the order they were stored (the to-many relation of Track).
     */
    public List<TrackPoint> _queryTrack_TrackPoints(long trackId) {
        synchronized (this) {
            // Built once under this DAO's lock; eq(null) only reserves parameter 0, which each
            // call fills in below.
            if (track_TrackPointsQuery == null) {
                QueryBuilder<TrackPoint> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.trackIdProperty.eq(null));
                queryBuilder.orderAsc(Properties.idProperty);
                track_TrackPointsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
        // change another thread's running query. Example: trackId 7 gives TRACK_ID = 7 ordered by
        // _id ascending, and a track without points gives an empty list.
        Query<TrackPoint> query = track_TrackPointsQuery.forCurrentThread();
        query.setParameter(0, trackId);
        return query.list();
    }

    /**
     * Properties of entity TrackPoint. DaoConfig reads every one of them, ordinal = column.
     */
    public static class Properties {
        /**
         * Ordinals must equal the createTable column positions. id is the only primary key and
         * maps to "_id"; every other property maps to its upper-case column name.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property trackIdProperty = new Property(1, Long.class, "trackId", false, "TRACK_ID");
        public final static Property timeProperty = new Property(2, Long.class, "time", false, "TIME");
        public final static Property latitudeProperty = new Property(3, Double.class, "latitude", false, "LATITUDE");
        public final static Property longitudeProperty = new Property(4, Double.class, "longitude", false, "LONGITUDE");
        public final static Property altitudeProperty = new Property(5, Double.class, "altitude", false, "ALTITUDE");
        public final static Property accuracyProperty = new Property(6, Float.class, "accuracy", false, "ACCURACY");
        public final static Property bearingProperty = new Property(7, Float.class, "bearing", false, "BEARING");
        public final static Property speedProperty = new Property(8, Float.class, "speed", false, "SPEED");
        public final static Property nowpaceProperty = new Property(9, Float.class, "nowpace", false, "NOWPACE");
        public final static Property providerProperty = new Property(10, String.class, "provider", false, "PROVIDER");
        public final static Property pointStatusProperty = new Property(11, Integer.class, "pointStatus", false, "POINT_STATUS");
        public final static Property movingDistanceProperty = new Property(12, Double.class, "movingDistance", false, "MOVING_DISTANCE");
        public final static Property movingTimeProperty = new Property(13, Long.class, "movingTime", false, "MOVING_TIME");
        public final static Property colarieProperty = new Property(14, Double.class, "colarie", false, "COLARIE");
        public final static Property averpaceProperty = new Property(15, Double.class, "averpace", false, "AVERPACE");
        public final static Property averspeedProperty = new Property(16, Double.class, "averspeed", false, "AVERSPEED");
        public final static Property overspeedProperty = new Property(17, String.class, "overspeed", false, "OVERSPEED");
        public final static Property usernameProperty = new Property(18, String.class, "username", false, "USERNAME");
    }
}
