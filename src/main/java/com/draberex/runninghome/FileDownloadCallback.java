/*
 * Receives the chat SDK's events for a file being downloaded to the chat activity's downloadPath
 * and hands each one to the UI thread through a small runnable. Progress updates the dialog text,
 * success decodes and caches the image, and an error closes the dialog.
 */
package com.draberex.runninghome;

import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;

import java.io.File;

class FileDownloadCallback implements CloudOperationCallback {
    FileDownloadCallback(final ChatActivity activity) {
        this.activity = activity;
    }

    final ChatActivity activity;

    @Override
    public void onError(String msg) {
        Log.e("###", "offline file transfer error:" + msg);
        // A failed transfer first deletes any partial file left at downloadPath.
        File file = new File(activity.downloadPath);
        if (file.exists()) {
            file.delete();
        }
        activity.runOnUiThread(new DownloadDismissRunnable(this));
    }

    @Override
    public void onProgress(int progress) {
        Log.d("ease", "Progress: " + progress);
        final int percent = progress;
        activity.runOnUiThread(new DownloadProgressRunnable(this, percent));
    }

    @Override
    public void onSuccess(String result) {
        activity.runOnUiThread(new ImageDownloadSuccessRunnable(this));
    }
}
