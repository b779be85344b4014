/*
 * Opens the pager activity's save options when a page is long-pressed.
 */
package com.draberex.runninghome.photoview;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {
	final ImagePagerAdapter owner;
	LongClickListener(ImagePagerAdapter owner)
	{
		this.owner=owner;
	}

	@Override
	public boolean onLongClick(View v) {
		
		owner.activity.showSaveOptions();
		// Returning false reports the long press as not consumed.
		return false;
	}

}
