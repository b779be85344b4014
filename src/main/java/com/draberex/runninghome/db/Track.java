/*
 * Holds one row of the TRACK table as a mutable, serializable object. TrackDao fills its thirty
 * column fields through the full constructor or the setters, and reads them back through the
 * getters when binding a write. Once TrackDao attaches the entity, __setDaoSession stores the
 * session and its TrackDao. delete, refresh and update forward to that TrackDao, and
 * getTrackPoints uses the session to load the track's points lazily. Those session fields are
 * transient, so a copy made by Java serialization comes back detached, and those calls then throw
 * DaoException until the copy is attached again.
 */
package com.draberex.runninghome.db;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.List;

public class Track implements Serializable {
	/**
	 * Primary key, null until the row is inserted. TrackDao's assignId sets it from the SQLite row
	 * id, and getTrackPoints needs it to be non-null to run its query.
	 */
	private Long id;

	/**
	 * Stored in a NOT NULL column and bound without a null check, so it must be set before the
	 * entity is inserted or updated.
	 */
	private String uniqueMack;
	private Integer version;
	/**
	 * Like uniqueMack, this must be non-null before the entity is written, because its column is
	 * NOT NULL and TrackDao binds it unconditionally.
	 */
	private String name;
	private String description;
	/**
	 * Primitive because its column is NOT NULL. It stays 0 when the no-argument constructor is
	 * used and no setter is called.
	 */
	private long beginTime;
	private Long endTime;// 结束时间
	private Integer pointsNum;
	private Long firstPointTime;
	private Long lastPointTime;
	private Long movingTime;
	private Double movingDistance;
	private Long simulateTime;
	private String aid;
	private Integer recordStatus;
	private String username;
	private Double nowpace;// 配速
	private Double averpace;// 配速
	private Double nowspeed;// 运动速度
	private Double averspeed;// 平均速度
	private Double colarie;// 卡路里
	private String overspeed;
	private Double largestpace;// 最大配速
	private Double largestaltitude;// 最高海拔
	private Double largestaverspeed;// 最大平均速度
	private Long lastkmtime;// 上一公里用时
	private Long nowkmtime;// 本公里用时
	private Long lastNkmtime;// 相对于最近一次N公里
	private Double lastmovingDistance;//相对于最近一次N公里数的距离
	private String location;
	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient TrackDao myDao;

	/**
	 * Leaves every wrapper field null, beginTime at 0 and the entity detached. Fill it with the
	 * setters, or let TrackDao fill it.
	 */
	public Track() {
	}

	public Track(Long id) {
		this.id = id;
	}

	/**
	 * Takes values in the TRACK table's column order, from index 0 (id) to 29 (location).
	 * TrackDao.readTrack passes its arguments by position, so a new field must be added at the
	 * same position here and in readTrack.
	 */
	public Track(Long id, String uniqueMack, Integer version, String name,
			String description, long beginTime, Long endTime,
			Integer pointsNum, Long firstPointTime, Long lastPointTime,
			Long movingTime, Double movingDistance, Long simulateTime,
			String aid, Integer recordStatus, String username,
			Double nowpace, Double averpace, Double nowspeed,
			Double averspeed, Double colarie, String overspeed,
			Double largestpace, Double largestaltitude,
			Double largestaverspeed, Long lastkmtime, Long nowkmtime,
			Long lastNkmtime,Double lastmovingDistance, String location) {
		this.id = id;
		this.uniqueMack = uniqueMack;
		this.version = version;
		this.name = name;
		this.description = description;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.pointsNum = pointsNum;
		this.firstPointTime = firstPointTime;
		this.lastPointTime = lastPointTime;
		this.movingTime = movingTime;
		this.movingDistance = movingDistance;
		this.simulateTime = simulateTime;
		this.aid = aid;
		this.recordStatus = recordStatus;
		this.username = username;
		this.nowpace = nowpace;
		this.averpace = averpace;
		this.nowspeed = nowspeed;
		this.averspeed = averspeed;
		this.colarie = colarie;
		this.overspeed = overspeed;
		this.largestpace = largestpace;
		this.largestaltitude = largestaltitude;
		this.largestaverspeed = largestaverspeed;
		this.lastkmtime = lastkmtime;
		this.nowkmtime = nowkmtime;
		this.lastNkmtime = lastNkmtime;
		this.lastmovingDistance=lastmovingDistance;
		this.location = location;
	}

	/**
	 * called by internal mechanisms, do not call yourself.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		// Passing null detaches the entity: myDao also becomes null, and delete, refresh and
		// update then throw DaoException.
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getTrackDao() : null;
	}

	/**
	 * Removes this entity's row through the attached TrackDao. Throws DaoException if the entity
	 * was never attached or has been detached.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	public String getAid() {
		return aid;
	}

	public Double getAverpace() {
		return averpace;
	}

	public Double getAverspeed() {
		return averspeed;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public Double getColarie() {
		return colarie;
	}

	public String getDescription() {
		return description;
	}

	public Long getEndTime() {
		return endTime;
	}

	public Long getFirstPointTime() {
		return firstPointTime;
	}

	public Long getId() {
		return id;
	}

	public Double getLargestaltitude() {
		return largestaltitude;
	}

	public Double getLargestaverspeed() {
		return largestaverspeed;
	}

	public Double getLargestpace() {
		return largestpace;
	}

	public Long getLastNkmtime() {
		return lastNkmtime;
	}

	public Long getLastPointTime() {
		return lastPointTime;
	}

	public Long getLastkmtime() {
		return lastkmtime;
	}
    
	public Double getLastmovingDistance() {
		return lastmovingDistance;
	}

	public String getLocation() {
		return location;
	}

	public Double getMovingDistance() {
		return movingDistance;
	}

	public Long getMovingTime() {
		return movingTime;
	}

	public String getName() {
		return name;
	}

	public Long getNowkmtime() {
		return nowkmtime;
	}

	public Double getNowpace() {
		return nowpace;
	}

	public Double getNowspeed() {
		return nowspeed;
	}

	public String getOverspeed() {
		return overspeed;
	}

	public Integer getPointsNum() {
		return pointsNum;
	}

	public Integer getRecordStatus() {
		return recordStatus;
	}

	public Long getSimulateTime() {
		return simulateTime;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public List<TrackPoint> getTrackPoints() {
		// Fast path without locking. Once the list is loaded, every call returns the same list
		// until resetTrackPoints clears it.
		if (trackPoints == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			TrackPointDao targetDao = daoSession.getTrackPointDao();
			// The query runs outside the lock, so two threads that both see null may each query;
			// only one result is kept. id.longValue() requires the entity to already have an id.
			List<TrackPoint> trackPointsNew = targetDao._queryTrack_TrackPoints(id.longValue());
			synchronized (this) {
				// Re-checks under the lock so that a list stored by another thread in the meantime
				// is not replaced, and every caller ends up with the same list.
				if(trackPoints == null) {
					trackPoints = trackPointsNew;
				}
			}
		}
		return trackPoints;
	}

	public String getUniqueMack() {
		return uniqueMack;
	}

	public String getUsername() {
		return username;
	}

	public Integer getVersion() {
		return version;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetTrackPoints() {
		// Synchronized on the same monitor as the store in getTrackPoints, so a reset cannot
		// interleave with that store. The next getTrackPoints call then runs a fresh query.
		trackPoints = null;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setAverpace(Double averpace) {
		this.averpace = averpace;
	}

	public void setAverspeed(Double averspeed) {
		this.averspeed = averspeed;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setColarie(Double colarie) {
		this.colarie = colarie;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setFirstPointTime(Long firstPointTime) {
		this.firstPointTime = firstPointTime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLargestaltitude(Double largestaltitude) {
		this.largestaltitude = largestaltitude;
	}

	public void setLargestaverspeed(Double largestaverspeed) {
		this.largestaverspeed = largestaverspeed;
	}

	public void setLargestpace(Double largestpace) {
		this.largestpace = largestpace;
	}

	public void setLastNkmtime(Long lastNkmtime) {
		this.lastNkmtime = lastNkmtime;
	}

	public void setLastPointTime(Long lastPointTime) {
		this.lastPointTime = lastPointTime;
	}

	public void setLastkmtime(Long lastkmtime) {
		this.lastkmtime = lastkmtime;
	}
   
	public void setLastmovingDistance(Double lastmovingDistance) {
		this.lastmovingDistance = lastmovingDistance;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setMovingDistance(Double movingDistance) {
		this.movingDistance = movingDistance;
	}

	public void setMovingTime(Long movingTime) {
		this.movingTime = movingTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNowkmtime(Long nowkmtime) {
		this.nowkmtime = nowkmtime;
	}

	public void setNowpace(Double nowpace) {
		this.nowpace = nowpace;
	}

	public void setNowspeed(Double nowspeed) {
		this.nowspeed = nowspeed;
	}

	public void setOverspeed(String overspeed) {
		this.overspeed = overspeed;
	}

	public void setPointsNum(Integer pointsNum) {
		this.pointsNum = pointsNum;
	}

	public void setRecordStatus(Integer recordStatus) {
		this.recordStatus = recordStatus;
	}

	public void setSimulateTime(Long simulateTime) {
		this.simulateTime = simulateTime;
	}

	public void setUniqueMack(String uniqueMack) {
		this.uniqueMack = uniqueMack;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	/** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. */
	public void refresh() {
		// Reloads every column from the database into this object, overwriting unsaved changes.
		// Like delete, it needs an attached entity.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. */
	public void update() {
		// Writes all fields back to the row with this entity's id. Like delete, it needs an
		// attached entity.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Cache for getTrackPoints, where null means not loaded yet or reset. Unlike the session
	 * fields, it is not transient.
	 */
	private List<TrackPoint> trackPoints;

}
