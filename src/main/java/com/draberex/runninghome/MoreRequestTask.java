/*
 * Sends a GET request to the URL in the first execute argument for the shield action. It reports
 * to MoreActivity through resultCode and handleShieldResult. Null or ERROR gives 1002 with empty
 * message and data. State "0" gives 1001, and other states give 1003, both with the server's
 * message and data. Unlike the delete and remark tasks, it shows and dismisses the activity's
 * shared progressDialog through DialogUtils rather than creating its own dialog.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//屏蔽功能的请求
class MoreRequestTask extends AsyncTask<Object, Object, Object> {

	final MoreActivity activity;

	MoreRequestTask(MoreActivity activity) {
		super();
		this.activity = activity;
	}

	private String requestUrl;

	@Override
	protected Object doInBackground(Object... arg0) {
		return doRequest(arg0);
	}

	protected String doRequest(Object... arg0) {
		String result = "";
		// arg0[0] must be a String URL; the stored field is written on the background thread.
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
			activity.handleShieldResult(message, data);
		} else if (res.toString().trim().equals("ERROR")) {// 服务器繁忙
			activity.resultCode = 1002;
			activity.handleShieldResult(message, data);
		} else {
			try {
				// Missing keys or a non-object body throw JSONException. The catch then toasts via
				// activity.context and handleShieldResult is not called.
				JSONObject jsonobj = new JSONObject(res);
				String State = jsonobj.getString("state");
				if (State.equals("0")) {// 返回结果正常
					message = jsonobj.getString("message");
					data = jsonobj.getString("data");
					activity.resultCode = 1001;// 服务正确响应
					activity.handleShieldResult(message, data);
				} else {
					// 返回的数据有错
					message = jsonobj.getString("message");
					data = jsonobj.getString("data");
					activity.resultCode = 1003;
					activity.handleShieldResult(message, data);
				}
			} catch (JSONException e) {
				Toast.makeText(activity.context, "解析错误", Toast.LENGTH_LONG)
						.show();
				e.printStackTrace();
			}
		}

		// Outside the try, so the shared dialog closes after every branch.
		DialogUtils.dismissDialog(activity.progressDialog);
	}

	@Override
	protected void onPreExecute() {
		DialogUtils.showWaitDialog(activity.progressDialog);
		super.onPreExecute();
	}

}
