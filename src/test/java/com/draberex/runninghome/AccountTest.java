package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.GridView;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.server.AppServer;
import com.easemob.chat.EMChatServer;
import com.draberex.runninghome.chat.ChatHelper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs: guide, logins, registration, passwords, phone, settings, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** Robolectric keeps the app's statics from test to test; a phone starts each launch in a new process. */
	@Before
	public void newProcess() throws Exception {
		if (RunApplication.store.context != RuntimeEnvironment.getApplication()) {
			RunApplication.store = new ChatHelper();
			RunApplication.store.init2(RuntimeEnvironment.getApplication());
		}
		Field tracker = LocationTracker.class.getDeclaredField("instance");
		tracker.setAccessible(true);
		tracker.set(null, null);
	}

	@Test
	public void guideDotsTurnThePagesAndTheLastPageLogsIn() {
		Phone phone = new Phone().launch(10000);
		GuideActvity guide = phone.top(GuideActvity.class);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.guide_dots);
		((ImageView) dots.getChildAt(3)).performClick();
		phone.settle();
		assertEquals(3, ((android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpage)).getCurrentItem());
		phone.click("btn_login").top(LoginActivity.class);
	}

	@Test
	public void phoneLoginLoadsFriendsLogsIntoChatAndOpensTheMainScreen() {
		Phone.account("13510000001", "secret1");
		Phone phone = new Phone().login("13510000001", "secret1");
		UserSession s = new UserSession(phone.app);
		assertEquals("13510000001", s.getUserInfo().get("tel"));
		assertEquals("success", s.getUserInfo().get("isLogin"));
		assertTrue(ChatHelper.getInstance().isLoggedIn());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		Phone.account("13510000002", "secret2");
		Phone phone = loginScreen();
		phone.click("btn_login");
		shows(phone, "请输入手机号和密码");
		phone.back().type("et_username", "13510000002").type("et_password", "wrong").click("btn_login");
		phone.waitFor(() -> phone.describe().contains("密码错误"), 5000).top(LoginActivity.class);
	}

	/** Launches to the login screen, signs in through a sign-in stand-in and lands on the main screen as the server's new user. */
	Phone thirdPartyLogin(String button) {
		Phone phone = loginScreen();
		phone.location(30.5, 114.3, 8).click(button);
		return phone.waitFor(() -> phone.top() instanceof MainActivityNew, 15000);
	}

	@Test
	public void qqLoginCreatesTheUserAndOpensTheMainScreen() {
		com.tencent.tauth.Tencent.signInName = "QQ跑友";
		Phone phone = thirdPartyLogin("rl_qq_login");
		assertEquals("QQ跑友", new UserSession(phone.app).getUserInfo().get("nickname"));
		assertTrue(ChatHelper.getInstance().isLoggedIn());
	}

	@Test
	public void weChatLoginCreatesTheUserAndOpensTheMainScreen() {
		com.tencent.mm.sdk.openapi.WXAPIFactory.signInName = "微信跑友";
		Phone phone = thirdPartyLogin("rl_weixin_login");
		assertEquals("微信跑友", new UserSession(phone.app).getUserInfo().get("nickname"));
	}

	@Test
	public void weiboLoginCreatesTheUserAndOpensTheMainScreen() {
		com.sina.weibo.sdk.WeiboServer.signInName = "微博跑友";
		Phone phone = thirdPartyLogin("rl_weibo_login");
		assertEquals("微博跑友", new UserSession(phone.app).getUserInfo().get("nickname"));
	}

	/** The login screen of a launch that is not the first. */
	static Phone loginScreen() {
		new UserSession(RuntimeEnvironment.getApplication()).setFirstRun(false);
		Phone phone = new Phone().launch(10000);
		phone.top(LoginActivity.class);
		return phone;
	}

	/** The screen (with its new toast and showing dialog) holds the text. */
	static void shows(Phone phone, String text) {
		String screen = phone.describe();
		assertTrue(screen, screen.contains(text));
	}

	static String serverSays(String url) {
		return ServerApi.httpPostForm(url, null);
	}

	@Test
	public void registrationSendsACodeCreatesTheAccountAndLogsIn() {
		Phone phone = loginScreen().location(30.5, 114.3, 8);
		phone.click("tv_register_now").top(RegisterActivity.class);
		phone.type("edit_phone", "13510000003").click("button_get_code");
		phone.waitFor(() -> ((TextView) phone.view("button_get_code")).getText().toString().endsWith("秒"), 5000);
		shows(phone, "验证码已经发送至您的手机");
		assertTrue(AppServer.lastCode("13510000003") != null);
		phone.click("button_register").top(RegisterActivity2.class);
		assertEquals("13510000003", ((TextView) phone.view("tv_username")).getText().toString());
		phone.type("input_password", "runner9").click("btn_register");
		phone.waitFor(() -> phone.top() instanceof MainActivityNew, 15000);
		assertEquals("runner9", new UserSession(phone.app).getUserInfo().get("pwd"));
		assertTrue(serverSays(ServerApi.buildLoginUrl("13510000003", "runner9", "", "")).contains("\"state\":\"0\""));
		assertTrue(ChatHelper.getInstance().isLoggedIn());
	}

	@Test
	public void theAgreementLinkOpensTheUserAgreementPage() {
		Phone phone = loginScreen().click("tv_register_now").type("edit_phone", "13510000004").click("button_register");
		TextView agreement = (TextView) phone.top(RegisterActivity2.class).findViewById(R.id.tv_agreement);
		Spanned text = (Spanned) agreement.getText();
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
		phone.settle();
		XieyiActivity page = phone.top(XieyiActivity.class);
		assertEquals(ServerApi.userAgreementUrl, shadowOf(page.webView).getLastLoadedUrl());
		assertTrue(phone.describe().contains("用户协议"));
		assertTrue(ServerApi.httpGetText(ServerApi.userAgreementUrl, null).contains("协议"));
		phone.click("close_window").top(RegisterActivity2.class);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
		Phone.account("13510000005", "oldpass");
		Phone phone = loginScreen().click("tv_forget_password");
		phone.top(ForgetPwdActivity.class);
		phone.type("phoneEdit", "13510000005").click("sendCodeButton");
		phone.waitFor(() -> ((TextView) phone.view("sendCodeButton")).getText().toString().contains("秒"), 5000);
		phone.type("codeEdit", "000000").click("submitButton");
		phone.waitFor(() -> phone.describe().contains("验证码错误"), 5000).back();
		phone.type("codeEdit", AppServer.lastCode("13510000005")).click("submitButton");
		phone.waitFor(() -> phone.top() instanceof ModifypwdActivity, 5000);
		phone.type("et_new_password", "newpass1").type("et_confirm_password", "newpass1").click("bt_change_password");
		phone.waitFor(() -> phone.top() instanceof LoginActivity, 5000);
		phone.type("et_username", "13510000005").type("et_password", "newpass1").click("btn_login");
		phone.waitFor(() -> phone.top() instanceof MainActivityNew, 15000);
	}

	/** Main screen → the menu button → 设置. */
	static Phone settings(Phone phone) {
		phone.click("addContactsBtn");
		GridView menu = (GridView) shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(R.id.gridView);
		menu.performItemClick(null, 2, 2);
		phone.settle().top(SettingActivity.class);
		return phone;
	}

	@Test
	public void passwordIsChangedFromTheSettingsWithAnSmsCode() {
		Phone.account("13510000006", "before1");
		Phone phone = settings(new Phone().login("13510000006", "before1")).click("Rl_change_password");
		phone.top(ModifyPsdActivity.class);
		assertEquals("135****0006", ((TextView) phone.view("tv_username")).getText().toString());
		phone.click("send_vericode").waitFor(() -> AppServer.lastCode("13510000006") != null, 5000);
		phone.type("et_vercode", AppServer.lastCode("13510000006")).click("bt_verify_code");
		phone.waitFor(() -> phone.top() instanceof ModifypwdActivity, 5000);
		phone.type("et_new_password", "after22").type("et_confirm_password", "after22").click("bt_change_password");
		phone.waitFor(() -> phone.top() instanceof SettingActivity, 5000);
		assertTrue(serverSays(ServerApi.buildLoginUrl("13510000006", "after22", "", "")).contains("\"state\":\"0\""));
	}

	@Test
	public void boundPhoneIsChangedFromTheSettingsThenTheUserLogsInAgain() {
		Phone.account("13510000007", "phone77");
		Phone phone = settings(new Phone().login("13510000007", "phone77")).click("rl_bind_phone");
		phone.top(ChangePhoneActivity.class);
		phone.type("change_phone_view", "13510000008").click("change_phone_code_btn");
		phone.waitFor(() -> AppServer.lastCode("13510000008") != null, 5000);
		phone.click("change_phone_submit_btn").waitFor(() -> phone.top() instanceof LoginActivity, 5000);
		assertTrue(serverSays(ServerApi.buildLoginUrl("13510000008", "phone77", "", "")).contains("\"state\":\"0\""));
		assertTrue(serverSays(ServerApi.buildLoginUrl("13510000007", "phone77", "", "")).contains("该用户不存在"));
	}

	@Test
	public void settingsSwitchesInvisibleModeCacheTimeUpdateCheckAndAbout() {
		Phone.account("13510000009", "settings");
		Phone phone = settings(new Phone().login("13510000009", "settings"));
		UserSession session = new UserSession(phone.app);
		phone.click("cb_notify");
		assertFalse(session.isNotifyEnabled());
		assertFalse(ChatHelper.getInstance().getModel().isNotifyBySoundAndVibrate());
		assertEquals(View.GONE, phone.view("ll_sound").getVisibility());
		phone.click("cb_speaker");
		assertFalse(session.isSpeakerEnabled());
		phone.click("cb_visibility").waitFor(() -> session.isSyncEnabled(), 5000);
		assertTrue(serverSays(ServerApi.buildLoginUrl("13510000009", "settings", "", "")).contains("\"invisible\":\"1\""));
		phone.click("rl_cache");
		((NumberPicker) phone.view("wheel")).setValue(2);
		phone.click("btn_ok");
		assertEquals("15秒", ((TextView) phone.view("cache_time")).getText().toString());
		assertEquals("15", session.getCacheTime());
		phone.click("rl_update");
		shows(phone, "当前已是最新版本");
		phone.click("Rl_about");
		AbountActivity about = phone.top(AbountActivity.class);
		assertEquals(ServerApi.aboutAppUrl, shadowOf((android.webkit.WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
		phone.click("header_back_img").top(SettingActivity.class);
	}

	@Test
	public void logoutFromTheSettingsEndsTheSessionAndShowsTheLogin() {
		Phone.account("13510000010", "logout1");
		Phone phone = settings(new Phone().login("13510000010", "logout1")).click("btn_logout");
		phone.waitFor(() -> phone.top() instanceof LoginActivity, 5000);
		assertEquals(1, phone.stack.size());
		assertFalse(ChatHelper.getInstance().isLoggedIn());
		assertFalse("success".equals(new UserSession(phone.app).getUserInfo().get("isLogin")));
	}

	/** The chat server drops the connection with `code`; the notice shows and its button leads to the login screen. */
	static void forcedOut(String tel, int code, String notice) {
		Phone.account(tel, "kicked1");
		Phone phone = new Phone().login(tel, "kicked1");
		EMChatServer.disconnect(ChatHelper.getInstance().getUsername(), code);
		phone.waitFor(() -> phone.describe().contains(notice), 5000);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.waitFor(() -> phone.top() instanceof LoginActivity, 5000);
		assertEquals(1, phone.stack.size());
		assertFalse(ChatHelper.getInstance().isLoggedIn());
	}

	@Test
	public void loginElsewhereOrARemovedAccountLogsOutWithItsNotice() {
		forcedOut("13510000011", -1014, "同一帐号已在其他设备登录");
		forcedOut("13510000012", -1023, "此用户已被移除");
	}
}
