/*
 * Loads the track list in the background for the track list screen. onPreExecute shows its dialog.
 * doInBackground posts a form with no parameters to the URL given first to execute. onPostExecute
 * gives the reply text to handleResult, which sets the screen's state and calls handleResponse
 * before the dialog is dismissed.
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
 * 加载轨迹列表的异步请求任务
 *
 */
class TrackListLoadTask extends AsyncTask {
	 private String requestUrl;
	final MyTrackList trackList;
	 TrackListLoadTask(MyTrackList trackList) {
		this.trackList = trackList;
	 }
	 protected String request(Object... params) {
		 	requestUrl = (String) params[0];
		 	return ServerApi.httpPostForm(requestUrl, (Map) null);
	 	}
	 /**
	  * A null reply or a trimmed "ERROR" sets state 1002 and passes empty strings. A JSON "state"
	  * of "0" sets 1001, and anything else sets 1003, each passing "message" and "data". Example:
	  * {"state":"0","message":"ok","data":"[]"} sets 1001 with handleResponse("ok","[]").
	  */
	 protected void handleResult(String response) {
		 if(response==null){
			 trackList.state = 1002;
		 	 trackList.handleResponse("","");
		 }else{
			 if(response.trim().equals("ERROR")){
				 trackList.state = 1002;
			 	 trackList.handleResponse("","");
			 }else{
		 		try {
			 		JSONObject jsonObject = new JSONObject(response);
			 		String reCode = jsonObject.getString("state");
			 		if (reCode.equals("0")) {
			 			String msgInfo=jsonObject.getString("message");
			 			String data=jsonObject.getString("data");
			 			trackList.state = 1001;
					 	trackList.handleResponse(msgInfo,data);
			 		} else {
			 			String msgInfo=jsonObject.getString("message");
			 			String data=jsonObject.getString("data");
			 			trackList.state = 1003;
					 	trackList.handleResponse(msgInfo,data);
			 		}
			 	} catch (JSONException e) {
			 		// A parse failure or a missing key only shows this toast. state keeps its old
			 		// value and handleResponse is not called.
			 		Toast.makeText(trackList.context,"解析错误", Toast.LENGTH_LONG).show();
			 		e.printStackTrace();
			 	}
		 	}
		 }
		// Reached on every branch, so the dialog closes even after a parse error.
		DialogUtils.dismissDialog(trackList.dialog);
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
		DialogUtils.showWaitDialog(trackList.dialog);
		super.onPreExecute();
	}

}
