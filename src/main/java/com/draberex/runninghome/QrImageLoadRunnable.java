/*
 * Fetches the user's avatar from the upload server on a worker thread, stores it on the activity
 * and then messages the activity's handler to build the QR image. Toasts go through runOnUiThread
 * because this code runs off the main thread.
 */
package com.draberex.runninghome;

import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

class QrImageLoadRunnable implements Runnable {
    final TwoDimenCodeActivity activity;
    QrImageLoadRunnable(TwoDimenCodeActivity twoDimenCodeActivity) {
        activity = twoDimenCodeActivity;
    }

    public void run() {
        try {
            // The avatar address is the upload base URL with headPortraitAddress appended.
            String url = ServerApi.uploadBaseUrl + activity.headPortraitAddress;
            activity.avatarCachePath = activity.uid + ".jpg";

            byte bitmapData[] = activity.downloadBytes(url);
            if (bitmapData != null)
                activity.avatarBitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
            else
                showToast("Image error!");

            // This second decode, from a freshly opened stream, replaces whatever the byte
            // download produced, so the handler sees the stream's result.
            activity.avatarBitmap = BitmapFactory.decodeStream(activity.openStream(url));
            activity. handler.sendEmptyMessage(0);
        } catch (Exception e) {
            showToast("无法链接网络！");
            e.printStackTrace();
        } finally {
            // The loading dialog is closed whether the load succeeded or threw.
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                DialogUtils.dismissDialog(activity.loadingDialog);
        }
    }

    private void showToast(final String text) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
