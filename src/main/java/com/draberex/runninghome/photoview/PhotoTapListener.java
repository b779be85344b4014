package com.draberex.runninghome.photoview;

import android.view.View;

public interface PhotoTapListener
{
	/**
	 * A tap inside the shown image, as fractions (0..1) of its width and height.
	 */
	void onPhotoTap(View view, float x, float y);
}
