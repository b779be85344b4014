/*
 * Sends a GET request for PKActivity and reports the result through its handleResponse with tag 1.
 * onPreExecute shows loadingDialog, and doInBackground fetches the text. onPostExecute runs the
 * parse below, which sets requestType before the callback and then dismisses the dialog.
 * PkStatusTask follows the same flow with tag 2.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PkActionTask extends AsyncTask {
	final PKActivity activity;
	private String url;

	PkActionTask(PKActivity ctx) {
		activity = ctx;
	}

	/**
	 * args[0] must be the URL String; any other type throws ClassCastException.
	 */
	protected String sendRequest(Object... args) {
		url = (String) args[0];
		return ServerApi.httpGetText(url, null);
	}

	protected void handleResponse(String responseText) {

		// A null or "ERROR" body gives 1002 with empty strings, a "state" of "0" gives 1001, and
		// any other state gives 1003. All three pass 1 so PKActivity can tell this task's result
		// apart.
		if (responseText == null
				|| responseText.toString().trim().equals("ERROR")) {
			activity.requestType = 1002;
			activity.handleResponse(1, "", "");
		} else {
			try {
				JSONObject updateJson = new JSONObject(responseText);
				String state = updateJson.getString("state");
				if (state.equals("0")) {
					String message = updateJson.getString("message");
					String data = updateJson.getString("data");
					activity.requestType = 1001;
					activity.handleResponse(1, message, data);

				} else {
					String message = updateJson.getString("message");
					String data = updateJson.getString("data");
					activity.requestType = 1003;
					activity.handleResponse(1, message, data);
				}

			} catch (JSONException e) {
				// Malformed JSON or a missing key skips the callback and leaves requestType
				// unchanged.
				Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		// Reached after every branch, including a caught parse error.
		DialogUtils.dismissDialog(activity.loadingDialog);
		super.onPostExecute(responseText);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendRequest(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String) result);
	}

	@Override
	protected void onPreExecute() {
		DialogUtils.showWaitDialog(activity.loadingDialog);

		super.onPreExecute();
	}

}
