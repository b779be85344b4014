/*
 * Keeps a map nested inside a ScrollView draggable: every map touch stops the ScrollView from
 * taking over the gesture.
 */
package com.draberex.runninghome;

import android.view.MotionEvent;
import android.widget.ScrollView;

import com.amap.api.maps.AMap;

class MapTouchListener implements AMap.OnMapTouchListener{

	final ShareMytrack activity;
	private final ScrollView scrollView;

	MapTouchListener(ShareMytrack paramShareMytrack,
			ScrollView paramScrollView) {
		this.activity = paramShareMytrack;
		this.scrollView = paramScrollView;
	}
	  public void onTouch(MotionEvent paramMotionEvent)
	    {
	      // Without this the ScrollView would intercept vertical drags and scroll the page instead
	      // of panning the map.
	      this.scrollView.requestDisallowInterceptTouchEvent(true);
	    }
}
