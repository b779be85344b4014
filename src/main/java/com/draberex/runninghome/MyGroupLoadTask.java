/*
 * Loads the user's group data in the background for the group fragment. onPreExecute shows the
 * fragment's loading dialog. doInBackground posts a form with no parameters to the URL passed as
 * the first argument. onPostExecute hands the reply string to handleResult, which sets the
 * fragment's state and calls its handleResponse.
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
 * 加载我的部落数据的异步任务。
 *
 */
class MyGroupLoadTask extends AsyncTask {
	private String requestUrl;
	final MyGroupFragment fragment;
	MyGroupLoadTask(MyGroupFragment fragment) {
		this.fragment = fragment;
	}
	protected String request(Object... params) {
		requestUrl = (String) params[0];
		return ServerApi.httpPostForm(requestUrl, (Map) null);
	}
	/**
	 * Status mapping: a null reply or a trimmed "ERROR" sets 1002 and passes two empty strings. A
	 * parsed "state" of "0" sets 1001, and any other value sets 1003. Example:
	 * {"state":"0","message":"ok","data":"[]"} sets 1001 and calls handleResponse("ok","[]").
	 */
	protected void handleResult(String response) {
		if(response==null)
		{
			fragment.state=1002;
			fragment.handleResponse("","");
		}
		else{
			if(response.trim().equals("ERROR")){
				fragment.state=1002;
				fragment.handleResponse("","");	
			}else{
				// If getString throws on a missing key, the state is left unchanged and
				// handleResponse is skipped; only a toast appears.
				try {
					JSONObject jsonObject = new JSONObject(response);
					String reCode = jsonObject.getString("state");
					if (reCode.equals("0")) {
						String msgInfo=jsonObject.getString("message");
						String data=jsonObject.getString("data");
						fragment.state=1001;
						fragment.handleResponse(msgInfo,data);
					} else {
						String msgInfo=jsonObject.getString("message");
						String data=jsonObject.getString("data");
						fragment.state=1003;
						fragment.handleResponse(msgInfo,data);
					}
				} catch (JSONException e) {
					Toast.makeText(fragment.context,"解析错误", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
		// Runs on every path, including a parse failure, so the dialog never stays open after a
		// reply arrives.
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
