/*
 * Sends the new-group request as a form POST in the background and returns the outcome to
 * NewGroupActivity. The activity's loadingDialog is shown before the call, and dismissDialog is
 * called on it after handleResult has processed the reply. The request URL is the first execute
 * argument. The reply becomes one of three status codes, written to responseState before
 * handleResponse receives the message and data.
 */
package com.draberex.runninghome.emactivity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class NewGroupRequestTask extends AsyncTask {
	final NewGroupActivity activity;

	private String requestUrl;
	
	NewGroupRequestTask(NewGroupActivity activityIn){
		this.activity = activityIn;
	}

	// 在后台运行
	protected String requestInBackground(Object... params) {
		this.requestUrl = (String) params[0];

		return ServerApi.httpPostForm(requestUrl, (Map) null);
	}

	// 服务端异常通知
	public static final int RERROR = 1002;
	// 服务端成功
	public static final int RSUCCESS = 1001;
	// 服务端异常
	public static final int RFAILD = 1003;

	/**
	 * The status code comes from the reply. Null, or ERROR once whitespace is trimmed, gives 1002
	 * with empty strings. A state of "0" gives 1001, and any other state gives 1003.
	 */
	protected void handleResult(String result) {
		if (result == null) {
			this.activity.responseState = RERROR;
			activity.handleResponse("", "");

		} else {
			if (result.trim().equals("ERROR")) {
				this.activity.responseState = RERROR;
				activity.handleResponse("", "");
			} else {
				// the JSON data
				try {
					JSONObject res = new JSONObject(result);
					if (res.getString("state").equals("0")) {
						String message=res.getString("message");
						String data = res.getString("data");
						this.activity.responseState = RSUCCESS;
						activity.handleResponse(message,data);

					} else {
						String message=res.getString("message");
						String data = res.getString("data");
						this.activity.responseState = RFAILD;
						activity.handleResponse(message,data);

					}
				} catch (JSONException e) {
					// Malformed JSON or a missing key skips both responseState and handleResponse,
					// and only this toast appears.
					Toast.makeText(this.activity, "解析错误", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

			}
		}
		// This runs after every branch, so dismissDialog is called even after a parse error.
		DialogUtils.dismissDialog(activity.loadingDialog);
		super.onPostExecute(result);
	}

	// 在后台运行
	@Override
	protected Object doInBackground(Object... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	// 进入结果处理阶段
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	// 开始的准备工作
	@Override
	protected void onPreExecute() {
		// 显示等待
		DialogUtils.showWaitDialog(this.activity.loadingDialog);
		super.onPreExecute();
	}
}
