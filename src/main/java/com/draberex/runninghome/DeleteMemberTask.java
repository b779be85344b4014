/*
 * Deletes a member through a background GET and passes the outcome to the activity's
 * handleQuitResponse, after showing the loading dialog with a deleting message. statusCode is set
 * before each call: 1002 with empty strings for a null or ERROR reply, 1001 when state is "0", and
 * 1003 for any other state.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteMemberTask extends AsyncTask {
	private String url;
	final NotMyActiveInfoActivity activity;

	DeleteMemberTask(NotMyActiveInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * params[0] must be a String URL; any further params are ignored.
	 */
	protected String requestInBackground(Object[] params) {
		url = (String) params[0];
		return ServerApi.httpGetText(url, (Map) null);
	}

	protected void handleResult(String text) {
		// A null reply and an ERROR reply take the same path, both with empty message and data.
		if (text == null) {
			activity.statusCode = 1002;
			activity.handleQuitResponse("", "");
		} else if (text.toString().trim().equals("ERROR")) {
			activity.statusCode = 1002;
			activity.handleQuitResponse("", "");
		} else {
			try {
				// A reply without state, message or data only gets the toast, and statusCode keeps
				// its earlier value.
				JSONObject jo = new JSONObject(text);
				if (jo.getString("state").equals("0")) {
					String message = jo.getString("message");
					String data = jo.getString("data");
					activity.statusCode = 1001;
					activity.handleQuitResponse(message, data);
				} else {
					String message = jo.getString("message");
					String data = jo.getString("data");
					activity.statusCode = 1003;
					activity.handleQuitResponse(message, data);
				}
			} catch (JSONException e) {
				Toast.makeText(activity, "解析错误",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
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
		activity.loadingText.setText("正在删除成员...");
		activity.loadingDialog.show();
		super.onPreExecute();
	}
}
