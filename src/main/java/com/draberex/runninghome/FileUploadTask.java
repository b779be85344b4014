/*
 * Uploads one file as a multipart POST while a horizontal progress dialog tracks it, then reports
 * the server's JSON reply to the activity's handler. The file goes in the "file" part and its path
 * in the "data" part. FileUploadProgressListener reports progress back through postProgress, which
 * reaches updateProgress on the UI thread. A state of "0" is sent as message what 3, and any other
 * state as what 4, each with data and message in the bundle; the dialog is dismissed when the task
 * finishes.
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class FileUploadTask extends AsyncTask {
	/**
	 * url and filePath come only from the constructor.
	 */
	private String url;
	private  String filePath;
	private Context context;
	/**
	 * Total multipart length in bytes, read from the entity in upload before the request is sent.
	 */
	long totalSize;
	private ProgressDialog progressDialog;
	
	final NotMyActiveInfoActivity activity;
	public FileUploadTask(NotMyActiveInfoActivity activity,Context context,String url,String filePath) {
		this.activity = activity;
		 this.context=context;
		 this.url=url;
		 this.filePath=filePath;
	}
	
	/**
	 * Runs on the worker thread; any exception while building or sending the request is printed
	 * and leaves result null.
	 */
	protected String upload(String... paths) {
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();
		BasicHttpContext localContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(url);
		try {
			ProgressMultipartEntity mpEntity = new ProgressMultipartEntity(new FileUploadProgressListener(
					this));
			File file = new File(filePath);
				FileBody bin1 = new FileBody(file);
				mpEntity.addPart("file", bin1);
			StringBody json1 = new StringBody(filePath, Charset.forName(HTTP.UTF_8));
			mpEntity.addPart("data", json1);
			// The length is read before setEntity and execute, so it is known before any byte is
			// streamed.
			totalSize = mpEntity.getContentLength();
			System.out.println("totalSize:=========" + totalSize);
			httpPost.setEntity(mpEntity);
			HttpResponse response = httpClient
					.execute(httpPost, localContext);
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// optString yields an empty string for a missing key, so a reply without state is
			// reported as what 4.
			JSONObject jo = new JSONObject(result);
			String state = jo.optString("state");
			String message = jo.optString("message");
			String data = jo.optString("data");
			if (state.equals("0")) {
				Message msg = new Message();
				msg.what = 3;
				Bundle bd = new Bundle();
				bd.putString("data", data);
				bd.putString("message", message);
				msg.setData(bd);
				// sendMessage queues the Message for the handler's thread instead of running it
				// here on the worker thread.
				activity.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 4;
				Bundle bd = new Bundle();
				bd.putString("data", data);
				bd.putString("message", message);
				msg.setData(bd);
				activity.handler.sendMessage(msg);
			}
			System.out.println(jo + "jo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	// publishProgress is protected; exposed for the upload progress callback
	void postProgress(Integer... values) {
		publishProgress(values);
	}

	protected void dismissProgress(String text) {
		progressDialog.dismiss();
	}

	protected void updateProgress(Integer... number) {
		// ProgressDialog's default maximum is 100, which matches the percent computed by
		// FileUploadProgressListener.
		progressDialog.setProgress(number[0]);
	}

	protected Object doInBackground(Object[] params) {
		return this.upload((String[]) params);
	}

	protected void onCancelled() {
		System.out.println("cancle");
	}

	protected void onPostExecute(Object text) {
		// Runs on the UI thread after doInBackground returns, whether or not the reply parsed.
		this.dismissProgress((String) text);
	}

	protected void onPreExecute() {
		// Created here on the UI thread before the background work starts; updateProgress and
		// dismissProgress rely on it being set.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("请稍后...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	protected void onProgressUpdate(Object... progress) {
		// The cast holds because postProgress passes Integer arrays to publishProgress.
		this.updateProgress((Integer[]) progress);
	}
}
