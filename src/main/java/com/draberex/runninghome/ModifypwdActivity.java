/*
 * Screen for changing a user's password. onCreate wires the views, and onClick validates the two
 * password fields in a fixed order, stopping at the first failure. When every check passes and the
 * network is available, it starts a ModifyPwdTask with an update URL built from the username in
 * the intent and a form built from the trimmed new password. handleChangeResult maps resultCode to
 * an error dialog or to closing the screen. Tapping the title bar also closes the screen.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class ModifypwdActivity extends Activity implements View.OnClickListener {

	/**
	 * 输入新密码
	 */
	private MyEditText newPasswordInput;
	/**
	 * 确认密码
	 */
	private MyEditText confirmPasswordInput;

	/**
	 * 确认按钮
	 */
	private Button submitButton;

	/**
	 * Points to the most recently created screen, set in onCreate, so other classes can reach it
	 * statically.
	 */
	public static ModifypwdActivity instance = null;

	/**
	 * 标题栏
	 */
	private TextView titleText;

	/**
	 * 标题栏布局
	 */
	private RelativeLayout rootLayout;

	/**
	 * 请求地址
	 */
	private String changePasswordUrl;
	/**
	 * 请求修改密码接口
	 */
	private ModifyPwdTask changePasswordTask;

	/**
	 * 加载动画
	 */
	Dialog progressDialog;

	/***
	 * 返回码
	 */
	int resultCode = 1000;

	/**
	 * 用户名
	 */
	private String username;

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// The username comes from the "username" intent extra and is kept until submit, where it
		// builds the request URL.
		username = this.getIntent().getStringExtra("username");
		rootLayout = (RelativeLayout) findViewById(R.id.rl_title_bar);
		titleText = (TextView) findViewById(R.id.tv_center_title);
		newPasswordInput = (MyEditText) findViewById(R.id.et_new_password);
		confirmPasswordInput = (MyEditText) findViewById(R.id.et_confirm_password);
		submitButton = (Button) findViewById(R.id.bt_change_password);

		// The whole title bar acts as a back control: onClick finishes the activity for its id.
		rootLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		titleText.setText(getString(R.string.update_password));
	}

	/**
	 * 显示键盘
	 * 
	 * @param view
	 */
	private void showKeyboard(View view) {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks for the keyboard even though focus was moved by code rather than by a
		// tap.
		im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/***
	 * 处理修改密码返回值
	 * 
	 * @param response
	 *            :返回值
	 */
	final void handleChangeResult(String response, final String errorResponse) {
		// Codes map as follows: 1002 shows a timeout message; 1003 shows the response, or the
		// timeout text when the response is empty; 1001 closes the screen; the initial 1000 does
		// nothing.
		if (resultCode == 1002) {// 超时
			DialogUtils.showMessageDialog(ModifypwdActivity.this,
					"服务器响应超时,修改失败");
		} else if (resultCode == 1003) {// 异常
			if (StringUtils.isEmpty(response)) {
				DialogUtils.showMessageDialog(ModifypwdActivity.this,
						"服务器响应超时,修改失败");
			} else {
				DialogUtils.showMessageDialog(ModifypwdActivity.this, response);
			}
		} else if (resultCode == 1001) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_change_password:
			// The new-password checks run before the confirm-field checks, so only one message
			// appears per tap, with focus and keyboard on the field at fault.
			if (StringUtils.isEmpty(newPasswordInput.getText())) {
				newPasswordInput.requestFocus();
				showKeyboard(newPasswordInput);
				DialogUtils.showMessageDialog(ModifypwdActivity.this,
						getString(R.string.password_not_null));
			} else if (newPasswordInput.getText().equals("")) {
				newPasswordInput.requestFocus();
				showKeyboard(newPasswordInput);
				DialogUtils.showMessageDialog(ModifypwdActivity.this,
						getString(R.string.password_not_null));
			} else if (newPasswordInput.getText().toString().trim().length() < 6
					|| newPasswordInput.getText().toString().trim().length() > 20) {
				// Length is counted after trimming, so "  abc12  " counts as 5 and is rejected,
				// while 6 to 20 characters pass.
				newPasswordInput.requestFocus();
				showKeyboard(newPasswordInput);
				Toast.makeText(ModifypwdActivity.this,
						getString(R.string.eight_or_more), Toast.LENGTH_LONG)
						.show();
			} else if (StringUtils.isEmpty(confirmPasswordInput.getText())) {
				confirmPasswordInput.requestFocus();
				showKeyboard(confirmPasswordInput);
				DialogUtils.showMessageDialog(ModifypwdActivity.this,
						getString(R.string.password_not_null));
			} else if (confirmPasswordInput.getText().equals("")) {
				confirmPasswordInput.requestFocus();
				showKeyboard(confirmPasswordInput);
				DialogUtils.showMessageDialog(ModifypwdActivity.this,
						getString(R.string.password_not_null));
			} else if (!newPasswordInput
					.getText()
					.toString()
					.equals(confirmPasswordInput.getText().toString())) {// 密码不一致
				// The match compares untrimmed text, so "abcdef " against "abcdef" fails here even
				// though the trimmed value would be sent.
				confirmPasswordInput.requestFocus();
				showKeyboard(confirmPasswordInput);
				DialogUtils.showMessageDialog(ModifypwdActivity.this,
						getString(R.string.pwd_not_same));
			} else {
				if (ServerApi.isNetworkAvailable(ModifypwdActivity.this)) {
					// Each accepted submit creates a new task object and replaces the field's
					// reference.
					changePasswordTask = new ModifyPwdTask(
							ModifypwdActivity.this);
					changePasswordUrl = ServerApi.buildUpdatePwdUrl(username);
					// The task receives two arguments: the URL first, then the form built from the
					// trimmed password.
					changePasswordTask.execute(changePasswordUrl, ServerApi.buildPasswordForm(newPasswordInput.getText().toString().trim()));
				} else {
					DialogUtils.showMessageDialog(this, "您的网络没连接好，请检查后重试！");
				}
			}
			break;
		case R.id.rl_title_bar:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ermodify);
		instance = this;

		// The dialog is only constructed here with the progress style and is not shown in this
		// class.
		progressDialog = new Dialog(this, R.style.progress_dialog);
		initViews();
	}
}
