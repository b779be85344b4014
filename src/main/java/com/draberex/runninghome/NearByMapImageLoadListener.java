/*
 * Collects the bitmaps of avatar images into the map screen's avatarBitmaps list as each load
 * finishes.
 */
package com.draberex.runninghome;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载器的监听器。
 */
class NearByMapImageLoadListener implements ImageLoadingListener {
	 final NearByMap map;
	 NearByMapImageLoadListener(NearByMap map) {
		this.map = map;
	 }
	 @Override
	 public void onLoadingStarted(String arg0, View arg1) {
	 	
	 }
	 @Override
	 public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
	 	map.avatarBitmaps.add(arg2);
	 }
	 @Override
	 public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	 	// A failed load still adds one entry, as null. Cancelled loads add nothing, so the list
	 	// can end up shorter than the number of loads started.
	 	map.avatarBitmaps.add(null);
	 }
	 @Override
	 public void onLoadingCancelled(String arg0, View arg1) {
	 	
	 }
}
