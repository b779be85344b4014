package com.draberex.runninghome.db;

import de.greenrobot.dao.Property;

/**
 * Properties of entity Track.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class TrackDao$Properties  {

    /**
     * The first argument is the column ordinal, equal to the cursor offset and one less than the
     * bind index. The flag true marks the primary key, and the column name is _id rather than ID.
     */
    public final static Property id = new Property(0, Long.class, "id", true, "_id");
    /**
     * Every name in the fifth argument must match the column name in TrackDao.createTable exactly,
     * or queries built from these properties refer to a missing column.
     */
    public final static Property uniqueMack = new Property(1, String.class, "uniqueMack", false, "UNIQUE_MACK");
    public final static Property version = new Property(2, Integer.class, "version", false, "VERSION");
    public final static Property name = new Property(3, String.class, "name", false, "NAME");
    public final static Property description = new Property(4, String.class, "description", false, "DESCRIPTION");
    /**
     * Declared with long.class instead of Long.class, matching the primitive beginTime field and
     * its NOT NULL column.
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
    /**
     * Ordinal 29 is the last column. A new column added after it would take ordinal 30, cursor
     * offset 30 and bind index 31.
     */
    public final static Property location = new Property(29, String.class, "location", false, "LOCATION");
}
