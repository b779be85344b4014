/*
 * Fits the source bitmap to the clip rectangle and centres it there by applying a scale and then a
 * translate to the image matrix of the picture view.
 */
package com.draberex.runninghome;

import android.widget.ImageView;

import com.draberex.runninghome.view.OnActionListener;

class ClipPictureCallback implements OnActionListener {
	final ClipPictureActivity activity;

	ClipPictureCallback(ClipPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.clipView.computeClipRect();
		int clipHeight = activity.clipView.getClipHeight();
		int clipWidth = activity.clipView.getClipWidth();
		int centerX = activity.clipView.getClipLeftMargin() + clipWidth / 2;
		int centerY = activity.clipView.getClipTopMargin() + clipHeight / 2;
		int dstWidth = activity.sourceBitmap.getWidth();
		int dstHeight = activity.sourceBitmap.getHeight();

		// The scale fits the bitmap's shorter side to the clip: it is width-based for a portrait
		// or square bitmap and height-based for a landscape one. With a 300x300 clip and a 600x400
		// bitmap the bitmap is landscape, so scale = 300/400 = 0.75 and the bitmap becomes
		// 450x300.
		float scaleWidth = (clipWidth * 1.0f) / dstWidth;
		float scaleHeight = (clipHeight * 1.0f) / dstHeight;
		float scale = scaleWidth;
		if (dstWidth > dstHeight) {
			scale = scaleHeight;
		}

		float halfWidth = dstWidth * scale / 2;
		float halfHeight = dstHeight * scale / 2;

		float imageTransX = centerX - halfWidth;
		// Continuing that example, with the clip centre at (200, 300) and a top bar 50 high: x =
		// 200 - 225 = -25 and y = 300 - (50 + 150) = 100.
		float imageTransY = centerY - (activity.clipView.getCustomTopBarHeight() + halfHeight);

		activity.pictureView.setScaleType(ImageView.ScaleType.MATRIX);
		// The scale comes first so the offsets are applied after scaling; both calls post onto the
		// existing matrix, so any earlier transform on it carries over.
		activity.imageMatrix.postScale(scale, scale);
		activity.imageMatrix.postTranslate(imageTransX, imageTransY);
		activity.pictureView.setImageMatrix(activity.imageMatrix);

		activity.pictureView.setImageBitmap(activity.sourceBitmap);
	}
}
