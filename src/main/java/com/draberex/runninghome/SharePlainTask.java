/*
 * Posts to a URL passed to execute() and hands the parsed reply to the activity's showShareResult,
 * together with a code stored in resultCode.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SharePlainTask extends AsyncTask {
	final ShareMytrack activity;
	private String url;

	SharePlainTask(ShareMytrack paramShareMytrack) {
		this.activity = paramShareMytrack;
	}

	protected String fetchInBackground(Object... paramVarArgs) {
		// Only the first execute() argument is used, and the form is posted with no parameters.
		this.url = ((String) paramVarArgs[0]);
		String str = ServerApi.httpPostForm(this.url, (Map) null);
		return str;
	}
	
	protected void handleResult(String msg) {
		// A null reply and a reply of "ERROR" (trimmed) both give resultCode 1002 with empty
		// strings.
		if(msg==null){
          activity.resultCode = 1002;
          activity.showShareResult("","");
        }else if(msg.toString().trim().equals("ERROR")){
          activity.resultCode = 1002;
          activity.showShareResult("","");
        }else{
            try {
            	 JSONObject localJSONObject = new JSONObject(msg);
				 // For example {"state":"3","message":"m","data":"d"} gives resultCode 1003 and
				 // showShareResult("m","d"); state "0" gives 1001.
				 if (localJSONObject.getString("state").equals("0")) {
					final String message = localJSONObject.getString("message");
					final String shareData = localJSONObject.getString("data");
					activity.resultCode = 1001;
					activity.showShareResult(message, shareData);
				 } else {
					 final String message = localJSONObject.getString("message");
					 final String shareData = localJSONObject.getString("data");
					 activity.resultCode = 1003;
					 activity.showShareResult(message, shareData);
				 }

		     } catch (JSONException e) {
		    	  // A parse failure, including a missing key, only shows a toast. resultCode is
		    	  // left unchanged and showShareResult is skipped.
		    	  Toast.makeText(activity.context, "解析错误", Toast.LENGTH_LONG).show();
		          e.printStackTrace();
		     }
        }
        
	    super.onPostExecute(msg);
	    
	}

	protected Object doInBackground(Object[] paramArrayOfObject) {
		return fetchInBackground(paramArrayOfObject);
	}

	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPostExecute(Object paramObject) {
		handleResult((String) paramObject);
	}

	protected void onPreExecute() {

		super.onPreExecute();
	}


}
