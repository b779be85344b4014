/*
 * Plain entity row of TRACK_POINT, read and written by TrackPointDao. Every field is boxed, so a
 * column can hold NULL and read back as null instead of zero. The link to the owning track is the
 * trackId column. The Track object itself is transient, which keeps it out of Java serialization
 * and out of Gson's output, so a point never drags its whole track along.
 */
package com.draberex.runninghome.db;

import java.io.Serializable;

/**
 * One stored point of a track: a GPS fix (normal) or a pause/resume mark, with the track's running
 * totals at that moment. Gson writes these fields by name into the uploaded track JSON.
 */
public class TrackPoint implements Serializable {
	/**
	 * Row key; null until the point is inserted, then set to the new rowid by
	 * TrackPointDao.updateKeyAfterInsert.
	 */
	private Long id;
	/**
	 * Key of the owning track; TrackPointDao's per-track query filters on this value.
	 */
	private Long trackId;
	private Long time;
	private Double latitude;
	private Double longitude;
	private Double altitude;
	private Float accuracy;
	private Float bearing;
	private Float speed;// 米/秒
	private Float nowpace;// 秒/公里
	private String provider;
	private Integer pointStatus;
	private Double movingDistance;
	private Long movingTime;
	private Double colarie;
	private Double averpace;
	private Double averspeed;
	private String overspeed;
	private String username;
	/**
	 * Cached owner, set only by setTrack; the DAO never fills it when reading rows.
	 */
	private transient Track track;

	public TrackPoint() {
	}

	/**
	 * The argument order is the column order. TrackPointDao.readEntity passes cursor values by
	 * position, so reordering parameters would silently move values into the wrong fields.
	 */
	public TrackPoint(Long id, Long trackId, Long time, Double latitude, Double longitude, Double altitude,
			Float accuracy, Float bearing, Float speed, Float nowpace, String provider, Integer pointStatus,
			Double movingDistance, Long movingTime, Double colarie, Double averpace, Double averspeed,
			String overspeed, String username) {
		this.id = id;
		this.trackId = trackId;
		this.time = time;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.accuracy = accuracy;
		this.bearing = bearing;
		this.speed = speed;
		this.nowpace = nowpace;
		this.provider = provider;
		this.pointStatus = pointStatus;
		this.movingDistance = movingDistance;
		this.movingTime = movingTime;
		this.colarie = colarie;
		this.averpace = averpace;
		this.averspeed = averspeed;
		this.overspeed = overspeed;
		this.username = username;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTrackId() {
		return trackId;
	}

	public void setTrackId(Long trackId) {
		this.trackId = trackId;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getAltitude() {
		return altitude;
	}

	public void setAltitude(Double altitude) {
		this.altitude = altitude;
	}

	public Float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(Float accuracy) {
		this.accuracy = accuracy;
	}

	public Float getBearing() {
		return bearing;
	}

	public void setBearing(Float bearing) {
		this.bearing = bearing;
	}

	public Float getSpeed() {
		return speed;
	}

	public void setSpeed(Float speed) {
		this.speed = speed;
	}

	public Float getNowpace() {
		return nowpace;
	}

	public void setNowpace(Float nowpace) {
		this.nowpace = nowpace;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public Integer getPointStatus() {
		return pointStatus;
	}

	public void setPointStatus(Integer pointStatus) {
		this.pointStatus = pointStatus;
	}

	public Double getMovingDistance() {
		return movingDistance;
	}

	public void setMovingDistance(Double movingDistance) {
		this.movingDistance = movingDistance;
	}

	public Long getMovingTime() {
		return movingTime;
	}

	public void setMovingTime(Long movingTime) {
		this.movingTime = movingTime;
	}

	public Double getColarie() {
		return colarie;
	}

	public void setColarie(Double colarie) {
		this.colarie = colarie;
	}

	public Double getAverpace() {
		return averpace;
	}

	public void setAverpace(Double averpace) {
		this.averpace = averpace;
	}

	public Double getAverspeed() {
		return averspeed;
	}

	public void setAverspeed(Double averspeed) {
		this.averspeed = averspeed;
	}

	public String getOverspeed() {
		return overspeed;
	}

	public void setOverspeed(String overspeed) {
		this.overspeed = overspeed;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Sets the owning track and its id, as the to-one relation of the generated entity does.
	 */
	public void setTrack(Track track) {
		this.track = track;
		// If the track is not inserted yet, its getId is null and trackId becomes null, so the
		// track must be saved before this call. Passing null clears both fields.
		trackId = track == null ? null : track.getId();
	}
}
