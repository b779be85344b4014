/*
 * Shared base for the countdown animation listeners. It keeps the countdown activity and ignores
 * start and repeat events, leaving only the end event for subclasses.
 */
package com.draberex.runninghome;

import android.view.animation.Animation;

abstract class CountdownAnimationListener implements Animation.AnimationListener {
	final DjsActivity activity;

	CountdownAnimationListener(DjsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
}
