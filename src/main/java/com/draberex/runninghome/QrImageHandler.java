/*
 * Builds the QR image on the main thread once the avatar is loaded. It generates a code from
 * qrContent, scales the avatar, draws it in the centre of the code, shows the result and keeps it
 * as qrBitmap. Any message triggers this, whatever its what value, and a failure toast appears if
 * the avatar or the generated code is null.
 */
package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class QrImageHandler extends Handler {

    final TwoDimenCodeActivity activity;

    QrImageHandler(TwoDimenCodeActivity twoDimenCodeActivity) {
        activity = twoDimenCodeActivity;
    }

    public void handleMessage(Message msg) {
        Log.d(activity.TAG, "display image");
        if (activity.avatarBitmap != null) {
            activity.generatedQr = activity.generateQrCode(activity.qrContent);
            if (activity.generatedQr != null) {
                activity.avatarBitmap = activity.scaleBitmap(activity.avatarBitmap);
                activity.drawCenteredBitmap(activity.generatedQr, activity.avatarBitmap);
                activity.qrImageView.setImageBitmap(activity.generatedQr);
                activity.qrBitmap = activity.generatedQr;
            } else
                Toast.makeText(activity, "生成失败", Toast.LENGTH_LONG).show();
        } else
                Toast.makeText(activity, "生成失败", Toast.LENGTH_LONG).show();
    }
}
