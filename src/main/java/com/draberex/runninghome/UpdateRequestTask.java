/*
 * Sends a GET request to the URL given as the first execute argument to update a contact's remark.
 * It reports to MoreActivity through resultCode and handleRemarkResult. Null or ERROR gives 1002
 * with empty message and data. State "0" gives 1001, and other states give 1003, each with the
 * server's message and data. A ProgressDialog of its own is created with the task, shown before
 * the request with touches outside ignored, and dismissed after handling.
 */
package com.draberex.runninghome;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 修改对通讯录中联系人备注的请求
class UpdateRequestTask extends AsyncTask<Object, Object, Object> {

	final MoreActivity activity;
	final ProgressDialog progressDialog;
	private String requestUrl;

	UpdateRequestTask(MoreActivity activity) {
		this.activity = activity;
		this.progressDialog = new ProgressDialog(activity);
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return doRequest(arg0);
	}

	protected String doRequest(Object... arg0) {
		String result = "";
		// Only arg0[0] is read and it must be a String URL.
		requestUrl = (String) arg0[0];
		Map<String, String> map = null;
		result = ServerApi.httpGetText(requestUrl, map);
		return result;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object body) {
		super.onPostExecute(body);
		handleResult((String) body);
	}

	protected void handleResult(String res) {
		String message = "";
		String data = "";
		if (res == null) {// 服务得到响应为空
			activity.resultCode = 1002;
			activity.handleRemarkResult(message, data);
		} else if (res.toString().trim().equals("ERROR")) {// 服务器繁忙
			activity.resultCode = 1002;
			activity.handleRemarkResult(message, data);
		} else {
			try {
				// A body that is not a JSON object, or lacks state, message or data, throws here.
				// Then only the toast runs and handleRemarkResult is skipped.
				JSONObject jsonobj = new JSONObject(res);
				String State = jsonobj.getString("state");
				if (State.equals("0")) {// 返回结果正常
					message = jsonobj.getString("message");
					data = jsonobj.getString("data");
					activity.resultCode = 1001;// 服务正确响应
					activity.handleRemarkResult(message, data);
				} else {
					// 返回的数据有错
					message = jsonobj.getString("message");
					data = jsonobj.getString("data");
					activity.resultCode = 1003;
					activity.handleRemarkResult(message, data);
				}
			} catch (JSONException e) {
				Toast.makeText(activity.context, "解析错误", Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
			}
		}

		// This task's own dialog is closed after each branch, including a parse failure, since it
		// sits outside the try.
		progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		progressDialog.setMessage("正在修改...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		super.onPreExecute();
	}

}
