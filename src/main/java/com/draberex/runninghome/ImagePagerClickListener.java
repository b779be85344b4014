/*
 * Tapping an image opens the local image pager over the whole list of picked paths, starting at
 * this image's index, which is fixed when the listener is created.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

class ImagePagerClickListener implements View.OnClickListener {
	final CreateActiveActivityNew activity;
	private final int index;

	ImagePagerClickListener(CreateActiveActivityNew activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.activityRef, ImagePagerActivityLocal.class);
		intent.putStringArrayListExtra("imagelist", activity.imagePaths);
		intent.putExtra("index", index);
		activity.activityRef.startActivity(intent);

	}
}
