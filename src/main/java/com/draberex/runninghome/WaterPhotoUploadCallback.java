/*
 * Handles the watermarked photo's upload for WaterPhotoActivity through overrides of d<String>.
 * b() styles and shows the dialog, and the three-argument a() moves it only while uploading. The
 * HttpException and reply overloads each end by dismissing it. A reply with state "0" becomes
 * message 12 on the activity's handler. A failure, any other state or a parse error ends in a
 * toast.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.a.d;
import com.lidroid.xutils.http.f;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upload callback for sharing a watermarked photo. It drives a horizontal progress dialog.
 */
class WaterPhotoUploadCallback extends d<String> {
    /**
     * Gives the context for toasts and the handler that receives message 12.
     */
    final WaterPhotoActivity activity;
    /**
     * Owned by the caller: b() shows it and both end paths dismiss it.
     */
    private final ProgressDialog dialog;

    WaterPhotoUploadCallback(WaterPhotoActivity waterPhotoActivity, ProgressDialog progressdl) {
        activity = waterPhotoActivity;
        dialog = progressdl;
    }

    @Override
    public void a(long total, long current, boolean isUploading) {
        if (isUploading) {
            System.out.println("upload: " + current + "/" + total);
            // Percent is current over total times 100, e.g. 300 of 1200 gives 25.
            dialog.setProgress((int) (((double) current / (double) total * 100)));
        } else {
            // Reply bytes are only logged, so the bar keeps its last upload value.
            System.out.println("reply: " + current + "/" + total);
        }
    }

    @Override
    public void a(HttpException error, String msg) {
        // On failure the dialog closes and a share-failed toast is shown.
        System.out.println(msg + "失败");
        // msg is only printed. The user sees a fixed failure text.
        Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }

    @Override
    public void a(f<String> responseInfo) {
        try {
            // Text that is not JSON, or a reply without a state key, goes straight to the catch.
            JSONObject obj = new JSONObject(responseInfo.a);
            // State "0" sends message 12 to the activity's handler. Any other state shows the
            // server's message. The dialog closes in every case, including a parse error.
            if (obj.getString("state").equals("0")) {
                Message message = new Message();
                message.what = 12;
                activity.handler.sendMessage(message);
            } else {
                // A missing message key throws here and shows the parse-error toast instead.
                String _errMsg = obj.getString("message");
                Toast.makeText(activity, _errMsg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, " 解析错误", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        dialog.dismiss();
    }

    @Override
    public void b() {
        // Sets up and shows the horizontal progress dialog before the upload reports progress.
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar starts full until the first upload value replaces it.
        dialog.setProgress(100);
        dialog.setMessage("请稍后...");
        dialog.show();
    }
}
