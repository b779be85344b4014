/*
 * Records location and pause or resume points for the track held by TrackRecorder. Each normal
 * point is checked against the last accepted point, stored through the DAO and added into the
 * track's distance, moving time, colarie, per-kilometre times and overspeed flag, after which
 * TrackManager.updateTrack saves the track. The in-memory state is trackPoints, lastPoint and two
 * overspeed windows: loadTrackPoints seeds the first two from a track, and resetState clears all
 * of it. The max-value getters query the database directly.
 */
package com.draberex.runninghome.storage;

import android.content.Context;
import android.location.Location;

import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.db.TrackPoint;
import com.draberex.runninghome.db.TrackPointDao;
import com.draberex.runninghome.db.TrackPointDao.Properties;
import com.draberex.runninghome.location.GeoUtils;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.tracking.TrackPath;
import com.draberex.runninghome.tracking.TrackRecorder;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.holder.TrackPointHolder;
import com.draberex.runninghome.utils.track.TrackPointFactory;
import com.draberex.runninghome.utils.track.TrackPointStatus;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TrackPointManager {
	/**
	 * Null until loadTrackPoints runs; while null, points are stored in the database but not kept
	 * in memory.
	 */
	private List<TrackPoint> trackPoints = null;
	// 由于trackPoints可能被清空，所以需要另一个 来保存最后的point，以便后续用
	private TrackPoint lastPoint = null;
	/**
	 * Time and point moving distance of each point recorded once the overspeed check is active;
	 * lastKmLocation and lastFivemin index where the 13-second and 170-second windows start in
	 * these lists.
	 */
	private List<Long> lastKmTimes = new ArrayList<Long>();
	private List<Double> lastKmdistances = new ArrayList<Double>();
	private int lastKmLocation=0;
	private int lastFivemin=0;
	private static volatile TrackPointManager instance;

	private TrackPointDao trackPointDao;

	private TrackPointManager() {
		trackPointDao = TrackDatabaseManager.getInstance().getTrackPointDao();
	}

	public static TrackPointManager getInstance() {
		if (instance == null) {
			synchronized (TrackPointManager.class) {
				instance = new TrackPointManager();
			}
		}
		return instance;
	}

	/**
	 * Returns the inserted row id, or 0 when there is no current track or the point is rejected.
	 */
	private synchronized long recordPoint(TrackPoint point,Context context) {
		long insertedId=0;
		Track track = TrackRecorder.getInstance().getTrack();
		if (track == null) {
			return insertedId;
		}
		double latest_distance = 0; // 米
		double latest_colarie = 0;
		if (point.getTime() < 0) {
			point.setTime(System.currentTimeMillis());
		}
		UserSession userSession=new UserSession(context);
		// weightobj is used without a null check, so the user info must hold a weight entry.
		Object weightobj = userSession.getUserInfo().get("weight");
		// A weight not yet filled in counts as 0, so the 60 kg fallback below applies.
		double myWeight=StringUtils.isEmpty(weightobj.toString()) ? 0 : Double.valueOf(weightobj.toString());
		// Points are checked only when both this point and the last accepted one are normal;
		// status points, and the first point after one, are always stored. A rejected point leaves
		// lastPoint unchanged, so the next point is measured from the last accepted one.
		if (lastPoint != null && lastPoint.getPointStatus() == TrackPointStatus.normal.getValue()
				&& point.getPointStatus() == TrackPointStatus.normal.getValue()) {
			// 可能是正常状态下的point，满足一定的条件会被剔除

			// 过滤掉需要拔掉的点
			latest_distance = GeoUtils.calculateDistance(this.lastPoint, point);
			// The user's weight if positive, else 60, times the distance times 1.036: 60 and 20 m
			// give 1243.2.
			double hour = 60.0;
			if (myWeight > 0) {
				hour = myWeight;
			}
			latest_colarie = hour * latest_distance * 1.036;

			long lastTime = point.getTime() - this.lastPoint.getTime();

			// 相邻点小于12米 舍弃！
			if (latest_distance < 12) {
				return insertedId;
			}
			// 平均速度大于140米/秒 舍弃

			float cusSpeed = (float) (1000 * latest_distance / lastTime);

			// Metres over milliseconds times 1000 gives metres per second: 150 m in 1000 ms gives
			// 150 and is rejected. A gap of 0 ms divides to infinity and is rejected here, before
			// the 3 ms check.
			if (cusSpeed > 140) {
				return insertedId;
			}

			// 前后两个点时间间隔小于3毫秒 舍弃！
			if (lastTime < 3) {
				return insertedId;
			}

			// A point from another provider with accuracy above 50 m is kept only for steps of 30
			// to 60 m inclusive; accuracy 80 with a 45 m step passes.
			if (!point.getProvider().equals("gps") && point.getAccuracy() > 50
					&& (latest_distance < 30 || latest_distance > 60)) {// 误差过大，舍弃！
				return insertedId;
			}

			if (point.getProvider().equals("gps") && point.getAccuracy() > 25) {// 精度不能超过25米
				return insertedId;
			}

			// 1坐标点的bearing为0，都舍弃
			if (point.getBearing() == 0) {
				return insertedId;
			}

			// 其它的，接受。
		}

		// --- 最终入库 ---
		point.setTrackId(track.getId());
		// The track id is set before the insert, so the max-value queries below include this point
		// and never see an empty list.
		insertedId = trackPointDao.insert(point);

		if (this.trackPoints != null) {
			this.trackPoints.add(point);
		}

		if (point.getPointStatus() == TrackPointStatus.normal.getValue()) {

			if (this.lastPoint != null
					&& this.lastPoint.getPointStatus() == TrackPointStatus.normal
							.getValue()) {
				// The total before this step is kept so the kilometre check below can compare old
				// and new totals.
				track.setLastmovingDistance(track.getMovingDistance()); // 赋值前的临时变量
				track.setMovingDistance(latest_distance
						+ track.getMovingDistance());
				track.setMovingTime(track.getMovingTime() + point.getTime()
						- this.lastPoint.getTime());
				track.setColarie(latest_colarie+track.getColarie());
				// These run after the insert, so each takes the highest value among all stored
				// points of the track, this one included.
				track.setLargestpace(TrackPointManager.getInstance().getLastAveragePace(track.getId()));//最大配速
				track.setLargestaltitude(TrackPointManager.getInstance().getLastAltitude(track.getId()) );//最大高度
				track.setLargestaverspeed(TrackPointManager.getInstance().getLastAverageSpeed(track.getId()) );//最大平均速度
			} else {
				// firstPointTime is set only while the track has covered under 0.1 m, so a later
				// resume does not move it.
				if (track.getMovingDistance() < 0.1) { // 设置第一个点的时刻
					track.setFirstPointTime(point.getTime());
				}
			}
			track.setLastPointTime(point.getTime()); // 仅对正常的点进行最后点赋值
			track.setPointsNum(track.getPointsNum() + 1);

			
			
			// Whole metres; a kilometre is passed when the part below 1000 does not grow, as with
			// 990 before and 1005 after.
			int iint_MovingDistance = (int)track.getMovingDistance().doubleValue();
			int iint_LastMovingDistance = (int)track.getLastmovingDistance().doubleValue();
			
			if (	iint_MovingDistance>0 
					&& iint_LastMovingDistance % 1000 >= iint_MovingDistance % 1000	//是否跳公里，千米后面的分量是不是 变下去
					&& (iint_LastMovingDistance % 1000-iint_MovingDistance % 1000)<1000		//差值限制
			) {
				// At 1 km the earlier splits are zeroed. With 300000 ms simulated at 1 km and
				// 620000 at 2 km, lastkmtime becomes 300000, lastNkmtime 300000, and nowkmtime
				// 620000 - 300000 = 320000, the latest kilometre's time.
				if (iint_MovingDistance/1000 == 1) {
					//加里程碑
					track.setLastkmtime(0L);
					track.setLastNkmtime(0L);
					track.setNowkmtime(track.getSimulateTime());
					
					String LogT= track.getLastkmtime()+","+track.getLastNkmtime()+","+track.getNowkmtime()+","+(iint_MovingDistance/1000)+","+iint_MovingDistance;
					track.setDescription(track.getDescription()
							+"........"
							+LogT
							);
				}
				else {
					//加里程碑
					
					track.setLastkmtime(track.getNowkmtime());
					track.setLastNkmtime(track.getLastNkmtime()+track.getLastkmtime());
					track.setNowkmtime(track.getSimulateTime()-track.getLastNkmtime());
					
					
					
					String LogT= track.getLastkmtime()+","+track.getLastNkmtime()+","+track.getNowkmtime()+","+(iint_MovingDistance/1000)+","+iint_MovingDistance;
					track.setDescription(track.getDescription()
							+"..."
							+LogT
							);
				}
			}
			
			
			
			// Runs only until the track is first flagged and only after 180000 ms of simulated
			// time.
			if (StringUtils.isEmpty(track.getOverspeed())) {
				if(null != track && null != track.getSimulateTime() && track.getSimulateTime()>	180*1000l){
					lastKmTimes.add(point.getTime());
					lastKmdistances.add(point.getMovingDistance());
					// Each window spans from the entry at its start index to this point; once the
					// span reaches the window length the index moves by one entry per point, so
					// the start trails behind.
					long lastKmtime = point.getTime()-lastKmTimes.get(lastKmLocation);
					
					double lastKmdistance=point.getMovingDistance()-lastKmdistances.get(lastKmLocation);
					
					// 120 m over 13000 ms gives about 0.00923 m/ms, above the threshold, so the
					// track is flagged.
					if(lastKmtime>=13000l){
						double kmSpeed=(double)(lastKmdistance)/((double)lastKmtime);
						if(kmSpeed>0.008384615384615384){// m/ms，约30km/h
							
							track.setOverspeed("overspeed");
						}
						lastKmLocation++;
					}
					long lastfiveMintime = point.getTime()-lastKmTimes.get(lastFivemin);
					double lastfiveMinDistance = point.getMovingDistance()-lastKmdistances.get(lastFivemin);
					// 1100 m over 170000 ms gives about 0.00647 m/ms, above this threshold.
					if(lastfiveMintime>=170000l){
						double lastfiveMinSpeed=(double)(lastfiveMinDistance)/(double)lastfiveMintime;
						if(lastfiveMinSpeed>0.0058823529411764705){ // m/ms，约21km/h
							track.setOverspeed("overspeed");
						}
						lastFivemin++;
					}
				}
			}
			// Only normal points save the track, raising its version each time.
			TrackManager.getInstance().updateTrack(track,true);
			EventBus.getDefault().post(new TrackPointHolder(point));
		}
		// Set for every stored point, status points included, so filtering and the pause and
		// resume checks compare against it.
		this.lastPoint = point; // 赋值
		return insertedId;

	}

	// 状态类的点：暂停、恢复只记录，不做距离的更新。 辅助初始跟停止
	public long recordStatusPoint(TrackPointStatus status,Context context) {
		long insertedid = 0L;
		Track track = TrackRecorder.getInstance().getTrack();
		if (track == null) {
			return insertedid;
		}

		if (status == TrackPointStatus.normal) { // 正常状态下的点，依赖当前定位得到的点
			// Without a known location nothing is recorded and 0 is returned.
			Location loc = LocationTracker.getInstance().getLastLocation();
			if (loc != null) {
				TrackPoint tp = TrackPointFactory.createMovingPoint(loc,
						track.getId());
				insertedid = recordPoint(tp,context);
			}
		} else if (status == TrackPointStatus.paused) { // 保证没出现连续的暂停
			// No pause is written before any point exists or right after another pause; the
			// resumed branch below applies the same rule to resumes.
			if (this.lastPoint != null
					&& this.lastPoint.getPointStatus() != TrackPointStatus.paused
							.getValue()) {
				TrackPoint tp = TrackPointFactory.createPausedPoint(track
						.getId());
				insertedid = recordPoint(tp,context);
			}
		} else if (status == TrackPointStatus.resumed) {
			if (this.lastPoint != null
					&& this.lastPoint.getPointStatus() != TrackPointStatus.resumed
							.getValue()) {
				TrackPoint tp = TrackPointFactory.createResumedPoint(track.getId());
				insertedid = recordPoint(tp,context);
			}

		}
		return insertedid;

	}

	// 由当前内存中的点构建区间
	public List<TrackPath> getTrackPointRange(int color, int width) {
		// Built only from the in-memory list, so it reflects points loaded by loadTrackPoints or
		// recorded since then.
		return TrackPointFactory.buildSegments(this.trackPoints, color,
				width);
	}

	public void deletePointsOfTrack(long trackId ) {
		// Errors are printed and swallowed, so callers carry on.
		try {
			QueryBuilder<TrackPoint> builder = trackPointDao.queryBuilder();
			builder.where(Properties.trackIdProperty.eq(trackId));
			List<TrackPoint> trackPointList = builder.list();
			trackPointDao.deleteInTx(trackPointList);
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void loadTrackPoints(Track track) {
		// The track's own list is taken over and then cleared on the track; a null list becomes an
		// empty one so later points are still kept in memory.
		this.trackPoints = track.getTrackPoints(); // 包含所有点
		track.resetTrackPoints(); // 释放原来的预加载内容，然后GC会回收
		this.lastPoint = null;
		if (this.trackPoints != null) {
			if (!this.trackPoints.isEmpty()) {
				this.lastPoint = this.trackPoints.get(this.trackPoints.size() - 1);
			}
		} else {
			this.trackPoints = new ArrayList<TrackPoint>();
		}
	}

	// 根据trackId查询TrackPoints
	public List<TrackPoint> getPointsOfTrack(long trackId) {
		return trackPointDao._queryTrack_TrackPoints(trackId);
	}



	public synchronized void resetState() {
		this.trackPoints = null;
		this.lastPoint = null;
		lastKmTimes.clear();
		lastKmdistances.clear();
		lastKmLocation = 0;
		lastFivemin = 0;
	}

	public double getLastSpeed(long trackId) {
		double speed = 0;
		// Sorting by speed descending and taking the first point gives the highest stored speed;
		// with no points for the track, get(0) throws IndexOutOfBoundsException.
		QueryBuilder<TrackPoint> builder = trackPointDao.queryBuilder();
		builder.where(Properties.trackIdProperty.eq(trackId));
		builder.orderDesc(Properties.speedProperty);

		List<TrackPoint> trackList = builder.list();
		TrackPoint trackPoint = trackList.get(0);
		speed = trackPoint.getSpeed();
		return speed;
	}

	/**
	 * The live list, not a copy; null before loadTrackPoints or after resetState.
	 */
	public List<TrackPoint> getTrackPoints() {
		return trackPoints;
	}

	public double getLastAveragePace(long trackId) {
		double averpace = 0;
		QueryBuilder<TrackPoint> builder = trackPointDao.queryBuilder();
		builder.where(Properties.trackIdProperty.eq(trackId));
		// Highest stored averpace for the track, by the same pattern; throws when the track has no
		// points.
		builder.orderDesc(Properties.averpaceProperty);

		List<TrackPoint> trackList = builder.list();
		TrackPoint trackPoint = trackList.get(0);
		averpace = trackPoint.getAverpace();
		return averpace;
	}

	public TrackPoint getLastPoint() {
		return lastPoint;
	}

	public void delete(long id) {
		trackPointDao.deleteByKey(id);
	}
	
	public double getLastAltitude(long trackId) {
		double averpace = 0;
		QueryBuilder<TrackPoint> builder = trackPointDao.queryBuilder();
		builder.where(Properties.trackIdProperty.eq(trackId));
		// Highest stored altitude for the track; throws when the track has no points.
		builder.orderDesc(Properties.altitudeProperty);

		List<TrackPoint> trackList = builder.list();
		TrackPoint trackPoint = trackList.get(0);
		averpace = trackPoint.getAltitude();
		return averpace;
	}
	
	public double getLastAverageSpeed(long trackId) {
		double averspeed = 0;
		QueryBuilder<TrackPoint> builder = trackPointDao.queryBuilder();
		builder.where(Properties.trackIdProperty.eq(trackId));
		// Highest stored averspeed for the track; throws when the track has no points.
		builder.orderDesc(Properties.averspeedProperty);
		List<TrackPoint> trackList = builder.list();
		TrackPoint trackPoint = trackList.get(0);
		averspeed = trackPoint.getAverspeed();
		return averspeed;
	}

}
