/*
 * Sends a GET request to the URL in the first execute argument to verify a password-change code.
 * It reports to ModifyPsdActivity through resultCode and handleVerifyResult. The wait dialog is
 * the activity's progressDialog, shown and dismissed through DialogUtils around the request. The
 * reply is mapped as follows: ERROR gives 1002, state "0" gives 1001, and any other state gives
 * 1003. The callback gets an empty string in the first two cases and the server's message in the
 * third.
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
 * 校验修改密码的验证码的接口
 */
class ModifyPsdCheckTask extends AsyncTask<Object, Object, Object> {

	final ModifyPsdActivity activity; // 修改密码的类
	private String requestUrl;// 要请求的url

	ModifyPsdCheckTask(ModifyPsdActivity activity) {
		super();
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
	protected void onPostExecute(Object res) {
		super.onPostExecute(res);
		handleResult((String) res);
	}

	/**
	 * 处理body里的数据
	 */
	protected void handleResult(String res) {
		if (res == null) {// 服务得到响应为空
			activity.resultCode = 1002;
		} else if (res.toString().trim().equals("ERROR")) {// 服务器繁忙
			activity.resultCode = 1002;
			activity.handleVerifyResult("");
		} else {
			try {
				JSONObject jsonobj = new JSONObject(res);
				String State = jsonobj.getString("state");
				if (State.equals("0")) {// 返回结果正常
					activity.resultCode = 1001;// 服务正确响应
					activity.handleVerifyResult("");
				} else {
					// 返回的数据有错
					String message = jsonobj.getString("message");
					activity.resultCode = 1003;
					activity.handleVerifyResult(message);
				}
			} catch (JSONException e) {
				Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		// Reached after every branch, including a JSONException, so the activity's dialog closes
		// however the reply was handled.
		DialogUtils.dismissDialog(activity.progressDialog);

	}

	@Override
	protected void onPreExecute() {
		DialogUtils.showWaitDialog(activity.progressDialog);
		super.onPreExecute();
	}

}
