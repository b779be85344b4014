/*
 * Changes the phone number bound to the account in two requests. The code button checks the number
 * and asks for a verification code through ChangePhoneResultTask; handleCodeResult starts the
 * countdown on success. The submit button sends the session's tel and the new number through
 * ChangePhoneSubmitTask. On success, handleRegisterResult saves the new number into the session
 * and logs out behind a progress dialog. Both handlers branch on the shared resultCode field,
 * whose initial 1000 matches none of their cases.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.MyEditText;

/**
 * 更改手机号，更改成功后退出登录
 */
public class ChangePhoneActivity extends Activity implements OnClickListener {
	public static ChangePhoneActivity instance = null;
	Context context;
	UserSession session;

	//控件
	private MyEditText phoneEdit;
	Button getCodeButton;
	private Button submitButton;
	
	   
    //请求验证码和提交的异步类需要用到
    private ChangePhoneResultTask sendCodeTask;
    private ChangePhoneSubmitTask submitTask;
    private String requestUrl; 
    private VerifyCodeCountDownTimer countDownTimer;
    
    //请求结果码
  	int resultCode = 1000;
  	//进度条用来提交所有参数，待返回值后将它消去
  	Dialog progressDialog;
	
	/**
	 * 初始化显示内容
	 */
	private void initViews() {
		// 60000 ms in 1000 ms ticks, so sixty ticks; it is started only after a code request
		// succeeds.
		countDownTimer = new VerifyCodeCountDownTimer(ChangePhoneActivity.this, 60000L, 1000L);
		
		phoneEdit = (MyEditText) findViewById(R.id.change_phone_view);
		getCodeButton = (Button) findViewById(R.id.change_phone_code_btn);
		
		submitButton = (Button) findViewById(R.id.change_phone_submit_btn);
		
		//添加监听器
		getCodeButton.setOnClickListener(this);
		
		submitButton.setOnClickListener(this);
		findViewById(R.id.change_phone_back_btn).setOnClickListener(this);
	}
	
	/*
	 * 弹出软键盘
	 */
	private void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
	
	
	/**
	 * 处理请求验证码的结果
	 * 
	 * @param response
	 */
	final void handleCodeResult(String response) 
	{
		// 1002: 超时, 1003: 出错, 1001: 成功
		if (resultCode == 1002) 
		{
			DialogUtils.showMessageDialog(context, "服务器响应超时,获取验证码失败");
		} 
		else if (resultCode == 1003) 
		{
			// For an error the raw response text is shown as the message.
			DialogUtils.showMessageDialog(context, response);
		} 
		else if (resultCode == 1001) 
		{
			countDownTimer.start();
			Toast.makeText(context, "验证码已经发送至您的手机,请注意查收", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 根据返回的结果，完成手机号更改
	 * 
	 * @param msg
	 * @param response
	 */
	final void handleRegisterResult(String msg, String response) 
	{
		if (resultCode == 1002) 
		{
			DialogUtils.showMessageDialog(this, "服务器响应超时,注册失败");
		} else if (resultCode == 1003) 
		{
			if (StringUtils.isEmpty(msg)) 
			{
				DialogUtils.showMessageDialog(this, "服务器响应超时,注册失败");
			} else 
			{
				DialogUtils.showMessageDialog(this, msg);
			}
		} else if (resultCode == 1001) 
		{
			
			Toast.makeText(context, "绑定手机号更改成功！", Toast.LENGTH_LONG).show();
			//保存新手机号并退出登录
			session.setTel(phoneEdit.getText().toString());
			logout();
			
		}
		
		// Runs for every resultCode, including the initial 1000.
		DialogUtils.dismissDialog(progressDialog);
		
	}
	
	void logout() {
		// Outside touches cannot dismiss this dialog; it is passed to ChangePhoneLogoutCallback
		// with this activity.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在退出登录..");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		RunApplication.getInstance().logout(new ChangePhoneLogoutCallback(this, pd));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回本界面，请求获取验证码，提交事件
		case R.id.change_phone_back_btn:
			this.finish();
			break;
		// Three checks in turn: null or empty text, text that trims to empty, then
		// DialogUtils.isValidPhone on the untrimmed text. Each failure refocuses the field, raises
		// the keyboard, shows the same toast and returns without a request; the request itself
		// uses the trimmed number.
		case R.id.change_phone_code_btn:
			
			//检验合法性
			if (StringUtils.isEmpty(phoneEdit.getText())) {
				phoneEdit.requestFocus();
				showKeyboard(phoneEdit);
				Toast.makeText(context, getString(R.string.phone_review), Toast.LENGTH_LONG).show();
				return;
			}
			if (phoneEdit.getText().toString().trim().equals("") ) 
			{
				phoneEdit.requestFocus();
				showKeyboard(phoneEdit);
				Toast.makeText(context, getString(R.string.phone_review), Toast.LENGTH_LONG).show();
				return;
			}
			
			if(!DialogUtils.isValidPhone(phoneEdit.getText().toString()))
			{
				phoneEdit.requestFocus();
				showKeyboard(phoneEdit);
				Toast.makeText(context, getString(R.string.phone_review), Toast.LENGTH_LONG).show();
				return;
			}
			
			if (ServerApi.isNetworkAvailable(ChangePhoneActivity.this)) 
			{
				//参数已经验证过，可以提交任务了
				sendCodeTask = new ChangePhoneResultTask(this);
				requestUrl = ServerApi.buildVerifyCodeRequestUrl(phoneEdit.getText().toString().trim());
				sendCodeTask.execute(requestUrl);
				System.out.println(requestUrl);
			} 
			else {
				DialogUtils.showMessageDialog(context, "您的网络没连接好，请检查后重试！");
			}
			break;
		//更改手机号
		case R.id.change_phone_submit_btn:
			//通过异步任务开始数据提交
			if (ServerApi.isNetworkAvailable(ChangePhoneActivity.this)) {
				submitTask = new ChangePhoneSubmitTask(this);
				
				// The old number comes from the session's tel entry and the new one is the trimmed
				// field text.
				requestUrl = ServerApi
						.buildUpdateTelUrl(session.getUserInfo().get("tel").toString(),
								phoneEdit.getText().toString()
										.trim());
				submitTask.execute(requestUrl);
				System.out.println(requestUrl);
			} else {
				DialogUtils.showMessageDialog(context, "您的网络没连接好，请检查后重试！");
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, so it runs first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phone);
		
		instance = this;
		context = this;
		session = new UserSession(context);
		
		progressDialog = new Dialog(context, R.style.loading_dialog_style);
		
		initViews();
	}
}
