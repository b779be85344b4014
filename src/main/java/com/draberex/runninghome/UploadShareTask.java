/*
 * Uploads a list of local files as one multipart POST in the background while a horizontal
 * progress dialog that cannot be cancelled shows progress. UploadShareProgressListener reports
 * through publishUploadProgress, which reaches onProgressUpdate and the dialog. The reply is
 * parsed on the background thread and its outcome sent to the activity's handler. It sends what=10
 * with the shareUrl from data when state is "0", what=11 with the server message for another
 * state, and what=13 when parsing fails. onPostExecute dismisses the dialog.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class UploadShareTask extends AsyncTask<String, Integer, String> {
    private Context context;
    /**
     * Read by UploadShareProgressListener to turn bytes sent into a percentage.
     */
    long totalSize;
    private ProgressDialog progressDialog;
    private List<String> files;
    private String url;
    final SpaceAddActivity activity;
    /**
     * files holds local file paths; context is used only to build the progress dialog.
     */
    public UploadShareTask(SpaceAddActivity adapty,Context context, String url, List files) {
    	this.activity=adapty;
        this.context = context;
        this.files = files;
        this.url = url;
    }

    protected String upload(String... params) {
        String msg = null;
        HttpClient client = new DefaultHttpClient();
        HttpContext httpContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(url);
        try {
            ProgressMultipartEntity entity = new ProgressMultipartEntity(new UploadShareProgressListener(this));
            // Each path adds two parts in this order: the file under "file", then its path text
            // under "data", so the server receives the pairs interleaved.
            for (int i=0;i<files.size();i++)
            {
            	entity.addPart("file", new FileBody(new File(files.get(i))));
            	   entity.addPart("data" , new StringBody(files.get(i) ,  Charset.forName( "UTF-8" )));
            }
            // Measured after every part is added and before sending, so the progress listener has
            // the full size when the first bytes go out.
            totalSize = entity.getContentLength();
            System.out.println("totalSize:=========" + totalSize);
            httpPost.setEntity(entity);
            HttpResponse response = client.execute(httpPost, httpContext);
            String responseString = EntityUtils.toString(response.getEntity());
            msg = responseString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
   		try {
   			JSONObject jobj=new JSONObject(msg);
   			// getString throws when state is missing, which also leads to what=13; message and
   			// data use optString and default to an empty string.
   			String returnmsg=jobj.getString("state");
				if (returnmsg.equals("0"))
				{
					String shareUrl1=jobj.optString("data");
	    			// data is parsed as nested JSON; if it is not an object this throws, and
	    			// what=13 is sent instead of 10.
	    			JSONObject job=new JSONObject(shareUrl1);
	    			String shareUrl2=job.optString("shareUrl");
	    
	    			Message message=new Message();
	    			message.what=10;
	    			Bundle bundle=new Bundle();
	    			bundle.putString("shareurl", shareUrl2);
	    			message.setData(bundle);
	    			// Results go to the activity through its handler instead of being applied to
	    			// views from this background thread.
	    			activity.handler.sendMessage(message);
				}
				else
				{
					
					String message=jobj.optString("message");
					Message m=new Message();
					m.what=11;
					Bundle bundle=new Bundle();
	    			bundle.putString("message", message);
	    			m.setData(bundle);
					activity.handler.sendMessage(m);
				}
			} catch (JSONException e) {
				Message m=new Message();
				m.what=13;
					activity.handler.sendMessage(m);
				
				e.printStackTrace();
			}
        return msg;
    }

    protected void showResult(String result) {
        System.out.println("result: " + result);
        // onPreExecute creates the dialog before doInBackground starts, so it exists by the time
        // this runs.
        progressDialog.dismiss();
    }
    
    protected void updateProgress(Integer... progress){
    	// Only the first value passed to publishUploadProgress is used.
    	progressDialog.setProgress(progress[0]);
    }

    // lets the upload callback reach the protected publishProgress()
    void publishUploadProgress(Integer... progress) {
    	publishProgress(progress);
    }

    @Override
    protected String doInBackground(String... params) {
        return upload(params);
    }

    @Override
    protected void onCancelled() {
        System.out.println("cancle");
    }

    @Override
    protected void onPostExecute(String result)
    {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
    	progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("请稍后...");
        // With cancelling off, the back key cannot close the dialog during the upload; only
        // showResult dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) 
    {
    	updateProgress(progress);
    }
}
