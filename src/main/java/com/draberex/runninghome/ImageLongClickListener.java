/*
 * A long press removes the image path at the position fixed when this listener was made, then
 * redraws the grid from the shortened list. Returning true consumes the press.
 */
package com.draberex.runninghome;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
	final CreateActiveActivityNew activity;
	private final int position;

	ImageLongClickListener(CreateActiveActivityNew activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.imagePaths.remove(position);
		activity.refreshImageGrid(activity.imagePaths);
		return true;
	}
}
