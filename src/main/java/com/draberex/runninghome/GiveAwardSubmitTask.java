/*
 * Submits an award by posting a URL in the background. The outcome is reported to
 * GiveAwardActivity through responseCode and onGiveResult(message, data). The activity's dialog is
 * shown in onPreExecute and dismissed at the end of handleResult. The codes are 1002 for a null
 * reply or "ERROR" (with empty strings), 1001 for state "0" and 1003 otherwise.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class GiveAwardSubmitTask  extends AsyncTask{
	final GiveAwardActivity activity;
	private String requestUrl;

	GiveAwardSubmitTask(GiveAwardActivity activity) {
		this.activity = activity;
	}

	protected String fetchInBackground(Object[] params) {
		// params[0] is cast to String as the request URL. The form map is null.
		this.requestUrl = ((String) params[0]);
		String result = ServerApi.httpPostForm(this.requestUrl, (Map) null);
		return result;
	}

	protected void handleResult(String result) {
		if (result == null) {
			this.activity.responseCode = 1002;
			this.activity.onGiveResult("", "");
		}else{
			String str = result.trim();
			// The reply is trimmed only for this comparison, so " ERROR\n" also counts as an
			// error.
			if (str.equals("ERROR")) {
				this.activity.responseCode = 1002;
				this.activity.onGiveResult("", "");
			} else {
				try {
					JSONObject jsonObj = new JSONObject(result);
						String state = jsonObj.getString("state");
						// Either state needs both "message" and "data". If one is absent, the
						// exception path skips onGiveResult.
						if (state.equals("0")) {
							String message = jsonObj.getString("message");
							String data = jsonObj.getString("data");
							activity.responseCode = 1001;
							activity.onGiveResult(message, data);
						}
						else{
							String message = jsonObj.getString("message");
							String data = jsonObj.getString("data");
							activity.responseCode = 1003;
							activity.onGiveResult(message, data);
						}
				} catch (JSONException e) {
					// A parse failure only shows this toast. responseCode is not updated and the
					// activity is not called back.
					Toast.makeText(this.activity.activity, "解析错误", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
		// Dismissed after every branch, including parse failures.
		DialogUtils.dismissDialog(activity.dialog);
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
		DialogUtils.showWaitDialog(activity.dialog);
		super.onPreExecute();
	}

}
