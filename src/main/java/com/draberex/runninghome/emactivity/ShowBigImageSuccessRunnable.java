/*
 * Decodes the downloaded file scaled to the screen size, then shows and caches the bitmap. If
 * decoding returns null, the placeholder is shown instead.
 */
package com.draberex.runninghome.emactivity;

import android.util.DisplayMetrics;

import com.easemob.util.ImageUtils;
import com.draberex.runninghome.emutils.ImageCache;

class ShowBigImageSuccessRunnable implements Runnable {

	final ShowBigImageDownloadCallback callback;

	ShowBigImageSuccessRunnable(ShowBigImageDownloadCallback callbackIn){
		this.callback = callbackIn;
	}
	
	@Override
	public void run() {

		DisplayMetrics metrics = new DisplayMetrics();
		this.callback.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// The display's pixel width and height are passed as the target size for decoding.
		this.callback.activity.bitmap = ImageUtils.decodeScaleImage(this.callback.activity.localPath, screenWidth, screenHeight);
		if (this.callback.activity.bitmap == null) {
			this.callback.activity.imageView.setImageResource(this.callback.activity.placeholderResId);
		} else {
			this.callback.activity.imageView.setImageBitmap(this.callback.activity.bitmap);
			// Only a decoded bitmap is cached, keyed by localPath, and imageLoaded is set only in
			// that case.
			ImageCache.getInstance().put(this.callback.activity.localPath, this.callback.activity.bitmap);
			this.callback.activity.imageLoaded = true;
		}

		// The dialog is dismissed after either outcome, with a null check first.
		if (this.callback.activity.progressDialog != null) {
			this.callback.activity.progressDialog.dismiss();
		}
	}
}
