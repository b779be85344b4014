/*
 * While the page is being dragged, this listener refits the map camera around the recorded track
 * points.
 */
package com.draberex.runninghome;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.draberex.runninghome.utils.TrackCameraUtils;

class ScrollTouchListener  implements View.OnTouchListener{
	final ShareMytrack activity;
	private final ScrollView scrollView;

	ScrollTouchListener(ShareMytrack paramShareMytrack,
			ScrollView paramScrollView) {
		this.activity = paramShareMytrack;
		this.scrollView = paramScrollView;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		int action = paramMotionEvent.getAction();
		boolean flag = false;
		// The camera is refit when the scroll offset passes the map view's height, or when the
		// measured height is at most offset plus height.
		if (action == MotionEvent.ACTION_MOVE) {
			int paddingTop = this.scrollView.getScrollY();
			int height = this.scrollView.getMeasuredHeight();
			int scrollViewMeasuredHeight = this.scrollView.getHeight();
			if ((paddingTop > this.activity.mapView.getHeight())
					|| (height <= paddingTop + scrollViewMeasuredHeight))
				TrackCameraUtils.fitTrackBounds(this.activity.aMap,
						activity.pointList, flag, flag);
		} else {
			int i = paramMotionEvent.getAction();
			if ((i == MotionEvent.ACTION_UP) || (i == MotionEvent.ACTION_CANCEL))
				;
		}
		// Returning false lets the ScrollView still handle the touch and scroll normally.
		return false;
	}
}
