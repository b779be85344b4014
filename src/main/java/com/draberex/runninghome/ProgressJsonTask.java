/*
 * Like ProgressJsonRequestTask, but success is reported differently. When state is "0" it sets
 * responseCode 1001 and calls handleShareResponse. Failures go to showShareResult: 1002 for a null
 * or "ERROR" body, 1003 for any other state. The activity's wait dialog is shown before the
 * request and dismissed after handling.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ProgressJsonTask extends AsyncTask {

	final ActiveShareActivity activity;
	private String url;
	
	ProgressJsonTask(ActiveShareActivity activity){
		this.activity = activity;
	}
	
	protected String fetch(Object... arg0){
    	 url= (String) arg0[0];
     	return ServerApi.httpPostForm(url, null);
    }
	 
	 protected void handleResult(String result){
      	if(result==null){
      		activity.responseCode = 1002;
      		activity.showShareResult("", "");
      	}
      	 else if(result.trim().equals("ERROR")){
 			activity.responseCode = 1002;
 			activity.showShareResult("", "");
 		}
      	 else {
         try {
 			 JSONObject object = new JSONObject(result);
 			 // optString gives "" for a missing state, so a body with no state is handled as a
 			 // failure (1003) rather than a parse error; message and data are still required.
 			 if(object.optString("state").equals("0")){
 					// responseCode is set before message and data are read, so if either is
 					// missing the code is already 1001 when the parse-error toast appears.
 					activity.responseCode = 1001;
 	                String message = object.getString("message");
 	               String data = object.getString("data");
 	              activity.handleShareResponse(message,data);
 			 }else{
 				 String message = object.getString("message");
	                String data = object.getString("data");
            	activity.responseCode = 1003;
 				 activity.showShareResult(message,data);
 			 }
 		} catch (JSONException e) {	
 			Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG)
				.show();
 			e.printStackTrace();
 		}
      	 }
      	DialogUtils.dismissDialog(activity.dialog);
    	super.onPostExecute(result);
	 }
	
	 @Override
    protected void onCancelled() {
        super.onCancelled();
    }

	@Override
	protected Object doInBackground(Object... arg0) {
		return fetch(arg0);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
	
	@Override
    protected void onPreExecute() {
       	  DialogUtils.showWaitDialog(activity.dialog);
    	  super.onPreExecute();
    }

}
