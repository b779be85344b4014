/*
 * Fetches the points data for the points screen in the background and hands the parsed reply back
 * to it. onPreExecute shows the screen's wait dialog. doInBackground posts a form to the URL given
 * as the first execute argument. onPostExecute passes the raw reply to handleResult, which sets
 * the screen's state code before calling its handleResponse and then closes the dialog.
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
 * 我的积分数据加载异步请求
 *
 */
class IntegrationLoadTask extends AsyncTask{
	private String requestUrl;
	final MyIntegration integration;
	IntegrationLoadTask(MyIntegration integration) {
		this.integration = integration;
	}
	protected String request(Object... params) {
		requestUrl = (String) params[0];
		return ServerApi.httpPostForm(requestUrl, (Map) null);
	}
	/**
	 * A null reply or "ERROR" gives state 1002 and empty strings. JSON with state "0" gives 1001,
	 * and any other state gives 1003; both pass on the message and data. Example:
	 * {"state":"2","message":"m","data":"d"} leads to 1003 and handleResponse("m","d").
	 */
	protected void handleResult(String response) {
		if(response==null)
		{
			integration.state=1002;
			integration.handleResponse("","");
		}
		else{
			// Trimmed first, so a reply of " ERROR\n" is treated the same as "ERROR".
			if(response.trim().equals("ERROR")){
				integration.state=1002;
				integration.handleResponse("","");	
			}else{
				try {
					JSONObject jsonObject = new JSONObject(response);
					String reCode = jsonObject.getString("state");
					if (reCode.equals("0")) {
						String msgInfo=jsonObject.getString("message");
						String data=jsonObject.getString("data");
						integration.state=1001;
						integration.handleResponse(msgInfo,data);
					} else {
						String msgInfo=jsonObject.getString("message");
						String data=jsonObject.getString("data");
						integration.state=1003;
						integration.handleResponse(msgInfo,data);
					}
				} catch (JSONException e) {
					// Bad JSON or a missing key only shows this toast. The state stays as it was
					// and handleResponse is not called, but the dialog is still closed below.
					Toast.makeText(integration,"解析错误", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
		super.onPostExecute(response);
		DialogUtils.dismissDialog(integration.progressDialog);
	}
	@Override
	protected Object doInBackground(Object... params) {
		return request(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		DialogUtils.showWaitDialog(integration.progressDialog);
		super.onPreExecute();
	}

}
