/*
 * Settings screen that loads the user's stored preferences from UserSession into checkboxes and
 * text, then writes each change back as the user taps. Most toggles are saved at once, and the
 * chat notification toggles are also pushed into the chat SDK options and ChatHelper's model. The
 * visibility toggle instead sends a request to the server, and handleResult either saves the new
 * value or sets the checkbox back. Other rows open further screens, pick a cache time from a wheel
 * dialog, or log out. onCreate prepares the time options and views once, and onResume calls
 * initViews again.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.chat.ChatHelper;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.SpeechUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.wheelView.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private TextView titleView;

	private RelativeLayout backLayout;
	/**
	 * Session used for reading and writing settings; userStore below is a second UserSession on
	 * the same context, used for user info.
	 */
	UserSession settings;

	TextView cacheTimeView;

	private CheckBox speakerCheck;
	private CheckBox syncCheck;
	private CheckBox notifyCheck;
	private CheckBox messageCheck;
	private CheckBox noticeSoundCheck;
	private CheckBox noticeVibrateCheck;

	/**
	 * Chat SDK option object fetched in initViews; the speaker, notification, sound and vibration
	 * toggles write into it alongside the stored settings.
	 */
	private EMChatOptions chatOptions;
	WheelPicker timePicker;
	Dialog dialog;

	private Button logoutButton;
	
	private RelativeLayout cacheTimeLayout;
	
	private RelativeLayout vibrateSettingLayout;
	private RelativeLayout soundSettingLayout;

	private SettingTask queryTask;
	
	private TextView telView;
	private String telNumber;
	

	private String requestUrl;
	/**
	 * Outcome code read by handleResult, which acts on 1001, 1002 and 1003; the starting value
	 * 1000 matches none of them, so a call before any request changes nothing.
	 */
	int requestType = 1000;
	public static SettingActivity instance = null;
	private UserSession userStore;
	
	/**
	 * Visibility state the user last chose; it is set before the request goes out and flipped back
	 * when the request cannot be made or fails.
	 */
	private Boolean syncEnabled = false;
	
	BitmapUtils bitmapUtils;

	/**
	 * Parallel lists filled by initTimeOptions: values are what gets stored as the cache time, and
	 * labels are what the picker shows at the same index.
	 */
	List<String> timeValues = new ArrayList<String>();
	List<String> timeLabels = new ArrayList<String>();
	private void initTimeOptions() {
		// Each pass computes i*5+5 before the string concatenation, so i=0,1,2 give "5", "10" and
		// "15", with matching labels that carry a seconds suffix; it runs only from onCreate, so
		// each list holds three entries.
		for (int i = 0; i < 3; i++) {
			timeValues.add(i * 5 + 5 + "");
			timeLabels.add(i * 5 + 5 + "秒");
		}
	}

	/**
	 * code is 1 when the box was just checked and 0 when unchecked, and it goes into the update
	 * URL as text.
	 */
	private void querySync(int code) {
		// With no network the request is skipped and a message is shown; syncEnabled, already set
		// to the new state by onCheckedChanged, is flipped back and the checkbox is set to the
		// state it had before the tap.
		if (!ServerApi.isNetworkAvailable(this)) {
			DialogUtils.showMessageDialog(this, "请检查您的网络");
			syncEnabled = !syncEnabled;
			syncCheck.setChecked(syncEnabled);
		} else {
			String userId = userStore.getUserInfo().get("id")
					.toString();// 获取用户id
			// A fresh SettingTask runs for each request, on the URL built from the user id and the
			// code.
			queryTask = new SettingTask(this);
			requestUrl = ServerApi.buildUpdateInvisibleUrl(userId, code + "");
			System.out.println(requestUrl);
			queryTask.execute(requestUrl);
		}
	}

	/**
	 * <li>清除webview的cookie
	 * 
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	void clearCookies(Context context) {
		// createInstance must come before CookieSyncManager.getInstance, which throws otherwise;
		// the sync afterwards pushes the cookie removal to storage.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	final void handleResult(String errMsg,String points){
		// On 1002 a timeout message is shown and the checkbox goes back to its previous state,
		// since the server did not take the change.
		if (requestType == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时,查询失败");
			syncEnabled = !syncEnabled;
			syncCheck.setChecked(syncEnabled);
			
		}else if (requestType == 1003) {//返回错误消息
			// An empty error text falls back to the timeout message.
			if (StringUtils.isEmpty(errMsg)){
				DialogUtils.showMessageDialog(this, "服务器响应超时,查询失败");
			}
			else{
				DialogUtils.showMessageDialog(this, errMsg);
			}
			syncEnabled = !syncEnabled;
			syncCheck.setChecked(syncEnabled);
			
			
		} else if (requestType == 1001) {
			// Only on success is the chosen state written to the stored settings, so a failed
			// request leaves the saved value as it was.
			settings.setSyncEnabled(syncEnabled);// 返回的是用户设置的隐身状态
		}
	}
	
	
	 private void initViews() {
		 userStore = new UserSession(this);
		 // telNumber is read before the UI is built so that the empty-number check further down
		 // can hide the phone-dependent rows.
		 telNumber = userStore.getUserInfo().get("tel").toString();
		chatOptions = EMChatManager.getInstance().getChatOptions();
		settings = new UserSession(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		backLayout = (RelativeLayout) findViewById(R.id.ll_back);
		cacheTimeView = (TextView) findViewById(R.id.cache_time);
		cacheTimeLayout = (RelativeLayout) findViewById(R.id.rl_cache);
		logoutButton = (Button) findViewById(R.id.btn_logout);
		speakerCheck = (CheckBox) findViewById(R.id.cb_speaker);
		syncCheck = (CheckBox) findViewById(R.id.cb_visibility);
		notifyCheck = (CheckBox) findViewById(R.id.cb_notify);

		messageCheck = (CheckBox) findViewById(R.id.cb_sms);
		noticeSoundCheck = (CheckBox) findViewById(R.id.cb_sound);
		noticeVibrateCheck = (CheckBox) findViewById(R.id.cb_shake);
		vibrateSettingLayout = (RelativeLayout) findViewById(R.id.ll_shake);
		soundSettingLayout = (RelativeLayout) findViewById(R.id.ll_sound);
		telView = (TextView) findViewById(R.id.phone_number);
		telView.setText(userStore.getUserInfo().get("tel").toString());//给telView设置电话号码
		titleView.setText(getResources().getString(R.string.title_activity_setting));
		// The cache time shows only when one is stored, as the value plus a seconds suffix; for
		// example, "10" is shown as 10 with that suffix.
		if (!StringUtils.isEmpty(settings.getCacheTime())) {
			cacheTimeView.setText(settings.getCacheTime() + "秒");
		}
		speakerCheck.setChecked(settings.isSpeakerEnabled());

		// syncEnabled starts from the stored value so that the revert steps in querySync and
		// handleResult flip it from the right state.
		syncCheck.setChecked(settings.isSyncEnabled());
		syncEnabled = settings.isSyncEnabled();
		notifyCheck.setChecked(settings.isNotifyEnabled());
		// The sound and vibrate rows are hidden while notifications are off, matching what
		// onCheckedChanged does when the switch changes.
		if (!notifyCheck.isChecked()) {
			soundSettingLayout.setVisibility(View.GONE);
			vibrateSettingLayout.setVisibility(View.GONE);
		}
		messageCheck.setChecked(settings.isMessageEnabled());
		noticeSoundCheck.setChecked(settings.isNoticeSoundEnabled());
		noticeVibrateCheck.setChecked(settings.isNoticeVibrateEnabled());

		// Listeners are attached after the saved states are applied, so on the first call from
		// onCreate, when no listener exists yet, restoring the states does not run
		// onCheckedChanged.
		speakerCheck.setOnCheckedChangeListener(this);
		syncCheck.setOnCheckedChangeListener(this);
		notifyCheck.setOnCheckedChangeListener(this);
		messageCheck.setOnCheckedChangeListener(this);
		noticeSoundCheck.setOnCheckedChangeListener(this);
		noticeVibrateCheck.setOnCheckedChangeListener(this);
		
		cacheTimeLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

		findViewById(R.id.Rl_about).setOnClickListener(this);//关于跑步之家
		backLayout.setOnClickListener(new SettingBackListener(this));
		
		// Without a phone number the change-password and bind-phone rows are hidden; their click
		// listeners are still set below.
		if(StringUtils.isEmpty(telNumber)){ //判断电话号码是否为空  隐藏 修改密码  与   绑定手机号 的选框
			findViewById(R.id.Rl_change_password).setVisibility(View.GONE);
			findViewById(R.id.rl_bind_phone).setVisibility(View.GONE);
		}
		findViewById(R.id.Rl_change_password).setOnClickListener(this);//修改密码
		findViewById(R.id.rl_xieyi).setOnClickListener(this);//注册协议
		findViewById(R.id.rl_bind_phone).setOnClickListener(this);//绑定手机号
		findViewById(R.id.rl_update).setOnClickListener(this);//检查更新
		
	}

	private void showTimeDialog() {
		String val = cacheTimeView.getText().toString();
		if(val.equals("5s")){
			
		}
		View timeView = LayoutInflater.from(this).inflate(R.layout.popup_picker,
				null);
		ScreenMetrics metrics = new ScreenMetrics(this);
		timePicker = new WheelPicker(timeView);
		timePicker.screenHeight = metrics.getHeight();
		// Looks up the stored cache time in timeValues to preselect the wheel: "10" gives index 1,
		// while a value not in the list gives -1.
		int ind = timeValues.indexOf(settings.getCacheTime());
		timePicker.setData(ind, timeLabels, "", false);
		AlertDialog dlg = new AlertDialog.Builder(SettingActivity.this).setView(
				timeView)
				.show();
		Button okButton = (Button) timeView.findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new SettingPickListener(this, dlg));
	}

	void logout() {
		// A progress dialog that cannot be cancelled by touching outside it is shown, then passed
		// along with this activity to LogoutListener while RunApplication performs the logout.
		ProgressDialog pd = new ProgressDialog(this);
		String st3 = "正在退出登录..";
		pd.setMessage(st3);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		RunApplication.getInstance().logout(new LogoutListener(this,pd));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_speaker:// 是否使用扬声器
			// The speaker choice is stored, applied to the chat options, and copied into the
			// static SpeechUtils.enabled flag.
			settings.setSpeakerEnabled(isChecked);
			chatOptions.setUseSpeaker(isChecked);
			SpeechUtils.enabled = isChecked;
			break;
		case R.id.cb_visibility:// 是否在线
			// The requested state is recorded first; querySync or handleResult may flip it back
			// later.
			syncEnabled = isChecked;
			if (isChecked) {
				querySync(1);
			} else {
				querySync(0);
			}
			break;
		case R.id.cb_notify:// 接受新消息通知
			// The notification change is applied in three places (chat options, ChatHelper's model
			// and the session), and the sound and vibrate rows are shown or hidden to match.
			chatOptions.setNotifyBySoundAndVibrate(isChecked);
			ChatHelper.getInstance().getModel().setNotifyBySoundAndVibrate(isChecked);
			settings.setNotifyEnabled(isChecked);
			if (isChecked) {
				soundSettingLayout.setVisibility(View.VISIBLE);
				vibrateSettingLayout.setVisibility(View.VISIBLE);
			} else {
				soundSettingLayout.setVisibility(View.GONE);
				vibrateSettingLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.cb_sms:// 短信通知
			// SMS notification is only stored in the session.
			settings.setMessageEnabled(isChecked);
			break;
		case R.id.cb_sound:// 声音
			// Sound and vibrate get the same three-place update as the notification switch.
			chatOptions.setNoticeBySound(isChecked);
			ChatHelper.getInstance().getModel().setNoticeBySound(isChecked);
			settings.setNoticeSoundEnabled(isChecked);
			break;
		case R.id.cb_shake:// 震动
			chatOptions.setNoticedByVibrate(isChecked);
			ChatHelper.getInstance().getModel().setNoticedByVibrate(isChecked);
			settings.setNoticeVibrateEnabled(isChecked);
			break;
		}
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.rl_cache:
			showTimeDialog();// 设置缓存时间
			break;
		case R.id.rl_bind_phone://绑定手机号
			startActivity(new Intent(SettingActivity.this, ChangePhoneActivity.class));
			break;
		case R.id.rl_xieyi:
			startActivity(new Intent(SettingActivity.this, XieyiActivity.class));
			break;

		case R.id.btn_logout:
			logout();// 登出
			break;
		case R.id.Rl_change_password://修改密码
			startActivity(new Intent(SettingActivity.this, ModifyPsdActivity.class));
			break;
		case R.id.Rl_about:// 关于跑步之家
			startActivity(new Intent(this, AbountActivity.class));
			break;
		case R.id.rl_update://检查更新
			com.umeng.update.c.a();
			com.umeng.update.c.a(getApplicationContext());
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The static instance field now points to this activity, and each new creation replaces
		// it.
		instance = this;
		dialog = new Dialog(this, R.style.loading_dialog);
		bitmapUtils = new BitmapUtils(this);
		// initTimeOptions runs before initViews and only here, so the picker lists are filled once
		// per activity.
		initTimeOptions();
		initViews();
	}

	@Override
	protected void onResume() {
		// Re-reads the stored user info and settings each time the screen comes to the foreground,
		// so values stored while the user was away are shown.
		initViews();
		super.onResume();
	}

}
