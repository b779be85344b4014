/*
 * Uploads one file to uploadUrl as a multipart POST while a horizontal progress dialog is shown.
 * onPreExecute builds and shows the dialog on the UI thread, doInBackground runs uploadFile, and
 * onPostExecute dismisses the dialog, so the dialog exists only between those two callbacks.
 * Progress reaches the dialog by a fixed route: ActiveUploadProgressListener calls postProgress,
 * then onProgressUpdate, then updateProgress. The server's JSON reply goes to the UI as a Message
 * with what 3 or 4, sent to activity.handler.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ActiveUploadTask extends AsyncTask {

    /**
     * Owner of the handler that receives the parsed reply.
     */
    final ShowActivePic activity;

    /**
     * Used only to build the progress dialog in onPreExecute.
     */
    private Context context;

    private ProgressDialog progressDialog;

    private String uploadUrl;

    private String filePath;

    /**
     * Byte length of the whole multipart body, set in uploadFile before the request is sent;
     * package-visible so other classes can read it during the upload.
     */
    long totalSize;

    public ActiveUploadTask(ShowActivePic showActivePic, Context context,
            String uploadUrl, String filePath) {
        activity = showActivePic;
        this.context = context;
        this.filePath = filePath;
        this.uploadUrl = uploadUrl;
    }

    protected void dismissProgress(String result) {
        // AsyncTask always runs onPreExecute before onPostExecute, so the dialog has been created
        // by the time this is reached.
        progressDialog.dismiss();
    }

    protected String uploadFile(String... params) {

        String serverResponse = null;

        HttpClient httpClient = new DefaultHttpClient();
        HttpContext httpContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(uploadUrl);

        try {
            // The listener receives this task so it can report progress back through postProgress.
            ProgressMultipartEntity entity = new ProgressMultipartEntity(new ActiveUploadProgressListener(this));
            // Two parts: "file" carries the file contents, and "data" carries the same path as
            // UTF-8 text.
            entity.addPart("file", new FileBody(new File(filePath)));
            entity.addPart("data", new StringBody(filePath, Charset.forName("UTF-8")));
            // The length is read after both parts are added, so it covers the full body.
            totalSize = entity.getContentLength();
            System.out.println("totalSize:=========" + totalSize);
            httpPost.setEntity(entity);

            HttpResponse response = httpClient.execute(httpPost, httpContext);
            serverResponse = EntityUtils.toString(response.getEntity());

        } catch (Exception e) {
            // Any failure while building or sending is printed, and serverResponse stays null.
            e.printStackTrace();
        }

        try {
            JSONObject js = new JSONObject(serverResponse);
            // optString returns "" for a missing key, so a reply without state takes the what 4
            // branch. Example: {"state":"0","message":"ok","data":"[..]"} sends what 3 with data
            // "[..]" and message "ok", while state "1" sends what 4 with the same two keys.
            String state = js.optString("state");
            String msg = js.optString("message");
            String data = js.optString("data");
            if (state.equals("0")) {
                Message message = new Message();
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                bundle.putString("message", msg);
                message.setData(bundle);
                activity.handler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                bundle.putString("message", msg);
                message.setData(bundle);
                activity.handler.sendMessage(message);
            }
            System.out.println(js + "jo");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serverResponse;
    }

    protected void updateProgress(Integer... progress) {
        // Only the first element is used, as the dialog's new progress value.
        progressDialog.setProgress(progress[0]);
    }

    // lets the upload listener publish progress from outside this class
    void postProgress(Integer... progress) {
        publishProgress(progress);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return uploadFile((String[]) params);
    }

    @Override
    protected void onCancelled() {
        System.out.println("cancle");
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissProgress((String) result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("请稍后...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Object... progress) {

        // The array is the Integer[] that postProgress passes straight to publishProgress, so it
        // matches this cast.
        updateProgress((Integer[]) progress);
    }
}
