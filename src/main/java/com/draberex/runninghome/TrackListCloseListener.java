/*
 * Click handler that closes the track list screen by finishing its activity.
 */
package com.draberex.runninghome;

import android.view.View;

/**
 * 关闭轨迹列表界面事件监听器
 *
 */
class TrackListCloseListener implements View.OnClickListener {
	
	 final MyTrackList trackList;
	 TrackListCloseListener(MyTrackList trackList) {
		this.trackList = trackList;
	 }
	 @Override
	 public void onClick(View v) {
		 trackList.finish();
	 	}

}
