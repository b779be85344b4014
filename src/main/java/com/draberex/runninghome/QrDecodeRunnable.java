/*
 * Decodes a QR code from the capture activity's chosen image and routes on its content. A payload
 * whose parsed id equals the activity's userId opens the own-profile screen. Any other id opens
 * that user's profile and closes the scanner. When parseUserId returns "error", ResultActivity
 * opens with the raw text and the image path.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.google.zxing.Result;

class QrDecodeRunnable implements Runnable {
    QrDecodeRunnable(final CaptureActivity activity) {
        this.activity = activity;
    }

    final CaptureActivity activity;

    @Override
    public void run() {
        final Result result = activity.decodeQRCode(activity.imagePath);
        if (result == null) {
            // Looper.prepare lets this thread show the toast; Looper.loop then keeps the thread
            // handling messages instead of returning from run.
            Looper.prepare();
            Toast.makeText(activity.getApplicationContext(), "图片格式有误",
                    Toast.LENGTH_SHORT).show();
            Looper.loop();
        } else {
            String userId = activity.parseUserId(result.getText());
            if (!userId.equals("error")) {
                // The own-id branch and the result-screen branch leave the scanner open; only the
                // other-user branch finishes it.
                if (userId.equals(activity.userId)) {
                    Intent intent = new Intent(activity,
                            PersonSelfMsgActivity.class);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity,
                            PersonalMsgActivity.class);
                    intent.putExtra("uid", userId);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                Intent intent = new Intent(activity, ResultActivity.class);
                intent.putExtra("result", result.getText());
                intent.putExtra("path", activity.imagePath);
                activity.startActivity(intent);
            }
        }
    }
}
