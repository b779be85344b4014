/*
 * Fetches the activity's info with a background GET and hands the result to handleInfoResponse on
 * the UI thread, after showing the loading dialog with a wait message. statusCode is set before
 * each call: 1002 with empty strings for a null or ERROR reply, 1001 when state is "0", and 1003
 * for any other state.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoadInfoTask extends AsyncTask {
	private String url;
	final NotMyActiveInfoActivity activity;

	LoadInfoTask(NotMyActiveInfoActivity activity) {
		this.activity = activity;
	}

	protected String requestInBackground(Object[] params) {
		// params[0] must be a String URL; anything else throws ClassCastException on the worker
		// thread.
		url = (String) params[0];
		return ServerApi.httpGetText(url, (Map) null);
	}

	protected void handleResult(String text) {
		if (text == null) {
			activity.statusCode = 1002;
			activity.handleInfoResponse("", "");
		} else if (text.toString().trim().equals("ERROR")) {
			activity.statusCode = 1002;
			activity.handleInfoResponse("", "");
		} else {
			try {
				JSONObject jo = new JSONObject(text);
				// getString throws when a key is missing, so an incomplete reply reaches the toast
				// instead of handleInfoResponse.
				if (jo.getString("state").equals("0")) {
					String message = jo.getString("message");
					String data = jo.getString("data");
					activity.statusCode = 1001;
					activity.handleInfoResponse(message, data);
				} else {
					String message = jo.getString("message");
					String data = jo.getString("data");
					activity.statusCode = 1003;
					activity.handleInfoResponse(message, data);
				}
			} catch (JSONException e) {
				Toast.makeText(activity, "解析错误",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		// Calls the base AsyncTask onPostExecute, which does nothing by default.
		super.onPostExecute(text);
	}

	protected Object doInBackground(Object[] params) {
		return this.requestInBackground(params);
	}

	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPostExecute(Object result) {
		this.handleResult((String) result);
	}

	protected void onPreExecute() {
		activity.loadingText.setText("请稍后...");
		activity.loadingDialog.show();
		super.onPreExecute();
	}
}
