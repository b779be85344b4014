/*
 * Tracks one image upload through an xutils RequestCallBack. While bytes go out, it moves a
 * progress dialog; when the server replies, it either shows the new bitmap as the owning
 * activity's cover or shows a failure toast. The activity, dialog and bitmap are fixed at
 * construction. b() sets up and shows the dialog, onLoading moves its bar, and onFailure and
 * onSuccess both dismiss it.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.draberex.runninghome.tools.http.ServerApi;

import org.json.JSONException;
import org.json.JSONObject;

class ActiveImageUploadCallback
extends RequestCallBack<String> {
    final MyActiveInfoActivity activity;

    ActiveImageUploadCallback(MyActiveInfoActivity myActiveInfoActivity, ProgressDialog progressDialog, Bitmap bitmap) {
        super();
        this.activity = myActiveInfoActivity;
        this.progressDialog = progressDialog;
        this.bitmap = bitmap;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (isUploading) {
            System.out.println("upload: " + current + "/" + total);
            // The percentage is computed in double, so long byte counts are not cut to int before
            // dividing; for example, current 512 of total 2048 gives 0.25 * 100 = 25.
            this.progressDialog.setProgress((int)((double)current / (double)total * 100.0));
        } else {
            // Progress on the reply is only logged; the bar keeps the last upload figure.
            System.out.println("reply: " + current + "/" + total);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        System.out.println(msg + "\u5931\u8d25");
        Toast.makeText(this.activity.context, "\u4e0a\u4f20\u5931\u8d25", Toast.LENGTH_LONG).show();
        this.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is dismissed before parsing, so it closes even when the body is not valid
        // JSON and the catch below only logs.
        this.progressDialog.dismiss();
        try {
            JSONObject jo = new JSONObject(responseInfo.result);
            // A state of "0" means success; any other value, or a missing key (optString gives
            // ""), takes the failure branch.
            if (jo.optString("state").equals("0")) {
                Toast.makeText(this.activity.context, "\u4e0a\u4f20\u6210\u529f", Toast.LENGTH_LONG).show();
                // bgImageUrl still holds the previous path here, because it is replaced from the
                // reply's data only on the last line of this branch.
                this.activity.bitmapUtils.a(ServerApi.uploadBaseUrl + this.activity.bgImageUrl);
                // Shows the bitmap held in memory rather than loading the uploaded copy back from
                // the server.
                this.activity.coverImageView.setImageBitmap(this.bitmap);
                this.activity.coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.activity.bgImageUrl = jo.optString("data");
            } else {
                Toast.makeText(this.activity.context, "\u4e0a\u4f20\u5931\u8d25", Toast.LENGTH_LONG).show();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b() {
        // Style 1 is ProgressDialog's horizontal bar, which is the style that draws the
        // percentages set by onLoading.
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setProgress(100);
        this.progressDialog.setMessage("\u8bf7\u7a0d\u540e...");
        this.progressDialog.show();
    }

    private final ProgressDialog progressDialog;
    private final Bitmap bitmap;
}
