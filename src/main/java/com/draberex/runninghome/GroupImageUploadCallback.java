/*
 * Tracks an image upload for GroupInfoActivity through a progress dialog: onStart shows it,
 * onLoading advances it while bytes go up, and onSuccess or onFailure closes it. On success the
 * server's reply text, the slot position and the bitmap are passed to applyUploadedImage; on
 * failure a long toast is shown.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class GroupImageUploadCallback extends RequestCallBack<String>
{
    final GroupInfoActivity activity;
    private final ProgressDialog progressDialog;
    private final int position;
    private final Bitmap bitmap;

    GroupImageUploadCallback(GroupInfoActivity activity, ProgressDialog progressDialog, int position, Bitmap bitmap)
    {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading)
    {
        if (isUploading)
        {
            System.out.println("upload: " + current + "/" + total);
            // Percent done from the byte counts; e.g. 512 of 2048 bytes gives 0.25 × 100 = 25.
            this.progressDialog.setProgress((int)((double) current / total * 100.0D));
        }
        else
        {
            System.out.println("reply: " + current + "/" + total);
        }
    }

    @Override
    public void onFailure(HttpException error, String message)
    {
        Toast.makeText(this.activity, "上传失败", Toast.LENGTH_LONG).show();
        this.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        this.activity.applyUploadedImage(responseInfo.result, this.position, this.bitmap);
        this.progressDialog.dismiss();
    }

    @Override
    public void onStart()
    {
        // Style 1 is ProgressDialog's horizontal bar style, which displays the progress value set
        // on it.
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setProgress(100);
        this.progressDialog.setMessage("请稍后...");
        this.progressDialog.show();
    }
}
