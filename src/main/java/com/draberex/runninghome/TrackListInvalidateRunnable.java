/*
 * Reloads tracks with argument 1, closes the dialog if it is open, then calls
 * notifyDataSetInvalidated on the adapter and finishRefresh. It differs from the changed variant
 * only in the argument and the notify call.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

/**
 * 轨迹列表刷新数据的线程。
 */
class TrackListInvalidateRunnable implements Runnable {
	final MyTrackList trackList;
	TrackListInvalidateRunnable(MyTrackList trackList) {
		this.trackList = trackList;
	}
	@Override
	public void run() {
		trackList.loadTracks(1);
		if (trackList.dialog != null && trackList.dialog.isShowing()) {
			DialogUtils.dismissDialog(trackList.dialog);
		}
		trackList.adapter.notifyDataSetInvalidated();	
		trackList.finishRefresh();
	}
}
