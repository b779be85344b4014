/*
 * AsyncTask that posts a form request to the URL given as the first execute argument and reports
 * the outcome to InviteAdapter. The background step returns the raw response string. The
 * main-thread step turns it into adapter.resultCode and calls showResult with the message, data,
 * dialog, status view and invitation, then dismisses the dialog.
 */
package com.draberex.runninghome.emadapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.draberex.runninghome.emdomain.InviteMessage;
import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class InviteRequestTask extends AsyncTask {
	
	final InviteAdapter adapter;
	private ProgressDialog dialog;
	private TextView statusView;
	private String url;
	private InviteMessage message;
	
	public InviteRequestTask(InviteAdapter adapter, ProgressDialog dialog,
			TextView statusView, InviteMessage message) {
		super();
		this.adapter = adapter;
		this.statusView = statusView;
		this.dialog = dialog;
		this.message = message;
	}

	protected String requestInBackground(Object... args) {
		url = (String) args[0];
		// No form fields are sent, so the whole request is carried by the URL.
		return ServerApi.httpPostForm(url, (Map) null);

	}

	protected void handleResponse(String response) {

		// A null response and a body that is exactly ERROR after trimming both give code 1002,
		// with empty message and data.
		if (response == null) {
			adapter.resultCode = 1002;
			adapter.showResult("", "", dialog, statusView, message);
		} else {

			if (response.trim().equals("ERROR")) {
				adapter.resultCode = 1002;
				adapter.showResult("", "", dialog, statusView, message);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A state of "0" gives 1001 and any other state gives 1003, and both pass the
					// server's message and data on.
					if (jsonObject.getString("state").equals("0")) {
						String messageStr = jsonObject.getString("message");
						String data = jsonObject.getString("data");
						adapter.resultCode = 1001;
						adapter.showResult(messageStr, data, dialog, statusView, message);

					} else {
						String messageStr = jsonObject.getString("message");
						String data = jsonObject.getString("data");
						adapter.resultCode = 1003;
						adapter.showResult(messageStr,data,dialog,statusView, message);
					
					}

				} catch (JSONException e) {
					// On a parse failure, including a missing state, message or data key, only a
					// toast is shown and showResult is not called.
					Toast.makeText(adapter.context, "解析错误", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

			}
		}
		dialog.dismiss();

		super.onPostExecute(response);

	}

	@Override
	protected Object doInBackground(Object... args) {
		return requestInBackground(args);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object response) {
		handleResponse((String) response);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
