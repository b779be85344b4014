/*
 * Pairs one db Track with a list of TrackPoint entries, each set and read whole through plain
 * accessors.
 */
package com.draberex.runninghome.entity;

import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.db.TrackPoint;

import java.util.List;

public class TrackBean {

	private Track track ;
	private List<TrackPoint> trackPointList ;
	
	
	public Track getTrack() {
		return track;
	}
	public List<TrackPoint> getTrackPointList() {
		return trackPointList;
	}
	public void setTrack(Track track) {
		this.track = track;
	}
	public void setTrackPointList(List<TrackPoint> trackPointList) {
		this.trackPointList = trackPointList;
	}
	
	
	
}
