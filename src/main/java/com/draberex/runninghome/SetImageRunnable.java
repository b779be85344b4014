/*
 * Shows a downloaded bitmap on the QR activity's image view, stores it as the avatar, messages the
 * handler to build the QR image and caches the bitmap under its file path.
 */
package com.draberex.runninghome;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.draberex.runninghome.emutils.ImageCache;
import com.draberex.runninghome.utils.DialogUtils;

class SetImageRunnable implements Runnable {
	 final ImageDownloadCallback callback;
     private final Bitmap bitmap;
     private final String path;

	SetImageRunnable(ImageDownloadCallback imagedownloadcallback, Bitmap bitmap1, String s) {
		callback = imagedownloadcallback;
		bitmap = bitmap1;
		path = s;
	}

	public void run() {
		// A null bitmap skips all of the display and caching steps.
		if (bitmap != null) {
			BitmapDrawable bmpDraw = new BitmapDrawable(callback.activity.getResources(), bitmap);
			callback.activity.qrImageView.setImageDrawable(bmpDraw);
			callback.activity.avatarBitmap = bitmap;
			callback.activity.handler.sendEmptyMessage(0);
			ImageCache imageCache = ImageCache.getInstance();
			imageCache.put(path, bitmap);
		}

		// The loading dialog is closed whether or not a bitmap arrived.
		if(callback.activity.loadingDialog != null) {
			DialogUtils.dismissDialog(callback.activity.loadingDialog);
		}
	}
}
