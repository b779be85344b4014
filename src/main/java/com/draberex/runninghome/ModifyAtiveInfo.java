/*
 * Lets the user edit one field of an activity, chosen by the int extra "type" (1 name, 2 distance,
 * 3 other) and prefilled from the "content" extra. onCreate reads the extras and the user id, fits
 * the input box to the field, and puts the cursor after the text. On confirm, onClick checks the
 * text, URL-encodes it, builds an update URL from the activity id "aid" and the user id, runs a
 * ModifyActiveInfoTask, then returns the text to the caller and closes. handleResult uses the
 * shared resultCode field to choose between a dialog, a toast or closing the screen.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ModifyAtiveInfo extends Activity implements View.OnClickListener {

	/**
	 * 请求url
	 */
	private String requestUrl;
	private String userId;
	private UserSession userPrefs;

	private EditText activityNameInput;// 活动名称
	private Button confirmButton;// 确定按钮
	private LinearLayout backLayout;
	private String activityId;
	/**
	 * Stays -1 when no "type" extra is given; -1 matches no case in onClick, so no request is
	 * sent.
	 */
	private int inputType = -1;
	
	private String originalContent;
	
	/**
	 * 确定请求
	 */
	private ModifyActiveInfoTask requestTask;

	/**
	 * Static reference to the most recently created screen, set in onCreate.
	 */
	public static ModifyAtiveInfo instance = null;

	/***
	 * 名称
	 */
	private final int typeName = 1;
	/***
	 * 距离
	 */
	private final int typeDistance = 2;
	/***
	 * 其他
	 */
	private final int typeOther = 3;

	/**
	 * URL编码参数，空值或"null"返回空串
	 */
	private String encodeParam(String param) {
		// Stays empty unless param has text and is not the literal "null". For example, "a b"
		// becomes "a+b", and an encoding failure also returns the empty string.
		String result = "";
		if (!StringUtils.isEmpty(param) && !param.equals("null")) {
			try {
				result = URLEncoder.encode(param, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/***
	 * 返回码
	 */
	int resultCode = 1000;
	Dialog progressDialog;

	/***
	 * 处理返回值
	 * 
	 * @param response
	 *            :返回的信息
	 */
	final void handleResult(String response, final String errorResponse) {
		// Only the resultCode field picks the outcome, not the arguments. Any value other than
		// 1001, 1002 or 1003, including the initial 1000, shows nothing.
		if (resultCode == 1002) {// 超时
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (resultCode == 1003) {// 异常
			// An empty error text falls back to the timeout message rather than showing an empty
			// dialog.
			if (StringUtils.isEmpty(response)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, response);
			}
		} else if (resultCode == 1001) {
			Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_button_time_confirm:// 确认
			String name;
			// A null or empty field gives "", otherwise the trimmed text, so name is never null
			// below.
			if (StringUtils.isEmpty(activityNameInput.getText())) {
				name = "";
			} else {
				name = activityNameInput.getText().toString().trim();
			}
			if (ServerApi.isNetworkAvailable(this)) {
				switch (inputType) {
				// 名称
				case typeName: {
					if (StringUtils.isEmpty(name)) {
						Toast.makeText(this, "活动名不能为空！", Toast.LENGTH_LONG)
								.show();
						break;
					}
					requestUrl = ServerApi.buildUpdateActivityInfoUrl(
							activityId, userId, encodeParam(name), inputType);
					requestTask = new ModifyActiveInfoTask(ModifyAtiveInfo.this);
					requestTask.execute(requestUrl);
				}
					break;
				// 距离
				case typeDistance: {
					if (StringUtils.isEmpty(name)) {
						Toast.makeText(this, "距离不能为空！", Toast.LENGTH_LONG)
								.show();
						break;
					}
					requestUrl = ServerApi.buildUpdateActivityInfoUrl(
							activityId, userId, encodeParam(name), inputType);
					requestTask = new ModifyActiveInfoTask(ModifyAtiveInfo.this);
					requestTask.execute(requestUrl);
					System.out.println(requestUrl);
				}
					break;
				
				// Unlike the name and distance cases, an empty value is still sent for this type.
				case typeOther: {
					requestUrl = ServerApi.buildUpdateActivityInfoUrl(
							activityId, userId, encodeParam(name), inputType);
					requestTask = new ModifyActiveInfoTask(ModifyAtiveInfo.this);
					requestTask.execute(requestUrl);
					System.out.println(requestUrl);
				}
					break;
				default:
					break;
				}
			} else {// 网络未连接
				DialogUtils.showMessageDialog(this, "您的网络没连接好，请检查后重试！");
			}

			// Runs after every confirm branch, so the caller always gets the entered text as
			// "content" with RESULT_OK, and this screen closes.
			Intent i = new Intent(ModifyAtiveInfo.this, MyActiveInfoActivity.class);
			i.putExtra("content", name);
			setResult(Activity.RESULT_OK,i);
			finish();
			break;
					
		case R.id.ll_title_back1:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_name);
		userPrefs = new UserSession(this);
		userId = (userPrefs.getUserInfo().get("id")).toString();

		instance = this;

		progressDialog = new Dialog(this, R.style.progress_dialog);
		activityId = getIntent().getStringExtra("aid");
		inputType = getIntent().getIntExtra("type",-1);
		originalContent = getIntent().getStringExtra("content");
		
		activityNameInput = (EditText) findViewById(R.id.et_activity_name);
		// Distance is edited without its unit: "5.2km" splits to "5.2". This needs a non-null
		// "content" extra.
		if (inputType == typeDistance){
			activityNameInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			originalContent = originalContent.split("km")[0];
		}
		activityNameInput.setText(originalContent);
		Editable etext = activityNameInput.getText();
		// Puts the cursor after the prefilled text so the user can append or delete from the end.
		Selection.setSelection(etext, etext.length());
		
		confirmButton = (Button) findViewById(R.id.bt_button_time_confirm);
		confirmButton.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.ll_title_back1);
		backLayout.setOnClickListener(this);
	}
}
