/*
 * Posts a verification URL in the background and reports the result to ForgetPwdActivity through
 * resultState and onVerifyResult. The progress dialog is shown in onPreExecute and dismissed at
 * the end of handleResult. The codes are 1002 for no reply or "ERROR", 1001 for state "0" and 1003
 * for any other state.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPwdSubmitTask extends AsyncTask {
	final ForgetPwdActivity activity;
	private String requestUrl;

	ForgetPwdSubmitTask(ForgetPwdActivity activity) {
		this.activity = activity;
	}

	protected String fetchInBackground(Object... params) {
		// params[0] must be the URL String. The null form map means all parameters travel in the
		// URL.
		requestUrl = (String) params[0];
		String result = ServerApi.httpPostForm(requestUrl, (Map) null);
		return result;
	}

	protected void handleResult(String result) {
		// A null reply only sets 1002; onVerifyResult is not called on this path, unlike the
		// "ERROR" path.
		if (result == null) {
			activity.resultState = 1002;
		} else {
			String str = result.trim();
			if (str.equals("ERROR")) {// 服务器返回ERROR
				activity.resultState = 1002;
				activity.onVerifyResult("");
			} else {// 解析json
				try {
					JSONObject jsonObj = new JSONObject(result);
					String status = jsonObj.getString("state");
				
						// On success "message" is never read, so a reply needs only "state". The
						// activity gets an empty message.
						if(status.equals("0")){
							activity.resultState = 1001;
				            activity.onVerifyResult("");
						}
						else{
							String message = jsonObj.getString("message");
							activity.resultState = 1003;
							activity.onVerifyResult(message);
						}
				} catch (JSONException e) {
					Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
		// 关闭等待dialog
		DialogUtils.dismissDialog(activity.progressDialog);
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
		// 显示ProgressDialog
		DialogUtils.showWaitDialog(activity.progressDialog);
		super.onPreExecute();
	}

}
