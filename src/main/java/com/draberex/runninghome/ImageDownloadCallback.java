/*
 * Receives the results of a cloud file download to a local path for the QR code activity. On error
 * it logs the message and deletes any file at that path. On success it decodes the file scaled to
 * the screen's pixel width and height and hands the bitmap to the UI thread through
 * SetImageRunnable. Progress events post a runnable that does nothing.
 */
package com.draberex.runninghome;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;
import com.easemob.util.ImageUtils;

import java.io.File;

class ImageDownloadCallback implements CloudOperationCallback {
    final TwoDimenCodeActivity activity;
    private final String path;

    ImageDownloadCallback(TwoDimenCodeActivity get2DimenCodeActivity, String s) {
        activity = get2DimenCodeActivity;
        path = s;
    }

    public void onError(String s) {
        Log.e("###", (new StringBuilder("offline file transfer error:")).append(s).toString());
        File file = new File(path);
        if (file.exists())
            file.delete();
    }

    public void onProgress(int i) {
        activity.runOnUiThread(new EmptyRunnable(this));
    }

    public void onSuccess(String s) {
        Bitmap bitmap = null;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int i = displaymetrics.widthPixels;
        int j = displaymetrics.heightPixels;
        // SetImageRunnable checks for a null bitmap, and in that case it only closes the loading
        // dialog.
        bitmap = ImageUtils.decodeScaleImage(path, i, j);
        activity.runOnUiThread(new SetImageRunnable(this, bitmap, path));
    }
}
