/*
 * Sends the create-activity URL as a form POST with no fields on a background thread. On the UI
 * thread, it sets responseState from the reply and passes the reply's message and data to
 * handleCreateResponse. introDialog serves as a wait dialog: it is shown before the request and
 * dismissed once the reply is handled.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CreateActiveTask extends AsyncTask {
	private String url;
	final CreateActiveActivityNew activity;

	CreateActiveTask(CreateActiveActivityNew activity) {
		super();
		this.activity = activity;
	}

	protected String requestInBackground(Object... objects) {
		url = (String) objects[0];
		return ServerApi.httpPostForm(url, (Map) null);
	}

	/**
	 * A null or ERROR reply gives 1002 with empty strings, a JSON state of "0" gives 1001, and any
	 * other state gives 1003. For example, {"state":"0","message":"ok","data":"42"} sets 1001 and
	 * passes ok and 42.
	 */
	protected void handleResult(String result) {
		if (result == null) {
			activity.responseState = 1002;
			activity.handleCreateResponse("", "");
		} else {
			if (result.trim().equals("ERROR")) {
				activity.responseState = 1002;
				activity.handleCreateResponse("", "");
			} else {
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					if (obj.getString("state").equals("0")) {
						String message = obj.getString("message");
						String data = obj.getString("data");
						activity.responseState = 1001;
						activity.handleCreateResponse(message, data);
					} else {
						String message = obj.getString("message");
						String data = obj.getString("data");
						activity.responseState = 1003;
						activity.handleCreateResponse(message, data);
					}
				} catch (JSONException e) {
					Toast.makeText(activity.activityRef, "解析错误", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
		// 请求完成后关闭加载定义
		DialogUtils.dismissDialog(activity.introDialog);
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * The first argument must be the URL string, or the cast throws ClassCastException.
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
		DialogUtils.showWaitDialog(activity.introDialog);
		super.onPreExecute();
	}
}
