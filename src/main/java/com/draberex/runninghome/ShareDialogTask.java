/*
 * Posts to a URL passed to execute() and reports the outcome through the activity's resultCode and
 * showDeleteResult.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ShareDialogTask extends AsyncTask {
	final ShareMytrack activity;
	private String url;

	ShareDialogTask(ShareMytrack paramShareMytrack) {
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
		// message and data.
		if(msg==null){
          activity.resultCode = 1002;
          activity.showDeleteResult("","");
        }else if(msg.toString().trim().equals("ERROR")){
          activity.resultCode = 1002;
          activity.showDeleteResult("","");
        }else{
            try {
            	 JSONObject localJSONObject = new JSONObject(msg);
				 // For example {"state":"0","message":"ok","data":"d"} gives resultCode 1001 and
				 // showDeleteResult("ok","d"); any other state gives 1003.
				 if (localJSONObject.getString("state").equals("0")) {
					final String message = localJSONObject.getString("message");
					final String shareData = localJSONObject.getString("data");
					activity.resultCode = 1001;
					activity.showDeleteResult(message, shareData);
				 } else {
					 final String message = localJSONObject.getString("message");
					 final String shareData = localJSONObject.getString("data");
					 activity.resultCode = 1003;
					 activity.showDeleteResult(message, shareData);
				 }

		     } catch (JSONException e) {
		    	  // A reply that is not JSON, or lacks "state", "message" or "data", only shows a
		    	  // toast: resultCode stays as it was and showDeleteResult is not called.
		    	  Toast.makeText(activity.context, "解析错误", Toast.LENGTH_LONG).show();
		          e.printStackTrace();
		     }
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
