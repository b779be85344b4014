/*
 * Opens the image pager on the activity's imageUrls, starting at the image for the clicked album
 * tile. The tile's image is found from the tile's position in its parent.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

import com.draberex.runninghome.photoview.ViewPagerActivity;

class SecondImageClickListener implements View.OnClickListener {
	final NotMyActiveInfoActivity activity;

	SecondImageClickListener(NotMyActiveInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity.context,
				ViewPagerActivity.class);
		intent.putStringArrayListExtra("imagelist",
				activity.imageUrls);
		// Tile i of the album shows imageUrls[i - 1] (tile 0 is the add button).
		intent.putExtra("index", ((android.view.ViewGroup) v.getParent()).indexOfChild(v) - 1);
		activity.context.startActivity(intent);
	}
}
