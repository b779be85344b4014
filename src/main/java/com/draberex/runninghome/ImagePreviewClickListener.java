/*
 * Opens the full-screen image pager on the activity's imageUrls list, starting at the index fixed
 * when this listener was created.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

import com.draberex.runninghome.photoview.ViewPagerActivity;

class ImagePreviewClickListener implements View.OnClickListener {
	final NotMyActiveInfoActivity activity;

	private final int index;

	ImagePreviewClickListener(NotMyActiveInfoActivity activity, final int index) {
		this.activity = activity;
		// The index is fixed per listener, so each clickable view needs its own instance.
		this.index = index;
	}

	public void onClick(View v) {
		Intent intent = new Intent(
				activity.context, ViewPagerActivity.class);
		intent.putStringArrayListExtra("imagelist",
				activity.imageUrls);
		intent.putExtra("index", index);
		activity.context.startActivity(intent);
	}
}
