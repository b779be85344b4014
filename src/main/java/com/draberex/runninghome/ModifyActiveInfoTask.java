/*
 * Sends a GET request to the URL passed as the first execute argument and hands the reply to
 * ModifyAtiveInfo. It does this by setting the activity's resultCode and calling its
 * handleResult(message, data). The activity's own progressDialog is shown through DialogUtils
 * before the request and dismissed afterwards. Null or ERROR gives 1002 with empty strings, state
 * "0" gives 1001, and any other state gives 1003 with the server's message and data.
 */
package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求修改个人信息的接口
 */
class ModifyActiveInfoTask extends AsyncTask<Object, Object, Object> {

	final ModifyAtiveInfo activity; // 修改个人信息的类
	private String requestUrl;// 要请求的url

	ModifyActiveInfoTask(ModifyAtiveInfo activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		return doRequest(arg0);
	}

	/**
	 * 根据传进来的参数，请求URL接口，获取返回结果
	 */
	protected String doRequest(Object... arg0) {
		String result = "";
		// arg0[0] must be a String URL; later arguments are ignored.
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
	protected void onPostExecute(Object res) {
		super.onPostExecute(res);
		handleResult((String) res);
	}

	/**
	 * 处理body里的数据
	 */
	protected void handleResult(String res) {
		String message = "";
		String data = "";
		if (res == null) {// 服务得到响应为空
			activity.resultCode = 1002;
			activity.handleResult(message, data);
		} else if (res.toString().trim().equals("ERROR")) {// 服务器繁忙
			activity.resultCode = 1002;
			activity.handleResult(message, data);
		} else {
			try {
				// A body that is not a JSON object, or that lacks state, message or data, lands in
				// the catch. There a toast replaces the handleResult callback.
				JSONObject jsonobj = new JSONObject(res);
				String State = jsonobj.getString("state");
				if (State.equals("0")) {// 返回结果正常
					message = jsonobj.getString("message");
					data = jsonobj.getString("data");
					activity.resultCode = 1001;// 服务正确响应
					activity.handleResult(message, data);
				} else {
					// 返回的数据有错
					message = jsonobj.getString("message");
					data = jsonobj.getString("data");
					activity.resultCode = 1003;
					activity.handleResult(message, data);
				}
			} catch (JSONException e) {
				Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
		// Dismissal is skipped once the activity is finishing; otherwise the dialog is closed
		// after every branch, including a parse failure.
		if (!activity.isFinishing()) {
			DialogUtils.dismissDialog(activity.progressDialog);
		}

	}

	@Override
	protected void onPreExecute() {
		DialogUtils.showWaitDialog(activity.progressDialog);
		super.onPreExecute();
	}

}
