/*
 * Click listener for one image on ShareMytrack. It opens ImagePagerActivityLocal with the
 * activity's whole extraImages list and this listener's position.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

class ShareMytrackImageClickListener  implements View.OnClickListener{
	final ShareMytrack activity;
	/**
	 * This is the position sent as "index". It is set at construction and never changes.
	 */
	private final int index;

	ShareMytrackImageClickListener(ShareMytrack paramShareMytrack,
			int paramInt) {
		this.activity = paramShareMytrack;
		this.index = paramInt;
	}

	/**
	 * Opens the local pager over all the selected images, starting at the position fixed when this
	 * listener was made.
	 */
	public void onClick(View paramView) {
		// The intent is started from activity.context, not from the view that was clicked.
		Intent localIntent = new Intent(this.activity.context,
				ImagePagerActivityLocal.class);
		localIntent.putStringArrayListExtra("imagelist",
				activity.extraImages);
		localIntent.putExtra("index", this.index);
		activity.context.startActivity(localIntent);
	}

}
