/*
 * Two-step password reset. The send-code button validates the phone number and runs
 * ForgetPwdCheckTask with a request URL; onSendCodeResult then starts the resend countdown on
 * success. The submit button validates both fields and runs ForgetPwdSubmitTask with the phone and
 * code; onVerifyResult then opens ModifypwdActivity with the username on success. Both handlers
 * branch on the shared resultState, so it must hold the latest request's outcome before either one
 * runs. Tapping the root layout closes the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.MyEditText;

/**
 * <p>忘记密码Activity
 * 
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener {
	/**
	 * 返回区域
	 */
	private RelativeLayout rootLayout;

	/**
	 * 手机号EditText
	 */
	private MyEditText phoneEdit;

	/**
	 * 验证码EditText
	 */
	private MyEditText codeEdit;

	/**
	 * 验证码提交按钮
	 */
	private Button submitButton;

	/**
	 * 获取验证码的按钮
	 */
	Button sendCodeButton;

	/**
	 * Dialog初始化
	 */
	Dialog progressDialog;

	/**
	 * 获取验证码的异步任务
	 */
	private ForgetPwdCheckTask sendCodeTask;

	/**
	 * 校验验证码的异步任务
	 */
	private ForgetPwdSubmitTask resetTask;

	/**
	 * 标题
	 */
	private TextView titleText;

	/**
	 * 编码后的手机号码
	 */
	private String encodedPhone;

	/**
	 * 手机号和验证码
	 */
	private String encodedCredentials;

	/**
	 * 用户输入的手机号码
	 */
	private String username;

	/**
	 * 倒计时器
	 */
	private VerifyCodeTimer countDownTimer;

	/**
	 * 提交结果
	 */
	int resultState = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_forgetpwd);
		// Countdown for resending the code, built with 60000 and 1000; it is started only after a
		// successful send-code result.
		countDownTimer = new VerifyCodeTimer(this, 60000, 1000);
		progressDialog = new Dialog(this, R.style.dialog);
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.forget_rootlayout);
		titleText = (TextView) findViewById(R.id.verifycode_title);
		phoneEdit = (MyEditText) findViewById(R.id.phoneEdit);
		codeEdit = (MyEditText) findViewById(R.id.codeEdit);
		
		submitButton = (Button) findViewById(R.id.submitButton);
		sendCodeButton = (Button) findViewById(R.id.sendCodeButton);
		rootLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
	}

	/**
	 * 弹起键盘
	 * 
	 * @param view
	 */
	private void showKeyboard(View view) {
		// The callers request focus first, so the forced keyboard types into the field that failed
		// validation.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 获得验证码的结果出来的处理页面
	 * 
	 * @param returnMessage
	 */
	void onSendCodeResult(String returnMessage) {
		// The raw return message is toasted on every result, before the branches below.
		Toast.makeText(this, "returnMessage" + returnMessage, Toast.LENGTH_LONG)
				.show();
		// 1002 shows a fixed timeout text, 1003 shows the server message even when empty, and 1001
		// starts the countdown and confirms the send. Other values, including the initial 1000,
		// add nothing more.
		if (resultState == 1002) {
			DialogUtils.showMessageDialog(this, "\u670d\u52a1\u5668\u54cd\u5e94\u8d85\u65f6,\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25");
		} else if (resultState == 1003) {
			DialogUtils.showMessageDialog(this, returnMessage);
		} else if (resultState == 1001) {
			countDownTimer.start();
			Toast.makeText(this, "\u9a8c\u8bc1\u7801\u5df2\u7ecf\u53d1\u9001\u81f3\u60a8\u7684\u624b\u673a,\u8bf7\u6ce8\u610f\u67e5\u6536", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 验证本地输入的验证码的处理页面
	 * 
	 * @param returnMsg
	 */
	final void onVerifyResult(String returnMsg) {
		if (resultState == 1002) {
			DialogUtils.showMessageDialog(this, "\u670d\u52a1\u5668\u54cd\u5e94\u8d85\u65f6,\u9a8c\u8bc1\u5931\u8d25");
		} else if (resultState == 1003) {
			// Unlike onSendCodeResult, an empty server message here falls back to a fixed toast.
			if (StringUtils.isEmpty(returnMsg)) {
				Toast.makeText(this, "\u670d\u52a1\u5668\u54cd\u5e94\u8d85\u65f6,\u9a8c\u8bc1\u5931\u8d25",
						Toast.LENGTH_LONG).show();
			} else {
				DialogUtils.showMessageDialog(this, returnMsg);
			}
		} else if (resultState == 1001) {
			Intent intent = new Intent();
			intent.setClass(this, ModifypwdActivity.class);
			// The username is the phone number recorded when the button was pressed, passed on to
			// the next step.
			intent.putExtra("username", username);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sendCodeButton:
			// The phone check runs in three steps: empty, whitespace only, then
			// DialogUtils.isValidPhone. Each failure refocuses the field and shows the same
			// prompt. Network availability is checked last, so invalid input never produces the
			// network message.
			if (StringUtils.isEmpty(phoneEdit.getText())) {
				phoneEdit.requestFocus();
				showKeyboard(phoneEdit);
				Toast.makeText(this, getString(R.string.input_phone_msg),
						Toast.LENGTH_LONG).show();
			} else if (phoneEdit.getText().toString().trim().equals("")) {
				phoneEdit.requestFocus();
				showKeyboard(phoneEdit);
				Toast.makeText(this, getString(R.string.input_phone_msg),
						Toast.LENGTH_LONG).show();
			} else if (!DialogUtils.isValidPhone(phoneEdit.getText().toString())) {
				phoneEdit.requestFocus();
				showKeyboard(phoneEdit);
				Toast.makeText(this, getString(R.string.input_phone_msg),
						Toast.LENGTH_LONG).show();
			} else if (!ServerApi.isNetworkAvailable(this)) {
				DialogUtils.showMessageDialog(this,
						"\u60a8\u7684\u7f51\u7edc\u6ca1\u8fde\u63a5\u597d\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
			} else {
				// Stored untrimmed, while the request URL below uses the trimmed number.
				username = phoneEdit.getText().toString();
				sendCodeTask = new ForgetPwdCheckTask(this);
				encodedPhone = ServerApi
						.buildVerifyCodeRequestUrl(phoneEdit.getText()
								.toString().trim());
				// The built URL string is the task's only argument.
				sendCodeTask.execute(encodedPhone);
				System.out.println(encodedPhone);
			}
			break;

		case R.id.submitButton:
			if (StringUtils.isEmpty(phoneEdit.getText())) {
				phoneEdit.requestFocus();
				showKeyboard(phoneEdit);
				Toast.makeText(this, getString(R.string.input_phone_msg),
						Toast.LENGTH_LONG).show();
			} else if (phoneEdit.getText().toString().trim().equals("")) {
				phoneEdit.requestFocus();
				showKeyboard(phoneEdit);
				Toast.makeText(this, getString(R.string.input_phone_msg),
						Toast.LENGTH_LONG).show();
			} else if (!DialogUtils.isValidPhone(phoneEdit.getText().toString())) {
				phoneEdit.requestFocus();
				showKeyboard(phoneEdit);
				Toast.makeText(this, getString(R.string.input_phone_msg),
						Toast.LENGTH_LONG).show();
			} else if (StringUtils.isEmpty(codeEdit.getText())) {
				codeEdit.requestFocus();
				showKeyboard(codeEdit);
				Toast.makeText(this, getString(R.string.input_verify_msg),
						Toast.LENGTH_LONG).show();
			} else if (codeEdit.getText().toString().trim().equals("")) {
				codeEdit.requestFocus();
				showKeyboard(codeEdit);
				Toast.makeText(this, getString(R.string.input_verify_msg),
						Toast.LENGTH_LONG).show();
			} else if (!ServerApi.isNetworkAvailable(this)) {
				DialogUtils.showMessageDialog(this,
						"\u60a8\u7684\u7f51\u7edc\u6ca1\u8fde\u63a5\u597d\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5\uff01");
			} else {
				// Unlike the send-code branch, username is assigned after the task has been
				// started.
				resetTask = new ForgetPwdSubmitTask(this);
				encodedCredentials = ServerApi.buildVerifyCodeUrl(phoneEdit
						.getText().toString().trim(), codeEdit.getText()
						.toString().trim());
				resetTask.execute(encodedCredentials);
				username = phoneEdit.getText().toString();
			}
			break;
		// Tapping anywhere on the root layout outside the controls closes the screen.
		case R.id.forget_rootlayout:
			finish();
			break;
		}

	}
}
