/*
 * Sends the complaint URL as a form POST with no fields on a background thread. Back on the UI
 * thread, it turns the reply into a result code on the activity and passes along the reply's
 * message and data. The activity's wait dialog is shown before the request and dismissed after the
 * reply is handled.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ComplainSubmitTask extends AsyncTask {
	private String url;
	final ComplainActivity activity;

	ComplainSubmitTask(ComplainActivity activity) {
		super();
		this.activity = activity;
	}

	protected String requestInBackground(Object... objects) {
		url = (String) objects[0];
		return ServerApi.httpPostForm(url, (Map) null);
	}

	/**
	 * The result codes are 1002 for no reply or a body of ERROR (passed with empty strings), 1001
	 * when the JSON state is "0", and 1003 for any other state. For example,
	 * {"state":"2","message":"m","data":"d"} sets 1003 and passes m and d.
	 */
	protected void handleResult(String result) {
		if (result == null) {
			activity.resultState = 1002;
			activity.onSubmitResult("", "");
		} else {
			if (result.trim().equals("ERROR")) {
				activity.resultState = 1002;
				activity.onSubmitResult("", "");
			} else {
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					if (obj.getString("state").equals("0")) {
						String message = obj.getString("message");
						String data = obj.getString("data");
						activity.resultState = 1001;
						activity.onSubmitResult(message, data);
					} else {
						String message = obj.getString("message");
						String data = obj.getString("data");
						activity.resultState = 1003;
						activity.onSubmitResult(message, data);
					}
				} catch (JSONException e) {
					Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
		// 请求完成后关闭加载定义
		DialogUtils.dismissDialog(activity.dialog);
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * The first argument must be the URL string; anything else throws ClassCastException here.
	 */
	@Override
	protected Object doInBackground(Object... arg0) {
		return requestInBackground(arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		// 请求开始开启加载定义
		DialogUtils.showWaitDialog(activity.dialog);
		super.onPreExecute();
	}
}
