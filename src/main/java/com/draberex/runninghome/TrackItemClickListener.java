/*
 * Opens the track share screen for a tapped track, using the share type "tochat".
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.auth.MediaItem;

/**
 *选择轨迹分享事件监听器
 */
class TrackItemClickListener implements AdapterView.OnItemClickListener {
	 final MyTrackList trackList;
	 TrackItemClickListener(MyTrackList trackList) {
		this.trackList = trackList;
	 }
	 @Override
	 public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    	// Position 0 holds no track, so tracks.get(arg2-1) is used; position 1 reads the first
	    	// track.
	    	if(arg2>0){
	    		Intent intent=new Intent();
	    		intent.setClass(trackList.context,ShareMytrack.class);
	    		// Fields are sent under other names: getMimeType as "totaltime", getUrl as
	    		// "totaldis", getId as "rid" and getSize as "trackid".
	    		intent.putExtra("totaltime", ((MediaItem) trackList.tracks.get(arg2-1)).getMimeType());
	    		intent.putExtra("totaldis", ((MediaItem) trackList.tracks.get(arg2-1)).getUrl());
	    		intent.putExtra("type","tochat");
	    		intent.putExtra("rid",((MediaItem) trackList.tracks.get(arg2-1)).getId());
	    		intent.putExtra("uid",trackList.uid);
	    		intent.putExtra("trackid",((MediaItem) trackList.tracks.get(arg2-1)).getSize());
	    		// The result returns to the track list's onActivityResult with request code
	    		// 100000000.
	    		trackList.startActivityForResult(intent,100000000);
	    	}
	  }

}
