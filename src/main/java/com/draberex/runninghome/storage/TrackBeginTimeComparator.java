/*
 * Sorts tracks newest first by beginTime: the later start compares as smaller, so 200 against 100
 * yields -1 and 200 goes first, while equal times yield 0.
 */
package com.draberex.runninghome.storage;

import com.draberex.runninghome.db.Track;

import java.util.Comparator;

public class TrackBeginTimeComparator implements Comparator<Track>{
	
	public int compareByBeginTime(Track t1, Track t2) {
		if (t1.getBeginTime() == t2.getBeginTime()) {
			return 0;
		} else if (t1.getBeginTime() > t2.getBeginTime()) {
			return -1;
		} else {
			return 1;
		}
		 
	}

	@Override
	public int compare(Track t1, Track t2) {
		return this.compareByBeginTime(t1, t2);
	}

}
