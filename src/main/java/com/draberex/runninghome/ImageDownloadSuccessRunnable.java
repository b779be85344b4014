/*
 * After a download succeeds, decodes the saved file scaled to the screen, caches and saves the
 * bitmap, and closes the progress dialog, all on the UI thread.
 */
package com.draberex.runninghome;

import android.util.DisplayMetrics;

import com.easemob.util.ImageUtils;
import com.draberex.runninghome.emutils.ImageCache;

class ImageDownloadSuccessRunnable implements Runnable {
    ImageDownloadSuccessRunnable(final FileDownloadCallback owner) {
        this.owner = owner;
    }

    final FileDownloadCallback owner;

    @Override
    public void run() {
        // The screen's pixel width and height are read here and passed to decodeScaleImage as the
        // target size.
        DisplayMetrics metrics = new DisplayMetrics();
        owner.activity.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        owner.activity.currentBitmap = ImageUtils
                .decodeScaleImage(owner.activity.downloadPath,
                        width, height);
        // A null bitmap skips caching and saving, but the dialog is still dismissed below.
        if (owner.activity.currentBitmap != null) {
            // The cache key is downloadPath, the same path the file was written to.
            ImageCache.getInstance().put(owner.activity.downloadPath,
                    owner.activity.currentBitmap);
            owner.activity.isDownloading = true;

            owner.activity.saveBitmap(owner.activity.currentBitmap);
        }
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
        }

    }
}
