/*
 * Loads nearby group data in the background for the nearby group fragment. onPreExecute shows the
 * loading dialog. doInBackground posts a form to the URL passed first to execute. onPostExecute
 * hands the reply text to handleResult, which writes the fragment's statusCode and then calls
 * onResponse.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 加载部落数据的异步任务。
 * 
 */
class NearByGroupLoadTask extends AsyncTask {
	 private String requestUrl;
	final NearByGroupFragment fragment;
	 NearByGroupLoadTask(NearByGroupFragment fragment) {
		this.fragment = fragment;
	 }
	 protected String request(Object... params) {
		 	requestUrl = (String) params[0];
		 	return ServerApi.httpPostForm(requestUrl, (Map) null);
	 	}
	 /**
	  * A null reply or a trimmed "ERROR" sets statusCode 1002 and calls onResponse with two empty
	  * strings. A parsed "state" of "0" sets 1001, and any other value sets 1003, passing
	  * "message" and "data". Example: {"state":"1","message":"x","data":"y"} gives 1003 and
	  * onResponse("x","y").
	  */
	 protected void handleResult(String response) {
		 if(response==null ){
			fragment.statusCode = 1002;
			fragment.onResponse("","");
		 }else{
		 	if(response.trim().equals("ERROR")){
				fragment.statusCode = 1002;
				fragment.onResponse("","");
			}else{
		 		try {
			 		JSONObject jsonObject = new JSONObject(response);
			 		String reCode = jsonObject.getString("state");
			 		if (reCode.equals("0")) {
			 			String msgInfo=jsonObject.getString("message");
			 			String data=jsonObject.getString("data");
			 			fragment.statusCode = 1001;
						fragment.onResponse(msgInfo,data);
			 		} else {
			 			String msgInfo=jsonObject.getString("message");
			 			String data=jsonObject.getString("data");
			 			fragment.statusCode = 1003;
						fragment.onResponse(msgInfo,data);
			 		}
			 	} catch (JSONException e) {
			 		// Reached on malformed JSON or a missing key. statusCode keeps its previous
			 		// value and onResponse is not called.
			 		Toast.makeText(fragment.getActivity(),"解析错误", Toast.LENGTH_LONG).show();
			 		e.printStackTrace();
			 	}
		 	}
		 }
		// Runs after every branch, so a parse error still closes the dialog.
		DialogUtils.dismissDialog(fragment.loadingDialog);
		super.onPostExecute(response);
	}
	@Override
	protected Object doInBackground(Object... params) {
		return request(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		DialogUtils.showWaitDialog(fragment.loadingDialog);
		super.onPreExecute();
	}

}
