/*
 * Shows the user's point totals. onCreate binds three text views and calls loadIntegration, which,
 * when online, runs IntegrationLoadTask on a points URL for the session user. handleResponse then
 * toasts an error or writes the amount, canGive and overdue fields into the views.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegration extends Activity {
	Dialog progressDialog;
	private TextView amountView,canGiveView,overdueView;
	/**
	 * handleResponse branches on this value; the starting value 1000 matches no branch.
	 */
	int state = 1000;
	private UserSession userSession;

	private void loadIntegration() {
		if(ServerApi.isNetworkAvailable(this)){
			userSession = new UserSession(this);
			String uid = userSession.getUserInfo().get("id").toString();
			IntegrationLoadTask integrationLoadTask = new IntegrationLoadTask(this);
			String url = ServerApi.buildUserPointsUrl(uid);
			integrationLoadTask.execute(url);
		}else{
			DialogUtils.showMessageDialog(
					this,
					"您的网络没连接好，请检查后重试！");
		}
	}
	
	/**
	 * 1002 toasts a timeout; 1003 toasts the status, or the timeout text when status is empty;
	 * 1001 parses a JSON object.
	 */
	final void handleResponse(String status,String response) {
		if (state == 1002) {
	
			Toast.makeText(this, "服务器响应超时", Toast.LENGTH_LONG).show();
		} else if (state == 1003) {
			if(StringUtils.isEmpty(status)){
		
			Toast.makeText(this, "服务器响应超时", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(this, status, Toast.LENGTH_LONG).show();
			}
		} else if (state == 1001) {
			try {
				JSONObject jsob = new JSONObject(response);
				// optString yields "" for a missing key, and the isEmpty checks then keep the
				// view's existing text rather than blanking it.
				String amount = jsob.optString("amount");
				String canGive = jsob.optString("canGive");
				String overdue = jsob.optString("overdue");
				if(!StringUtils.isEmpty(amount)){
					amountView.setText(amount);
				}
				if(!StringUtils.isEmpty(canGive)){
					canGiveView.setText(canGive);
				}
				if(!StringUtils.isEmpty(overdue)){
					overdueView.setText(overdue);
				}
			} catch (JSONException e) {
				Toast.makeText(this, "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		} 
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before setContentView, as Android requires window features to be requested first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integration);
		// Views are bound before loadIntegration starts the request, since handleResponse writes
		// to them.
		amountView = (TextView) findViewById(R.id.tv_amount);
		canGiveView = (TextView) findViewById(R.id.tv_can_give);
		overdueView = (TextView) findViewById(R.id.tv_overdue);
		progressDialog = new Dialog(this, R.style.progress_dialog);
	
		loadIntegration();
		findViewById(R.id.iv_back).setOnClickListener(
				new IntegrationCloseListener(this));
	}

	
}
