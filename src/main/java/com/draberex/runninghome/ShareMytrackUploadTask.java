/*
 * Runs one multipart upload off the UI thread: doInBackground calls uploadFiles, which builds the
 * request from the stored paths, posts it and turns the JSON reply into a message for the
 * activity's messageHandler. While the body is sent, ShareMytrackUploadProgressListener divides
 * byte counts by contentLength and calls back through publishProgressFromListener. The framework
 * then runs onProgressUpdate on the UI thread to move the progress dialog. onPostExecute dismisses
 * that dialog however the upload ended. The code dereferences the activity's messageHandler and
 * progressDialog without a null check.
 */
package com.draberex.runninghome;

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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the selected files in one multipart POST and sends the parsed reply to the activity's
 * messageHandler. Progress goes to the activity's progressDialog.
 */
class ShareMytrackUploadTask extends AsyncTask
{
  /**
   * The activity whose messageHandler, progressDialog and trendsExtra this task uses.
   */
  final ShareMytrack activity;
  /**
   * Paths in upload order. Each one becomes a file part and a matching data part.
   */
  private List<String> filePaths;
  private String uploadUrl;
  /**
   * Total request size in bytes, set just before sending. The progress listener reads it as the
   * divisor.
   */
  long contentLength;
  
  public ShareMytrackUploadTask(ShareMytrack activity,Context context,String uploadUrl, List<String> filePaths)
  {
	this.activity = activity;
    this.filePaths = filePaths;
    this.uploadUrl = uploadUrl;
  }
  
  /**
   * Left empty, so the task never shows progressDialog itself. It only updates and dismisses it.
   */
  protected void onPreExecute() {}
  
  /**
   * Runs on the background thread, so results reach the UI only through messageHandler. The files
   * come from the list given to the constructor.
   */
  protected String uploadFiles(String... filePaths)
  {
	// A new client is made on each call, so no connection state carries over between uploads.
	HttpClient httpClient = new DefaultHttpClient();
    BasicHttpContext localContext = new BasicHttpContext();
    HttpPost httpPost = new HttpPost(uploadUrl);
    // Stays null if sending fails, and that null is what onPostExecute receives.
    String str = null;
    try
    {
      // The listener is given this task so its percentages can reach publishProgressFromListener.
      ProgressMultipartEntity reqEntity = new ProgressMultipartEntity(new ShareMytrackUploadProgressListener(this));
      for (int i = 0; i < this.filePaths.size(); i++) {
        // Each file is followed by a "data" part that holds its own path, in the same order.
        reqEntity.addPart("file", new FileBody(new File((String) this.filePaths.get(i))));
        reqEntity.addPart("data", new StringBody((String) this.filePaths.get(i), Charset.forName("UTF-8")));
      }
      // Read before sending, so ShareMytrackUploadProgressListener can turn byte counts into percentages.
      this.contentLength = reqEntity.getContentLength();
      httpPost.setEntity(reqEntity);
      // Blocks the background thread until the server answers or the client throws.
      HttpResponse localHttpResponse = httpClient.execute(httpPost, localContext);
      HttpEntity localHttpEntity = localHttpResponse.getEntity();
      // The whole body as text. It is both parsed below and returned to onPostExecute.
      str = EntityUtils.toString(localHttpEntity);
      System.out.println(str);
      try
      {
        // A body that is not JSON throws JSONException and leads to message 13.
        JSONObject localJSONObject = new JSONObject(str);
        // On state "0" the data field is itself a JSON string. Its sid is stored on the activity
        // before message 10 carries the share URLs and sid.
        if (localJSONObject.optString("state").equals("0"))
        {
          String message = localJSONObject.optString("data");
          // A data value that is not valid JSON throws here, so message 13 is sent instead of 10.
          JSONObject localapp_data = new JSONObject(message);
          // optString gives an empty string when sid is absent, and that empty string still goes
          // into the bundle.
          activity.trendsExtra = localapp_data.optString("sid");
          Message localMessage = new Message();
          localMessage.what = 10;

          // The four bundle values are each an empty string when the reply lacks that key.
          Bundle localBundle = new Bundle();
          localBundle.putString("shareurl", localapp_data.optString("shareUrl"));
          localBundle.putString("firstPicUrl", localapp_data.optString("firstPicUrl"));
          localBundle.putString("description", localapp_data.optString("description"));
          localBundle.putString("sid", activity.trendsExtra);
          localMessage.setData(localBundle);
          activity.messageHandler.sendMessage(localMessage);
        }
        else
        {
          // Other states send message 11 with the server's text. getString throws if that text is
          // absent, which leads to the message 13 path.
          String message = localJSONObject.getString("message");
          Message localMessage = new Message();
          localMessage.what = 11;

          Bundle localBundle = new Bundle();
          localBundle.putString("message", message);
          localMessage.setData(localBundle);
          activity.messageHandler.sendMessage(localMessage);
        }
      }
      catch (JSONException e)
      {
        // Message 13 carries no bundle. It only signals that the reply could not be parsed.
        Message localMessage = new Message();
        localMessage.what = 13;
        activity.messageHandler.sendMessage(localMessage);
      }
    }
    catch (Exception localException)
    {
      // Network and file errors send no message. Only the dialog dismissal in onPostExecute
      // follows.
      localException.printStackTrace();
    }
    return str;
  }
  
  // lets the upload progress listener reach the protected publishProgress
  void publishProgressFromListener(Integer... progress)
  {
    publishProgress(progress);
  }
  
  protected void updateProgress(Integer... progress)
  {
    // Runs on the UI thread with the percentage worked out in ShareMytrackUploadProgressListener.
    activity.progressDialog.setProgress(progress[0]);
  }
  
  protected void dismissProgressDialog(String result)
  {
    // Dismisses whatever the result is; the outcome reaches the user through the handler messages.
    activity.progressDialog.dismiss();
  }
  
  protected void onCancelled()
  {
    // AsyncTask calls this instead of onPostExecute after a cancel. It only prints a log line.
    System.out.println("cancle");
  }
  
  protected Object doInBackground(Object[] paramArrayOfObject) {
    return uploadFiles(); // started with no arguments: the files come from the constructor
  }
  
  /**
   * The raw AsyncTask passes uploadFiles' String back as Object, so the cast holds. The value may
   * be null.
   */
  protected void onPostExecute(Object paramObject) {
    dismissProgressDialog((String)paramObject);
  }
  
  /**
   * The values arrive from publishProgressFromListener as an Integer[], which makes this cast
   * valid.
   */
  protected void onProgressUpdate(Object[] paramArrayOfObject) {
    updateProgress((Integer[])paramArrayOfObject);
  }
}
