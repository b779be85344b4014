/*
 * Uploads the selected images in one multipart POST and reports the outcome to the album screen
 * through its mainHandler. A horizontal progress dialog is shown before the upload starts.
 * UploadProgressListener feeds the dialog through postProgress and publishProgress, and the dialog
 * is dismissed when the task completes. totalSize is set before the body is sent because the
 * progress callback divides by it.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.draberex.runninghome.tools.upload.ProgressMultipartEntity;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadTask extends AsyncTask {
  private ProgressDialog progressDialog; //选择图片页面的进度显示框
  private String url;
  long totalSize; //需要上传的图片的大小,初始化为0；
  final AlbumActivity owner;
  private Context context; //父容器
  private List<String> files;//依次盛放所有需要上传的本地图，并将其转成文件形式

  public ImageUploadTask(AlbumActivity albumActivity, Context ctx, String url, List<String> files) {
    super();
    owner = albumActivity;
    this.context = ctx;
    this.files = files;
    this.url = url;
  }

  /**
   * Each file adds two parts: "file" with its bytes and "data" with its local path as UTF-8 text,
   * so n images give 2n parts.
   */
  protected java.lang.String upload(java.lang.String[] t) {
    String result = null; //服务器上传文件后返回的结果集
    HttpClient httpclient = new DefaultHttpClient();
    BasicHttpContext localContext = new BasicHttpContext();
    HttpPost httpPost = new HttpPost(url);
    try {
      ProgressMultipartEntity meb = new ProgressMultipartEntity(new UploadProgressListener(this));
      for (int i = 0; i < files.size(); i += 1) {
        File file = new File((String) files.get(i));
        meb.addPart("file", new FileBody(file));
        meb.addPart("data", new StringBody((String) files.get(i), Charset.forName("UTF-8")));
      }
      totalSize = meb.getContentLength();
      System.out.println("totalSize:=========" + totalSize);
      httpPost.setEntity(meb);
      result = EntityUtils.toString(httpclient.execute(httpPost, localContext).getEntity());
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      JSONObject jo = new JSONObject(result);
      String state = jo.optString("state");
      String message = jo.optString("message");
      String data = jo.optString("data");
      // State "0" sends what 3 and any other state sends what 4, both carrying data and message;
      // PhotoResultHandler acts on these two codes.
      if (state.equals("0")) {
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putString("message", message);
        msg.setData(bundle);
        owner.mainHandler.sendMessage(msg);
      } else {
        Message msg = new Message();
        msg.what = 4;
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        bundle.putString("message", message);
        msg.setData(bundle);
        owner.mainHandler.sendMessage(msg);
      }
      System.out.println(jo + "jo");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * The result is not used here; the album screen reacts to the handler message already sent from
   * upload.
   */
  protected void dismissDialog(java.lang.String result) {
    progressDialog.dismiss();
  }

  protected void updateProgress(java.lang.Integer[] values) {
    progressDialog.setProgress(values[0].intValue());
  }

  // 供上传进度回调发布进度
  void postProgress(Integer[] values) {
    publishProgress(values);
  }

  @Override
  protected Object doInBackground(Object... params) {
    // The execute arguments are cast to String[], so callers pass a String array, as
    // AlbumConfirmListener does with an empty one.
    return upload((String[]) params);
  }

  protected void onCancelled() {
    System.out.println("cancle");
  }

  @Override
  protected void onPostExecute(Object result) {
    dismissDialog((String) result);
  }

  /**
   * Cancelling this dialog only closes the dialog; the task itself keeps running.
   */
  protected void onPreExecute() {
    progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setMessage("请稍后...");
    progressDialog.setCancelable(true);
    progressDialog.show();
  }

  @Override
  protected void onProgressUpdate(Object... values) {
    // values[0] is a whole percent from UploadProgressListener, for example 50 when half the body
    // is written, against the dialog's default maximum of 100.
    updateProgress((Integer[]) values);
  }
}
