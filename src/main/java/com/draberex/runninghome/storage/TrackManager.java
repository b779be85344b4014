/*
 * Writes tracks through the track DAO and keeps TrackCache in step: each insert, update, finish or
 * delete writes to the database, then updates the cache, then posts an event on the default
 * EventBus. BlankMarker follows an insert or a delete, and FinalTrackHolder follows an update.
 * Lookups by id and getCachedTracks read the cache only, while the uniqueMack lookup, the
 * unfinished-track queries and getAllTracks query the database.
 */
package com.draberex.runninghome.storage;

import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.db.TrackDao;
import com.draberex.runninghome.db.TrackDao.Properties;
import com.draberex.runninghome.tools.RecordStatus;
import com.draberex.runninghome.utils.holder.FinalTrackHolder;
import com.draberex.runninghome.utils.holder.BlankMarker;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TrackManager {

	private static volatile TrackManager instance;

	private TrackDao trackDao;
	private TrackCache trackCache;

	/**
	 * The DAO is read here, so TrackDatabaseManager.init must have run before the first
	 * getInstance.
	 */
	private TrackManager() {
		trackDao = TrackDatabaseManager.getInstance().getTrackDao();
		trackCache = new TrackCache(this);
	}

	public static TrackManager getInstance(){
		if (instance == null) {
			synchronized (TrackManager.class) {
				instance = new TrackManager();
			}
		}
		return instance;
	}

	/**
	 * The DAO's id is set on the track before caching, because the cache keys tracks by getId.
	 */
	public long insert(Track track) {
		long trackId = trackDao.insert(track);
		track.setId(trackId);
		trackCache.upsert(track);
		EventBus.getDefault().post(new BlankMarker());
		return trackId;
	}
	
	/**
	 * Reads only the cache, so a stored track gives null until reloadCache or a write through this
	 * class has cached it.
	 */
	public Track getTrackById(long id){
		return this.trackCache.getById(id);
	}

	/**
	 * Queries the database; with several matches the first row is used, and with none the result
	 * is null.
	 */
	public Track getTrackByUniqueMack(String uniqueMack){
		QueryBuilder<Track> qb = trackDao.queryBuilder();
		qb.where(Properties.uniqueMack.eq(uniqueMack));
		List<Track> trackList = qb.list();
		if(trackList != null && !trackList.isEmpty()){
			return trackList.get(0);
		}
		return null;
	}

	/**
	 * 更新track的uniqueMack
	 */
	public void updateUniqueMack(Track track,String uniqueMack){
		track.setUniqueMack(uniqueMack);
		trackDao.update(track);
		trackCache.upsert(track);
		EventBus.getDefault().post(new FinalTrackHolder(track));
	}

	/**
	 * Stores the record id (rid) the server gave the uploaded track, as its unique mark.
	 */
	public void updateRemoteRecordId(Track track, String rid) {
		updateUniqueMack(track, rid);
	}

	/**
	 * With incrementVersion, a track at version 3 is saved as version 4.
	 */
	public void updateTrack(Track track,boolean incrementVersion) {
		if(incrementVersion){
			int version = track.getVersion() + 1;
			track.setVersion(version);
		}
		trackDao.update(track);
		trackCache.upsert(track);
		EventBus.getDefault().post(new FinalTrackHolder(track));
	}

	/**
	 * 批量完成一些track
	 */
	public void finishTracks(Collection<Long> ids) {
		// Ids with no row are skipped; if none match, nothing is written and no event is posted.
		// The event carries null because several tracks may have changed.
		QueryBuilder<Track> qb = trackDao.queryBuilder();
		qb.where(Properties.id.in(ids));
		List<Track> trackList = qb.list();
		if (trackList == null || trackList.isEmpty()) {
			return;
		}
		for (Track h : trackList) {
			h.setRecordStatus(RecordStatus.finished.getValue());
		}
		trackDao.updateInTx(trackList);
		trackCache.upsertAll(trackList);
		// track变化，需要用EventBus来通知
		EventBus.getDefault().post(new FinalTrackHolder(null));
	}

	public void reloadCache() {
		trackCache.reload();
	}

	public void finishUnfinishedTracks() {
		QueryBuilder<Track> qb = trackDao.queryBuilder();
		qb.where(Properties.recordStatus.notEq(RecordStatus.finished.getValue()));
		List<Track> trackList = qb.list();
		if (trackList == null || trackList.isEmpty()) {
			return;
		}
		for (Track h : trackList) {
			h.setRecordStatus(RecordStatus.finished.getValue());
		}
		trackDao.updateInTx(trackList);
		trackCache.upsertAll(trackList);
		// track变化，需要用EventBus来通知
		EventBus.getDefault().post(new FinalTrackHolder(null));
	}

	public List<Track> getAllTracks() {
		QueryBuilder<Track> qb = trackDao.queryBuilder();
		qb.orderDesc(Properties.beginTime);
		return qb.list();
	}

	/**
	 * Point deletion swallows its own exceptions, so the cache entry is removed and the event is
	 * posted even if that step fails.
	 */
	public void delete(long id) {
		trackDao.deleteByKey(id);

		TrackPointManager.getInstance().deletePointsOfTrack(id);

		trackCache.removeById(id);
		EventBus.getDefault().post(new BlankMarker());
	}
	
	/**
	 * Returns a copy of the cached list.
	 */
	public List<Track> getCachedTracks(){
		return this.trackCache.getTracks();
	}
	
	/**
	 * Returns the unfinished track with the latest beginTime and marks the rest finished: for
	 * unfinished tracks starting at 300, 200 and 100, the 300 one is returned and the other two
	 * are finished. Returns null when none is unfinished.
	 */
	public Track takeLatestUnfinishedTrack(){
		Track ret = null;
		QueryBuilder<Track> qb = trackDao.queryBuilder();
		qb.where(Properties.recordStatus.notEq(RecordStatus.finished.getValue()));
		qb.orderDesc(Properties.beginTime);
		List<Track> trackList = qb.list();
		if (trackList != null && !trackList.isEmpty()) {
			if(trackList.size() != 1){
				ret = trackList.remove(0);
				// 其它的变成完成
				List<Long> ids = new ArrayList<Long>();
				for (Track h : trackList) {
					ids.add(h.getId());
				}
				this.finishTracks(ids);
			}
			else{
				ret = trackList.get(0);
			}
		}
		return ret;
	}
}
