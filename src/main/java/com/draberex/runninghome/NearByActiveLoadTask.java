/*
 * Loads nearby actives in the background for the nearby active fragment. The wait dialog is shown
 * in onPreExecute. A form is posted to the URL given as the first execute argument. onPostExecute
 * sends the reply text through handleResult, which sets the fragment's state before calling
 * handleResponse.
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
 * 加载附近活动的异步请求任务。
 *
 */
class NearByActiveLoadTask extends AsyncTask {
	 private String requestUrl;
	 final NearByActiveFragment fragment;
	 NearByActiveLoadTask(NearByActiveFragment fragment) {
		this.fragment = fragment;
	 }
	 protected String request(Object... params) {
		 	requestUrl = (String) params[0];
		 	return ServerApi.httpPostForm(requestUrl, (Map) null);
	 	}
	 /**
	  * Null or a trimmed "ERROR" gives state 1002 with empty message and data. A JSON "state" of
	  * "0" gives 1001, and any other value gives 1003, each passing "message" and "data". Example:
	  * state "5" leads to 1003.
	  */
	 protected void handleResult(String response) {
		 if(response==null){
			 fragment.state = 1002;
			 fragment.handleResponse("","");
		 }else{
			 if(response.trim().equals("ERROR")){
				 fragment.state = 1002;
				 fragment.handleResponse("","");
			 }else{
		 		try {
			 		JSONObject jsonObject = new JSONObject(response);
			 		String reCode = jsonObject.getString("state");
			 		if (reCode.equals("0")) {
			 			String msgInfo=jsonObject.getString("message");
			 			String data=jsonObject.getString("data");
			 			fragment.state = 1001;
			 			fragment.handleResponse(msgInfo,data);
			 		} else {
			 			String msgInfo=jsonObject.getString("message");
			 			String data=jsonObject.getString("data");
			 			fragment.state = 1003;
			 			fragment.handleResponse(msgInfo,data);
			 		}
			 	} catch (JSONException e) {
			 		Toast.makeText(fragment.context,"解析错误", Toast.LENGTH_LONG).show();
			 		e.printStackTrace();
			 	}
		 	}
		 }
		DialogUtils.dismissDialog(fragment.dialog);
		super.onPostExecute(response);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return request(params);
	}

	/**
	 * Only delegates to super. A cancelled task skips onPostExecute, so the dialog is not
	 * dismissed on this path.
	 */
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
		DialogUtils.showWaitDialog(fragment.dialog);
		super.onPreExecute();
	}

}
