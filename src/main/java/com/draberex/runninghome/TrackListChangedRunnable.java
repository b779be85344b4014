/*
 * Reloads tracks with argument 2, closes the dialog if it is showing, then calls
 * notifyDataSetChanged on the adapter and finishRefresh.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.utils.DialogUtils;

/**
 * 轨迹列表刷新数据并通知数据变化的线程。
 */
class TrackListChangedRunnable implements Runnable {
	final MyTrackList trackList;
	TrackListChangedRunnable(MyTrackList trackList) {
		this.trackList = trackList;
	}
	@Override
	public void run() {
		trackList.loadTracks(2);
		// The dismiss is skipped when the dialog is null or already closed.
		if (trackList.dialog != null && trackList.dialog.isShowing()) {
			DialogUtils.dismissDialog(trackList.dialog);
		}
		trackList.adapter.notifyDataSetChanged();
		trackList.finishRefresh();
	}
}
