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
		// The index is zero-based, so the viewer opens on the second URL in imageUrls.
		intent.putExtra("index", 1);
		activity.context.startActivity(intent);
	}
}
