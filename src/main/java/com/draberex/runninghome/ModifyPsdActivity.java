/*
 * Confirms the logged-in user's phone with an SMS code before a password change. The phone comes
 * from the session's "tel" entry and is shown masked. Tapping send builds the code-request URL and
 * runs a ModifyPsdTask; on success handleSendCodeResult starts a 60-second countdown. Tapping
 * confirm checks the phone and the typed code, then runs a ModifyPsdCheckTask. On success
 * handleVerifyResult opens ModifypwdActivity with the phone as "username". Both handlers read the
 * shared resultCode field to pick the outcome.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.MyEditText;

public class ModifyPsdActivity extends Activity implements View.OnClickListener {

	/**
	 * 请求地址
	 */
	private String sendCodeUrl;
	/**
	 * 获取验证码接口
	 */
	private ModifyPsdTask sendCodeTask;

	/**
	 * 验证验证码地址
	 */
	private String verifyCodeUrl;
	/**
	 * 验证验证码接口
	 */
	private ModifyPsdCheckTask verifyCodeTask;

	/**
	 * Static reference to the most recently created screen, set in onCreate.
	 */
	public static ModifyPsdActivity instance = null;

	/**
	 * 获取验证码
	 */
	Button sendCodeButton;
	/**
	 * 电话txt
	 */
	private TextView phoneText;
	/**
	 * 输入验证码
	 */
	private MyEditText phoneInput;
	/**
	 * 电话号码
	 */
	private String phone;

	/**
	 * 获取验证码倒计时
	 */
	private ModifyPsdCountDownTimer countDownTimer;
	private Activity context = this;

	/***
	 * 返回码
	 */
	int resultCode = 1000;
	/**
	 * 加载动画
	 */
	Dialog progressDialog;

	/**
	 * Built while the activity is being constructed, with this activity as its context, before
	 * onCreate runs.
	 */
	private UserSession userPrefs=new UserSession(this);

	/**
	 * 初始化界面
	 */
	private void initViews() {
		phoneText = (TextView) findViewById(R.id.tv_username);
		phoneInput = (MyEditText) findViewById(R.id.et_vercode);
		sendCodeButton = (Button) findViewById(R.id.send_vericode);
		// Precondition: the session holds a "tel" value of at least 11 characters, otherwise the
		// substring calls below throw.
		phone=(userPrefs.getUserInfo().get("tel")).toString();
		// Keeps the first three and last four digits, so "13812345678" is shown as "138****5678".
		phoneText.setText(phone.substring(0, 3) + "****"
				+ phone.substring(7, 11));
	}

	/**
	 * 显示键盘
	 * 
	 * @param view
	 */
	private void showKeyboard(View view) {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the soft keyboard even when the user did not ask for it.
		im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/***
	 * 获取验证码返回
	 * 
	 * @param response
	 */
	void handleSendCodeResult(final String response) {
		// Only 1001 counts as success. The initial 1000 or any other code shows nothing and does
		// not start the countdown.
		if (resultCode == 1002) {// 超时
			DialogUtils.showMessageDialog(this, "服务器响应超时,获取验证码失败");
		} else if (resultCode == 1003) {// 异常
			DialogUtils.showMessageDialog(this, response);
		} else if (resultCode == 1001) {
			// The countdown starts only once the server reports that the code was sent.
			countDownTimer.start();
			Toast.makeText(this, "验证码已经发送至您的手机,请注意查收", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		findViewById(R.id.send_vericode).setOnClickListener(this);
		findViewById(R.id.bt_verify_code).setOnClickListener(this);
		findViewById(R.id.bt_clear);
		findViewById(R.id.ll_title_back).setOnClickListener(this);
	}

	/**
	 * 验证验证码返回
	 * 
	 * @param response
	 */
	final void handleVerifyResult(final String response) {
		if (resultCode == 1002) {// 超时
			DialogUtils.showMessageDialog(this, "服务器响应超时,验证失败");
		} else if (resultCode == 1003) {// 异常
			// An empty error text falls back to a timeout toast instead of an empty dialog.
			if (StringUtils.isEmpty(response)) {
				Toast.makeText(this, "服务器响应超时,验证失败", Toast.LENGTH_LONG).show();
			} else {
				DialogUtils.showMessageDialog(this, response);
			}
		} else if (resultCode == 1001) {
			Intent intent = new Intent();
			intent.setClass(this, ModifypwdActivity.class);
			// ModifypwdActivity reads this "username" extra as the account whose password it
			// changes.
			intent.putExtra("username", phone);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_vericode:// 获取验证码
			// All three phone checks show the same message; the third rejects numbers that
			// DialogUtils.isValidPhone refuses.
			if (StringUtils.isEmpty(phone)) {// 电话为空
				phoneText.requestFocus();
				showKeyboard(phoneText);
				Toast.makeText(this, getString(R.string.phoneNumber_not_null),
						Toast.LENGTH_LONG).show();
			} else if (phone.equals("")) {// 电话为空
				phoneText.requestFocus();
				showKeyboard(phoneText);
				Toast.makeText(this, getString(R.string.phoneNumber_not_null),
						Toast.LENGTH_LONG).show();
			} else if (!DialogUtils.isValidPhone(phone)) {// 电话错误
				phoneText.requestFocus();
				showKeyboard(phoneText);
				Toast.makeText(this, getString(R.string.phoneNumber_not_null),
						Toast.LENGTH_LONG).show();
			} else {
				if (ServerApi.isNetworkAvailable(this)) {// 网络畅通
					sendCodeTask = new ModifyPsdTask(
							ModifyPsdActivity.this);
					sendCodeUrl = ServerApi.buildVerifyCodeRequestUrl(phone);
					sendCodeTask.execute(sendCodeUrl);

				} else {
					DialogUtils.showMessageDialog(this, "您的网络没连接好，请检查后重试！");
				}

			}

			break;

		case R.id.bt_verify_code:// 确定
			if (StringUtils.isEmpty(phone)) {// 电话为空
				phoneText.requestFocus();
				showKeyboard(phoneText);
				Toast.makeText(this, getString(R.string.phoneNumber_not_null),
						Toast.LENGTH_LONG).show();
			} else if (phone.equals("")) {// 电话为空
				phoneText.requestFocus();
				showKeyboard(phoneText);
				Toast.makeText(this, getString(R.string.phoneNumber_not_null),
						Toast.LENGTH_LONG).show();
			} else if (!DialogUtils.isValidPhone(phone)) {// 电话错误
				phoneText.requestFocus();
				showKeyboard(phoneText);
				Toast.makeText(this, getString(R.string.phoneNumber_not_null),
						Toast.LENGTH_LONG).show();
			} else if (StringUtils.isEmpty(phoneInput.getText())) {// 验证码为空
				phoneInput.requestFocus();
				showKeyboard(phoneInput);
				Toast.makeText(this, getString(R.string.vercode_alert_null),
						Toast.LENGTH_LONG).show();
			} else if (phoneInput.getText().toString().trim().equals("")) {// 验证码为空
				// Reached when the code field holds only whitespace, such as "   ", which passes
				// the empty check above.
				phoneInput.requestFocus();
				showKeyboard(phoneInput);
				Toast.makeText(this, getString(R.string.vercode_alert_null),
						Toast.LENGTH_LONG).show();
			} else {
				if (ServerApi.isNetworkAvailable(this)) {
					verifyCodeTask = new ModifyPsdCheckTask(
							ModifyPsdActivity.this);
					// The code is trimmed before it is sent together with the phone.
					verifyCodeUrl = ServerApi.buildVerifyCodeUrl(phone,
							phoneInput.getText().toString().trim());
					verifyCodeTask.execute(verifyCodeUrl);
				} else {// 网络未连接
					DialogUtils.showMessageDialog(this, "您的网络没连接好，请检查后重试！");
				}
			}
			break;
		case R.id.ll_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_modifypwd);

		instance = this;
		progressDialog = new Dialog(context, R.style.progress_dialog);
		// 60000 ms in total with 1000 ms ticks, which gives 60 one-second steps.
		countDownTimer = new ModifyPsdCountDownTimer(this, 60000L, 1000L);
		// initViews must run before any click can arrive, because the handlers read phone and
		// phoneText, which it sets.
		initViews();
		bindListeners();
	}

}
