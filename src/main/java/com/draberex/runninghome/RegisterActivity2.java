/*
 * Registration screen that creates an account for a username passed in by the Intent, then logs
 * that account in. A click on the register button checks the password and starts an asynchronous
 * AMap reverse-geocode of the last tracked location. onRegeocodeSearched turns the result into an
 * address string and submits the registration. handleRegisterResult then starts the login request,
 * and handleLoginResult saves the returned profile and starts the chat login in login2. The shared
 * password input, location string and requestMode field link these steps.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.easemob.chat.EMChatManager;
import com.easemob.util.HanziToPinyin;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.MyEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册活动
 */
public class RegisterActivity2 extends Activity implements View.OnClickListener,OnGeocodeSearchListener{

	private RelativeLayout backLayout;
	private Button registerButton;
	/**
	 * Gates the register click: when false, no geocode request is made and a "locating" toast is
	 * shown instead.
	 */
	boolean locationReady = true;
	/**
	 * Result code read by both result handlers: 1001 is success, 1002 is a timeout, and 1003 shows
	 * the server message or falls back to the timeout text.
	 */
	int requestMode = 1000;
	private String address;
	private UserSession session = new UserSession(RegisterActivity2.this);
	/**
	 * "latitude,longitude" of the last tracked fix, sent with the login request; stays empty if no
	 * fix exists.
	 */
	private String location = "";
	boolean loginSucceeded = false;
	Dialog progressDialog;
	TextView progressText;
	private GeocodeSearch geocodeSearch;
	private RegisterInfoTask loginTask;
	private String loginUrl;
	private RegisterSubmitTask registerTask;
	private String registerUrl;
	private CheckBox agreeCheckBox;
	private TextView agreementText;
	
	private String username;
	private TextView usernameView;
	private MyEditText passwordInput;
	private TextView titleView;
	boolean loggingIn;
	
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
		
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
			// Only code 0 with a formatted address gives a non-empty address, e.g. "X" becomes
			// "X附近"; every other code leaves it empty, and registration still goes ahead below.
			if (resultCode == 0) {
				if (result != null && result.getRegeocodeAddress() != null
						&& result.getRegeocodeAddress().getFormatAddress() != null) {
					address = result.getRegeocodeAddress().getFormatAddress()
							+ "附近";
				} else {
					address = "";
				}
			}else if(resultCode == 27){
				address = "";
			}else if(resultCode == 32){
				address = "";
			}else{
				address = "";
			}
			// Registration is submitted from this callback rather than from onClick because the
			// address is only known once the reverse geocode returns.
			if (ServerApi.isNetworkAvailable(this)) {// 注册
				registerTask = new RegisterSubmitTask(this);
				registerUrl = ServerApi.buildCreateIdUrl(usernameView.getText()
						.toString().trim(), address);
				registerTask.execute(registerUrl, ServerApi.buildPasswordForm(passwordInput.getText().toString().trim()));
			}else{
				Toast.makeText(RegisterActivity2.this, getString(R.string.toast_no_network), Toast.LENGTH_LONG).show();
			}
	}
	 
	/**
	 * 逆地理编码查询
	 */
	public void requestAddress(LatLonPoint latlonPoint) {
		// Searches within 200 meters using AMap coordinates; the answer arrives asynchronously in
		// onRegeocodeSearched through the listener set in initViews.
		RegeocodeQuery query = new RegeocodeQuery(latlonPoint, 200,
				GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}
	
	/**
	 * Picks the nickname, or the username when the nickname is empty, and expects that name to be
	 * non-empty because charAt(0) is read.
	 */
	protected void setSortLetter(String toSetLetter,EMUser entity){//将要设置sortLetter的toSetLetter以及其实体类
		String name;
		if(!StringUtils.isEmpty(entity.getNick())){
			name = entity.getNick();
		}else{
			name = entity.getUsername();
		}
		// The "item_new_friends" entry gets an empty letter and skips the rules below.
		if(toSetLetter.equals("item_new_friends")){
			entity.setSortLetter("");
		}else{
			// A leading digit maps to "#", e.g. "9lives" gives "#".
			if(Character.isDigit(name.charAt(0))){
				entity.setSortLetter("#");
			}else{
				// Otherwise the first character is converted to pinyin and its first letter is
				// upper-cased.
				entity.setSortLetter(HanziToPinyin.getInstance().get(name.substring(0, 1))
						.get(0).target.substring(0, 1).toUpperCase());
				char firstChar = entity.getSortLetter().toLowerCase().charAt(0);
				// Anything that is not a Latin letter after conversion also falls back to "#".
				if (firstChar < 'a' || firstChar > 'z') {
					entity.setSortLetter("#");
				}
			}
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The listener must be set here, before any click, so that the reverse-geocode result
		// reaches onRegeocodeSearched.
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		usernameView = (TextView) findViewById(R.id.tv_username);
		usernameView.setText(username);
		passwordInput = (MyEditText) findViewById(R.id.input_password);
		passwordInput.requestFocus();
		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);

		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		backLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText(getString(R.string.title_activity_register));

		agreementText = (TextView) findViewById(R.id.tv_agreement);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
		// Starts checked, and locationReady starts true, so registration can begin without
		// touching the box.
		agreeCheckBox.setChecked(true);
		locationReady = true;
		agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(
				this));

		String legalText = getString(R.string.agreement);
		agreementText.setText("我已阅读并同意:");
		SpannableString s = new SpannableString(legalText);
		// The span covers the whole agreement string, so tapping any part of it triggers
		// AgreementSpan.
		s.setSpan(new AgreementSpan(RegisterActivity2.this), 0, legalText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The transparent highlight stops a colored flash on tap, and LinkMovementMethod is needed
		// for the span to receive clicks at all.
		agreementText.setHighlightColor(Color.TRANSPARENT);
		agreementText.append(s);
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());

		progressDialog = new Dialog(RegisterActivity2.this, R.style.progress_dialog);
		View progressView = View.inflate(RegisterActivity2.this,
				R.layout.progress_dialog, null);
		progressText = (TextView) progressView.findViewById(R.id.progressText);
		progressDialog.setContentView(progressView);
		// Only a back press can cancel the dialog, and that path goes through
		// RegisterCancelListener.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new RegisterCancelListener(this));
	}

	/**
	 * 设置软键盘自动弹出
	 */
	private void showKeyboard(View contentView) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard even though the focus change did not come from a touch.
		imm.showSoftInput(contentView, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 响应登录请求
	 */
	final void handleLoginResult(String message, final String result) {
		if (this.requestMode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时,登录失败");
		} else if (this.requestMode == 1003) {
			if (StringUtils.isEmpty(message))
				DialogUtils.showMessageDialog(this, "服务器响应超时,登录失败");
			else
				DialogUtils.showMessageDialog(this, message);
		} else if (this.requestMode == 1001) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				// Fields missing from the response fall back to 0 or to an empty string through
				// optInt and optString.
				DialogUtils.lastTimestamp = jsonObj.optInt("loginTimes");
				// Falls back to the user number when the nickname is empty.
				String nickname = StringUtils.isEmpty(jsonObj.optString("nickname")) ? jsonObj.optString("userNumber") : jsonObj.optString("nickname");
				String headPicture = jsonObj.optString("headPicture", "");
				// headPicture may be the literal string "null", empty, or a nested JSON object
				// whose picAddr is used.
				String headPicAddr = headPicture.equals("null") || StringUtils.isEmpty(headPicture) ? "" : new JSONObject(headPicture).optString("picAddr");
				if (this.session.saveLoginInfo("success",
						jsonObj.optString("uid"), nickname,
						jsonObj.optString("userNumber"),
						jsonObj.optString("tel"), this.passwordInput.getText()
								.toString().trim(), headPicAddr,
						jsonObj.optString("sign"), jsonObj.optString("age"),
						jsonObj.optString("lvl"), jsonObj.optString("mileage"),
						jsonObj.optString("points"),
						jsonObj.optString("gender"),
						jsonObj.optString("weight"),
						jsonObj.optString("height"),
						jsonObj.optInt("province"), jsonObj.optInt("city"),
						jsonObj.optInt("county"),jsonObj.optString("detailAddr"))) {
					// The chat login starts only when saving the session reports success.
					this.login2(jsonObj.optString("userNumber"));
					
				}
			} catch (JSONException e) {
				Toast.makeText(this, "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

	/**
	 * 响应注册请求
	 */
	final void handleRegisterResult(String message, final String result) {
		if (this.requestMode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时,注册失败");
		} else if (this.requestMode == 1003) {
			if (StringUtils.isEmpty(message))
				DialogUtils.showMessageDialog(this, "服务器响应超时,注册失败");
			else
				DialogUtils.showMessageDialog(this, message);
		} else if (this.requestMode == 1001) {
			// Reads the location again because a fix may have arrived after onCreate built the
			// first string.
			if (LocationTracker.getInstance().getLastLocation() != null) {
				location = LocationTracker.getInstance().getLastLocation()
						.getLatitude()
						+ ","
						+ LocationTracker.getInstance().getLastLocation()
								.getLongitude();
			}
			loginTask = new RegisterInfoTask(this);
			loginUrl = ServerApi.buildLoginUrl(usernameView.getText()
					.toString().trim(), "", location);
			 // Login reuses the trimmed password just used for registration, so both requests
			 // carry the same credentials.
			 loginTask.execute(loginUrl, ServerApi.buildPasswordForm(passwordInput.getText().toString().trim()));
		}
	}
	
	public boolean login2(final String username) {
		// Sets the application-wide sessionKey before the chat login begins.
		RunApplication.sessionKey = "我的昵称";
		loginSucceeded = false;
		// Both credential strings are md5-encrypted with "running": the first from the user
		// number, the second from the trimmed password.
		final String oldPassword = EncryptUtils.encrypt(username, "running",
				"md5");
		final String newPassword = EncryptUtils.encrypt(passwordInput.getText().toString().trim(),
				"running", "md5");
		// If either encryption yields an empty string, returns immediately without showing the
		// dialog or calling the chat server.
		if (StringUtils.isEmpty(oldPassword)||StringUtils.isEmpty(newPassword)) {
			return loginSucceeded;
		}
		loggingIn = true;
		progressText.setText("正在登录...");
		progressDialog.show();
		final long start = System.currentTimeMillis();
		// The outcome is delivered asynchronously to RegisterLoginCallback, which receives both
		// encrypted strings; the value returned below is the field as it stands at this moment.
		EMChatManager.getInstance().login(oldPassword, newPassword, 
				new RegisterLoginCallback(this, oldPassword, newPassword));
		return loginSucceeded;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:// 注册
			// The first check catches an empty field, and the second catches input made only of
			// whitespace.
			if(StringUtils.isEmpty(passwordInput.getText())){
				passwordInput.requestFocus();
				this.showKeyboard(passwordInput);
				Toast.makeText(this, getString(R.string.toast_user_password_not_checked), Toast.LENGTH_LONG).show();
				return;
			}else if(passwordInput.getText().toString().trim().equals("")){
				passwordInput.requestFocus();
				this.showKeyboard(passwordInput);
				Toast.makeText(this, getString(R.string.toast_user_password_not_checked), Toast.LENGTH_LONG).show();
				return;
			}
			// Length is measured after trimming, so "  abc12  " counts as 5 and is rejected; 6 to
			// 20 characters pass.
			if(passwordInput.getText().toString().trim().length() < 6 || passwordInput.getText().toString().trim().length() > 20){
				passwordInput.requestFocus();
				this.showKeyboard(passwordInput);
				Toast.makeText(this, getString(R.string.toast_user_password_check), Toast.LENGTH_LONG).show();
				return;
			}
			if (locationReady) {
				// Without a tracked fix, no registration request is sent and the user only sees a
				// "locating" toast.
				Location gps= LocationTracker.getInstance().getLastLocation();
				if (gps != null) {
					LatLonPoint latlonPoint = new LatLonPoint(gps.getLatitude(),gps.getLongitude());
					requestAddress(latlonPoint);
				} else {
					Toast.makeText(RegisterActivity2.this, getString(R.string.toast_is_locationing),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(RegisterActivity2.this, getString(R.string.toast_is_locationing),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.rl_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_two);
		// Starting the tracker here gives it time to produce a fix before the user clicks
		// register.
		LocationTracker.getInstance().start();
		if (LocationTracker.getInstance().getLastLocation() != null) {
			location = LocationTracker.getInstance().getLastLocation()
					.getLatitude()
					+ ","
					+ LocationTracker.getInstance().getLastLocation()
							.getLongitude();
		}
		initViews();
	}
	

}
