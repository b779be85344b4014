/*
 * Handles messages for the watermark photo activity. Only what == 12 is acted on: it shows a toast
 * and fetches the watermark list again, and any other message is ignored.
 */
package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShareResultHandler extends Handler{
    final WaterPhotoActivity activity;
    ShareResultHandler(WaterPhotoActivity waterPhotoActivity) {
        activity = waterPhotoActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 12:
                Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
                activity.fetchWatermarkList();
                break;
            }
    }
}
