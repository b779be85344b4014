/*
 * Uploads the running record held in the activity's uploadParams to the URL built when the task is
 * created. The reply is passed to the activity's onUploadResult together with a result code.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ShareInfoTask extends AsyncTask {
	final ShareMytrack activity;
	/**
	 * The URL is fixed at construction, so execute() arguments are ignored.
	 */
	private String url = ServerApi.buildSaveRunningRecordUrl();
	ShareInfoTask(ShareMytrack paramShareMytrack) {
		this.activity = paramShareMytrack;
	}

	protected String fetchInBackground(Object... paramVarArgs) {
		String str = ServerApi.httpPostForm(this.url, activity.uploadParams);
		return str;
	}
	
	protected void handleResult(String msg) {
		// An empty reply, or "ERROR" after trimming, gives resultCode 1002 and onUploadResult("",
		// "").
		if(StringUtils.isEmpty(msg)){
	      activity.resultCode = 1002;
	      activity.onUploadResult("","");
		}else if(msg.toString().trim().equals("ERROR")){
	      activity.resultCode = 1002;
	      activity.onUploadResult("","");
	    }else{
             try {
            	 JSONObject localJSONObject = new JSONObject(msg);
            	 // State "0" sets 1001 before the message and data are read. Any other state sets
            	 // 1003. In both cases, a missing "message" or "data" still jumps to the catch
            	 // block after the code has been set.
            	 if (localJSONObject.getString("state").equals("0")) {
            		 activity.resultCode = 1001;
            		 final String message = localJSONObject.getString("message");
            		 final String shareData = localJSONObject.getString("data");
            		 activity.onUploadResult(message, shareData);
            	 } else {
            		 activity.resultCode = 1003;
            		 final String message = localJSONObject.getString("message");
            		 final String shareData = localJSONObject.getString("data");
            		 activity.onUploadResult(message, shareData);
            	 }

             } catch (JSONException e) {
            	 Toast.makeText(activity.getApplicationContext(), "解析错误", Toast.LENGTH_LONG).show();
            	 // On a parse failure the upload button gets back its share image and is enabled
            	 // again, so the user can retry.
            	 activity.uploadButton.setImageResource(R.drawable.sh_btn_share2);
            	 activity.uploadButton.setEnabled(true);
            	 e.printStackTrace();
             }
	    }

		// The loading dialog is dismissed on every path, but this task never shows it in
		// onPreExecute.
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
		super.onPreExecute();
	}


}
