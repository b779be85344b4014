/*
 * Runs once the picture view has been laid out: it unregisters itself, then sets up the clip view
 * using the picture's top position.
 */
package com.draberex.runninghome;

import android.view.ViewTreeObserver;

class ClipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ClipPictureActivity activity;

	ClipLayoutListener(ClipPictureActivity activity) {
		this.activity = activity;
	}

	public void onGlobalLayout() {
		// It is removed first so that later layout passes don't run the clip setup again.
		activity.pictureView.getViewTreeObserver().removeGlobalOnLayoutListener(
				this);
		activity.initClipView(activity.pictureView.getTop());
	}
}
