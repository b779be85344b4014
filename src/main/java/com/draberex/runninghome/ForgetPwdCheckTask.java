/*
 * Posts to a URL in the background and reports the reply to ForgetPwdActivity as a resultState
 * code plus a message passed to onSendCodeResult. onPreExecute shows the activity's progress
 * dialog. doInBackground and onPostExecute hand off to fetchInBackground and handleResult.
 * handleResult always sets resultState before the callback and dismisses the dialog last. A null
 * reply or "ERROR" gives 1002, a JSON state of "0" gives 1001, and any other state gives 1003.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPwdCheckTask extends AsyncTask {
	final ForgetPwdActivity activity;
	private String requestUrl;

	ForgetPwdCheckTask(ForgetPwdActivity activity) {
		this.activity = activity;
	}

	/**
	 * params[0] must be the URL String. No form map is sent, so every request parameter has to be
	 * inside the URL.
	 */
	protected String fetchInBackground(Object... params) {
		requestUrl = (String) params[0];
		String result = ServerApi.httpPostForm(requestUrl, (Map) null);
		return result;
	}

	protected void handleResult(String result) {
		if (result == null) {
			activity.resultState = 1002;
			activity.onSendCodeResult("");
		}else{
			// Only the "ERROR" check uses the trimmed text. JSON parsing uses the raw reply.
			String str = result.trim();
			if (str.equals("ERROR")) {// 服务器返回ERROR
				activity.resultState = 1002;
				activity.onSendCodeResult("");
			} else {// 解析json
				try {
					JSONObject jsonObj = new JSONObject(result);
					String state = jsonObj.getString("state");
						// Both branches read "message", so a reply without it fails parsing in
						// either case.
						if(state.equals("0")){
							activity.resultState = 1001;
							String message = jsonObj.getString("message");
							activity.onSendCodeResult(message);
						}
						else{
							activity.resultState = 1003;
							String message = jsonObj.getString("message");
							activity.onSendCodeResult(message);
						}
					
				} catch (JSONException e) {
					Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
		// Runs on every path, parse failures included, so the dialog shown in onPreExecute never
		// stays open.
		DialogUtils.dismissDialog(activity.progressDialog);// 关闭等待dialog
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchInBackground(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}

	@Override
	protected void onPreExecute() {
		DialogUtils.showWaitDialog(activity.progressDialog);// 显示ProgressDialog
		super.onPreExecute();
	}

}
