/*
 * Requests track data from a URL passed to execute(), showing the loading dialog while it waits.
 * The parsed reply goes to the activity's onTrackFetched with a result code in resultCode.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ShareRequestTask extends AsyncTask {
	final ShareMytrack activity;
	private String url;

	ShareRequestTask(ShareMytrack paramShareMytrack) {
		this.activity = paramShareMytrack;
	}

	protected String fetchInBackground(Object... paramVarArgs) {
		this.url = ((String) paramVarArgs[0]);
		String str = ServerApi.httpPostForm(this.url, (Map) null);
		return str;
	}
	
	protected void handleResult(String msg) {
		// The success test is reversed compared with the sibling tasks, but the cases are the
		// same: any non-null reply other than "ERROR" is parsed here.
		if((msg!=null)&&(!msg.toString().trim().equals("ERROR"))){
			try {
            	 JSONObject localJSONObject = new JSONObject(msg);
				 // State "0" maps to 1001, and every other state value maps to 1003. Message and
				 // data are passed on as received.
				 if (localJSONObject.getString("state").equals("0")) {
					final String message = localJSONObject.getString("message");
					final String shareData = localJSONObject.getString("data");
					activity.resultCode = 1001;
					activity.onTrackFetched(message, shareData);
				 } else {
					 final String message = localJSONObject.getString("message");
					 final String shareData = localJSONObject.getString("data");
					 activity.resultCode = 1003;
					 activity.onTrackFetched(message, shareData);
				 }

		     } catch (JSONException e) {
		    	  // Bad JSON or a missing key shows a toast only, so onTrackFetched is not called.
		    	  Toast.makeText(activity.context, "解析错误", Toast.LENGTH_LONG).show();
		          e.printStackTrace();
		     }
        }else{
          // A null or "ERROR" reply gives resultCode 1002 and onTrackFetched with empty strings.
          activity.resultCode = 1002;
          activity.onTrackFetched("","");
        }
        DialogUtils.dismissDialog(activity.loadingDialog);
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
		DialogUtils.showWaitDialog(activity.loadingDialog);
		super.onPreExecute();
	}

}
