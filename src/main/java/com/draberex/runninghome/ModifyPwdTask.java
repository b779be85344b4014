/*
 * Posts a form to the URL given as the first execute argument, using the field map given as the
 * second. It reports the reply to ModifypwdActivity through resultCode and handleChangeResult. The
 * activity's progressDialog is shown before the request and dismissed after handling, both through
 * DialogUtils. ERROR maps to 1002 with empty strings, state "0" to 1001, and any other state to
 * 1003, with the server's message and data passed in both JSON cases.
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
 * 请求修改密码的接口
 */
class ModifyPwdTask extends AsyncTask<Object, Object, Object> {

	final ModifypwdActivity activity; // 修改密码的类
	private String requestUrl;// 要请求的url

	ModifyPwdTask(ModifypwdActivity activity) {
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
		requestUrl = (String) arg0[0];
		// execute needs at least two arguments: a single URL makes arg0[1] throw
		// ArrayIndexOutOfBoundsException. The cast is unchecked, so only a value that is not a Map
		// fails here.
		Map<String, String> map = (Map<String, String>) arg0[1];
		result = ServerApi.httpPostForm(requestUrl, map);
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
		} else if (res.toString().trim().equals("ERROR")) {// 服务器繁忙
			activity.resultCode = 1002;
			activity.handleChangeResult(message, data);
		} else {
			try {
				JSONObject jsonobj = new JSONObject(res);
				// state is compared as a string, so a reply whose state is numeric 0 still matches
				// "0", because getString converts numbers to text.
				String State = jsonobj.getString("state");
				if (State.equals("0")) {// 返回结果正常
					message = jsonobj.getString("message");
					data = jsonobj.getString("data");
					activity.resultCode = 1001;// 服务正确响应
					activity.handleChangeResult(message, data);
				} else {
					// 返回的数据有错
					message = jsonobj.getString("message");
					data = jsonobj.getString("data");
					activity.resultCode = 1003;
					activity.handleChangeResult(message, data);
				}
			} catch (JSONException e) {
				Toast.makeText(activity, "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}

		// Reached after every branch, including a parse failure, so the wait dialog is closed
		// whatever the reply was.
		DialogUtils.dismissDialog(activity.progressDialog);

	}

	@Override
	protected void onPreExecute() {
		DialogUtils.showWaitDialog(activity.progressDialog);
		super.onPreExecute();
	}

}
