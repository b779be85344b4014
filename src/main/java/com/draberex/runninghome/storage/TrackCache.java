/*
 * Keeps tracks in memory for lookup, holding each Track both in a list sorted newest first and in
 * a map by id, with one lock around both. Every write keeps the two in step, so a Track object is
 * either in both or in neither. reload fills the cache from TrackManager, and TrackManager keeps
 * it current after each database write.
 */
package com.draberex.runninghome.storage;

import com.draberex.runninghome.db.Track;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * track缓存，辅助查询
 */
public class TrackCache {

	final TrackManager trackManager;
	
	/**
	 * Writers and readers take the lock; getTracks returns a copy.
	 */
	private ReentrantLock lock;
	/**
	 * Sorted by TrackBeginTimeComparator; replaceAll may install the caller's own list object as
	 * this list.
	 */
	private List<Track> list;
	private HashMap<Long, Track> map;
	private TrackBeginTimeComparator comparator;
	
	public TrackCache(TrackManager trackManager) {
		this.trackManager = trackManager;
		this.lock = new ReentrantLock();
		this.list = new LinkedList<Track>();
		this.map = new HashMap<Long, Track>();
		this.comparator = new TrackBeginTimeComparator();
	}
	
	/**
	 * Returns null when the id is absent; the early return still passes through finally, so the
	 * lock is released.
	 */
	public Track removeById(long id) {
		this.lock.lock();
		Track ret = null;
		try {
			if(!this.map.containsKey(id)){
				return ret;
			}
			ret = this.map.remove(id);
			this.list.remove(ret);
		} finally {
			this.lock.unlock();
		}
		return ret;
	}
	
	/**
	 * The database read runs outside the lock; isSorted is true because getAllTracks already
	 * orders by beginTime descending, the same order the comparator gives.
	 */
	public void reload(){
		List<Track> all = trackManager.getAllTracks();
		this.replaceAll(all, true);
	}
	
	/**
	 * Any older object with the same id is removed from both collections first, so a fresh
	 * instance never leaves a stale duplicate; the whole list is sorted again on every call.
	 */
	public void upsert(Track track) {
		this.lock.lock();
		try {
			if (this.map.containsKey(track.getId())) {
				Track old = this.map.remove(track.getId());
				this.list.remove(old);
			}
			this.list.add(track);
			Collections.sort(this.list, this.comparator);
			this.map.put(track.getId(), track);
		} finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * Like upsert, but sorts once after the whole batch instead of once per track.
	 */
	public void upsertAll(Collection<Track> items) {
		this.lock.lock();
		try {
			Track old = null;
			for (Track h : items) {
				if (this.map.containsKey(h.getId())) {
					old = this.map.remove(h.getId());
					this.list.remove(old);
				}
				this.list.add(h);
				this.map.put(h.getId(), h);
			}
			Collections.sort(this.list, this.comparator);
		} finally {
			this.lock.unlock();
		}
	}
	
	/**
	 * Null or empty input leaves the cache empty; otherwise the given list itself is kept and
	 * sorted only when isSorted is false.
	 */
	public void replaceAll(List<Track> all,boolean isSorted){
		this.lock.lock();
		try {
			this.list.clear();
			this.map.clear();
			if (all == null || all.isEmpty()) {
				return;
			}
			this.list = all;
			if(!isSorted){
				Collections.sort(this.list, this.comparator);
			}
			for(Track h : list){
				this.map.put(h.getId(), h);
			}
		} finally {
			this.lock.unlock();
		}
	}
	
	public Track getById(long id){
		this.lock.lock();
		try {
			return this.map.get(id);
		} finally {
			this.lock.unlock();
		}
	}
	
	public List<Track> getTracks() {
		this.lock.lock();
		try {
			return new LinkedList<Track>(this.list);
		} finally {
			this.lock.unlock();
		}
	}
}
