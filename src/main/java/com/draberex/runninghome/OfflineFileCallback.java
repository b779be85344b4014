/*
 * Receives cloud transfer events for one local file path. On error it deletes any file already at
 * that path. On success it decodes the file scaled to the screen's pixel size, then posts a
 * CacheImageRunnable that puts the bitmap into ImageCache on the UI thread. Each progress tick
 * posts a NoopRunnable.
 */
package com.draberex.runninghome;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;
import com.easemob.util.ImageUtils;

import java.io.File;

class OfflineFileCallback implements CloudOperationCallback {
    final PersonSelfMsgActivity activity;
    private final String filePath;

    OfflineFileCallback(PersonSelfMsgActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void onError(String msg) {// 加载出错
        Log.e("###", "offline file transfer error:" + msg);
        // Removes whatever was written to filePath, so an incomplete file is not left at that
        // path.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onProgress(int progress) {// 下载进度
        activity.runOnUiThread(new NoopRunnable(this));
    }

    @Override
    public void onSuccess(String path) {// 下载成功
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Decodes the constructor's filePath, not the path argument passed to onSuccess, bounded
        // by the screen's width and height in pixels.
        Bitmap bitmap = ImageUtils.decodeScaleImage(filePath, width, height);
        activity.runOnUiThread(new CacheImageRunnable(this, bitmap, filePath));
    }
}
