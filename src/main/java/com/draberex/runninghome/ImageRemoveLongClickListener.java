/*
 * A long press removes one picture from the activity's extraImages list and redraws the image grid
 * from that list.
 */
package com.draberex.runninghome;

import android.view.View;

class ImageRemoveLongClickListener implements View.OnLongClickListener{
	final ShareMytrack activity;
	private final int index;

	ImageRemoveLongClickListener(ShareMytrack paramShareMytrack,
			int paramInt) {
		this.activity = paramShareMytrack;
		this.index = paramInt;
	}

	/**
	 * The index was fixed at construction, so it is correct only while the list keeps its order;
	 * returning true consumes the long press.
	 */
	public boolean onLongClick(View paramView) {
		activity.extraImages.remove(this.index);
		this.activity.refreshImageGrid(activity.extraImages);
		return true;
	}
}
