/*
 * Handles one upload for ShareSportingActivity through overrides of d<String>. b() styles and
 * shows the dialog, and the three-argument a() moves the bar only while uploading. The other two
 * a() overloads handle an HttpException and a reply, and each ends by dismissing the dialog. Only
 * a reply whose state is "0" reaches the activity, as message 12. Every other outcome ends in a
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
 * Drives the given ProgressDialog through one upload. Both the failure path and the reply path
 * dismiss it, even after a parse error.
 */
class ShareSportingUploadCallback extends d<String> {
    /**
     * Owned by the caller. This class only styles, updates, shows and dismisses it.
     */
    private final ProgressDialog dialog;

    ShareSportingUploadCallback(ShareSportingActivity shareSportingActivity, ProgressDialog dialog) {
        activity = shareSportingActivity;
        this.dialog = dialog;
    }

    /**
     * Gives the context for toasts and the handler that receives message 12.
     */
    final ShareSportingActivity activity;

    /**
     * Only the upload phase moves the bar. For example, current 2048 of total 4096 gives (int)(0.5
     * * 100) = 50. The double cast keeps the division from truncating to 0.
     */
    @Override
    public void a(long total, long current, boolean isUploading) {
        if (isUploading) {
            System.out.println("upload: " + current + "/" + total);
            dialog.setProgress((int) (current / (double) total * 100));
        } else {
            // Reply bytes are only logged, so the bar stays where the upload left it.
            System.out.println("reply: " + current + "/" + total);
        }
    }

    @Override
    public void a(HttpException error, String msg) {
        System.out.println(msg + "失败");
        // msg is only printed. The user sees a fixed failure text.
        Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }

    /**
     * Only state "0" posts what 12 to the activity handler. Any other state shows the server's own
     * message.
     */
    @Override
    public void a(f<String> t) {
        try {
            // Whatever t.a holds is parsed as one JSON object. Invalid JSON or a missing state key
            // goes to the catch.
            JSONObject json = new JSONObject(t.a);
            if (json.getString("state").equals("0")) {
                Message message = new Message();
                message.what = 12;
                activity.handler.sendMessage(message);
            } else {
                // A reply without a message key throws here, so the parse-error toast appears
                // instead.
                String msg = json.getString("message");
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        dialog.dismiss();
    }

    @Override
    public void b() {
        // The style is set before show(), so the dialog opens as a horizontal bar.
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar shows full until the first upload value overwrites it.
        dialog.setProgress(100);
        dialog.setMessage("请稍后...");
        dialog.show();
    }
}
