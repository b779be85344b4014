/*
 * Uploads a local image file as a multipart POST on an AsyncTask background thread and passes the
 * server's JSON verdict to the owning activity's handler. onPreExecute builds and shows a
 * horizontal progress dialog on the UI thread. doInBackground then sends a file part and a text
 * part through a ProgressMultipartEntity, whose byte counts reach UploadProgressForwarder; the
 * forwarder turns them into percentages against totalSize and calls postProgress. onProgressUpdate
 * moves the bar, and onPostExecute dismisses the dialog. totalSize has to be set before the body
 * is written, and the order of steps in uploadInBackground guarantees that.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ActiveImageUploadTask
extends AsyncTask {
    final MyActiveInfoActivity activity;

    public ActiveImageUploadTask(MyActiveInfoActivity myActiveInfoActivity, Context context, String uploadUrl, String filePath) {
        super();
        this.activity = myActiveInfoActivity;
        this.context = context;
        this.filePath = filePath;
        this.uploadUrl = uploadUrl;
    }

    /**
     * Returns the raw reply body, or null when building, sending or reading the request throws.
     * The params are ignored; the URL and file path come from the constructor.
     */
    protected String uploadInBackground(String... params) {
        String resultString = null;
        // A new client is made for each call, so no connection state is shared between uploads.
        HttpClient httpClient = new DefaultHttpClient();
        BasicHttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(this.uploadUrl);
        try {
            ProgressMultipartEntity ent = new ProgressMultipartEntity(new UploadProgressForwarder(this));
            ent.addPart("file", new FileBody(new File(this.filePath)));
            // The "data" part carries the local file path as UTF-8 text alongside the file bytes.
            ent.addPart("data", new StringBody(this.filePath, Charset.forName("UTF-8")));
            // Measured before execute writes the body, so the forwarder divides by the real length
            // rather than the field's default of 0.
            this.totalSize = ent.getContentLength();
            System.out.println("totalSize:=========" + this.totalSize);
            httpPost.setEntity(ent);
            HttpResponse response = httpClient.execute(httpPost, localContext);
            HttpEntity httpEntity = response.getEntity();
            resultString = EntityUtils.toString(httpEntity);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // On a null result the handler gets no message at all; the only visible effect is the
        // dialog being dismissed later in handleResult.
        if (resultString == null) {
            return null;
        }
        // the activity's handler gets what 3 on success, what 4 otherwise
        try {
            JSONObject jo = new JSONObject(resultString);
            // optString yields "" for a missing key, so a reply without a state counts as failure
            // and is sent as what 4.
            String state = jo.optString("state");
            String message = jo.optString("message");
            String data = jo.optString("data");
            Bundle bundle;
            if (state.equals("0")) {
                Message msg3 = new Message();
                msg3.what = 3;
                bundle = new Bundle();
                bundle.putString("data", data);
                bundle.putString("message", message);
                msg3.setData(bundle);
                this.activity.handler.sendMessage(msg3);
            } else {
                Message msg4 = new Message();
                msg4.what = 4;
                bundle = new Bundle();
                bundle.putString("data", data);
                bundle.putString("message", message);
                msg4.setData(bundle);
                this.activity.handler.sendMessage(msg4);
            }
            // A JSONException skips both the message and this log, but the raw text is still
            // returned to onPostExecute.
            System.out.println(jo + "jo");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    protected void handleResult(String result) {
        // Runs for every result, including null, so the dialog never stays open after the task
        // finishes.
        this.progressDialog.dismiss();
    }

    protected void updateProgress(Integer ... values) {
        // Only the first value is applied to the bar.
        this.progressDialog.setProgress(values[0].intValue());
    }

    /**
     * publishProgress is protected in AsyncTask, so this wrapper lets UploadProgressForwarder post
     * from the upload thread; onProgressUpdate then runs on the UI thread.
     */
    void postProgress(Integer ... values) {
        publishProgress(values);
    }

    @Override
    protected Object doInBackground(Object ... params) {
        return this.uploadInBackground((String[])params);
    }

    @Override
    protected void onCancelled() {
        System.out.println("cancle");
    }

    @Override
    protected void onPostExecute(Object s) {
        this.handleResult((String)s);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setMessage("\u8bf7\u7a0d\u540e...");
        // Cancelling only closes the dialog; no cancel listener is set, so the upload itself keeps
        // running.
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Object ... params) {
        this.updateProgress((Integer[])params);
    }

    private String uploadUrl;
    private String filePath;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Package-visible so UploadProgressForwarder can read it; it stays 0 until uploadInBackground
     * measures the entity.
     */
    long totalSize;
}
