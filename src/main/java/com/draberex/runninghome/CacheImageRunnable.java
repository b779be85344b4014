/*
 * Posted to the UI thread once a download succeeds; it stores the decoded bitmap in the ImageCache
 * singleton, keyed by the local file path.
 */
package com.draberex.runninghome;

import android.graphics.Bitmap;

import com.draberex.runninghome.emutils.ImageCache;

class CacheImageRunnable implements Runnable {
    final OfflineFileCallback parent;
    private final Bitmap bitmap;
    private final String filePath;

    CacheImageRunnable(OfflineFileCallback parent, Bitmap bitmap, String filePath) {
        this.parent = parent;
        this.bitmap = bitmap;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // A null bitmap is skipped, so no cache entry is written for that path.
        if (bitmap != null)
            ImageCache.getInstance().put(filePath, bitmap);
    }
}
