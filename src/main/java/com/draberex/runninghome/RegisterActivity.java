/*
 * Runs the first registration step: request an SMS code for a phone number, then check the typed
 * code with the server. Both buttons start a RegisterTask on a URL built by ServerApi.
 * showSendCodeResult then acts on whatever sendStatus holds, starting a 60-second countdown after
 * a send or opening RegisterActivity2 with the phone text as username after a successful check.
 * Both requests are skipped, with a message dialog, when no network is available.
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

public class RegisterActivity extends Activity implements View.OnClickListener {

	private RelativeLayout	backLayout;
	private TextView titleText;
	private MyEditText phoneEdit, codeEdit;
	private Button nextButton;
	private Context context = this;
	private RegisterTask sendCodeTask;
	/**
	 * Created in initViews and started only from showSendCodeResult.
	 */
	private RegisterCountDownTimer countDownTimer;
	Button getCodeButton;
	/**
	 * 1001 means the code was sent, 1004 the code was checked, 1002 a timeout, and 1003 a server
	 * message. The initial 1000 matches no branch in showSendCodeResult, so nothing is shown.
	 */
	int sendStatus = 1000;
	Dialog dialog;
	/**
	 * Holds the send-code request URL built from the trimmed phone number.
	 */
	private String encryptedPhone;
	/**
	 * Set when the code check starts; read when sendStatus is 1004 to hand the phone text to the
	 * next step.
	 */
	private String username;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);

		dialog = new Dialog(this, R.style.dialog);

		initViews();
	}

	private void initViews() {
		//验证码倒计时器
		countDownTimer = new RegisterCountDownTimer(this, 60 * 1000, 1000);
		nextButton = (Button) findViewById(R.id.button_register);
		nextButton.setOnClickListener(this);
		getCodeButton = (Button) findViewById(R.id.button_get_code);
		getCodeButton.setOnClickListener(this);

		phoneEdit = (MyEditText) findViewById(R.id.edit_phone);
		codeEdit = (MyEditText) findViewById(R.id.edit_code);
		
		backLayout = (RelativeLayout) findViewById(R.id.layout_title_back);
		backLayout.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getString(R.string.register));

	}

	private void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks for the keyboard even though the user has not touched the field.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Only status 1003 shows the given message; the other handled statuses use fixed text, start
	 * the timer or move to the next screen.
	 */
	void showSendCodeResult(String message) {
		if (sendStatus == 1002) {
			DialogUtils.showMessageDialog(context, "服务器响应超时,获取验证码失败");
		} else if (sendStatus == 1003) {
			DialogUtils.showMessageDialog(context, message);
		} else if (sendStatus == 1001) {
			// The countdown starts only once a send has succeeded, not when the button is pressed.
			countDownTimer.start();
			Toast.makeText(context, "验证码已经发送至您的手机,请注意查收", Toast.LENGTH_LONG).show();
		} else if (sendStatus == 1004) {
			// This activity finishes, so Back does not return to it.
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity2.class);
			intent.putExtra("username", username);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_title_back:
			finish();
			break;
		case R.id.button_register:
			// The code typed is checked with the server first; the next step opens on its answer.
			if (StringUtils.isBlank(codeEdit.getText().toString())) {
				codeEdit.requestFocus();
				showKeyboard(codeEdit);
				Toast.makeText(context, getString(R.string.input_verify_msg), Toast.LENGTH_LONG).show();
			} else if (ServerApi.isNetworkAvailable(this)) {
				// The untrimmed phone text is passed on as "username".
				username = phoneEdit.getText().toString();
				// Both the phone and the code are trimmed before going into the verify URL.
				new RegisterTask(this).execute(ServerApi.buildVerifyCodeUrl(username.trim(), codeEdit.getText().toString().trim()));
			} else {
				DialogUtils.showMessageDialog(context, "您的网络没连接好，请检查后重试！");
			}
			break;
			
		case R.id.button_get_code:
			// Three checks run in turn (empty text, whitespace only, then
			// DialogUtils.isValidPhone); each failure focuses the field and shows the same
			// warning.
			if (StringUtils.isEmpty(phoneEdit.getText())) {
				phoneEdit.requestFocus();
				showKeyboard(phoneEdit);
				Toast.makeText(context, getString(R.string.warn_phone), Toast.LENGTH_LONG).show();
			} else if (phoneEdit.getText().toString().trim().equals("")) {
				phoneEdit.requestFocus();
				showKeyboard(phoneEdit);
				Toast.makeText(context, getString(R.string.warn_phone), Toast.LENGTH_LONG).show();
			} else if (!DialogUtils.isValidPhone(phoneEdit.getText().toString())) {
				phoneEdit.requestFocus();
				showKeyboard(phoneEdit);
				Toast.makeText(context, getString(R.string.warn_phone), Toast.LENGTH_LONG).show();
			} else {
				if (ServerApi.isNetworkAvailable(this)) {
					sendCodeTask = new RegisterTask(this);
					// The URL is built from the trimmed number and executed on the task kept in
					// sendCodeTask.
					encryptedPhone = ServerApi.buildVerifyCodeRequestUrl(phoneEdit.getText().toString().trim());
					sendCodeTask.execute(encryptedPhone);
					System.out.println(encryptedPhone);
				} else {
					DialogUtils.showMessageDialog(context, "您的网络没连接好，请检查后重试！");
				}

			}
			break;
		default:
			break;
		}

	}

}
