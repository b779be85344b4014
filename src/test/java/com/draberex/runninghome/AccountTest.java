/*
 * Drives the app's account screens end to end under Robolectric, through a Phone helper that
 * launches, types, clicks and waits. The accounts are set up first through ServerApi, the same
 * HTTP API the app uses. After the UI steps, each test checks the outcome in three places: the
 * local UserSession, the ChatHelper login state, and the server's own login answer. The static
 * helpers chain: loginScreen or Phone.login gets a test to a screen, settings walks on from the
 * main screen, and shows and text read what the screen holds.
 */
package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.GridView;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.server.AppServer;
import com.easemob.chat.EMChatServer;
import com.draberex.runninghome.chat.ChatHelper;

import java.time.Duration;

import org.json.JSONObject;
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
		Phone.newProcess();
	}

	/** The login screen of a launch that is not the first. */
	static Phone loginScreen() {
		// Marking the first run as done skips the guide, so the launch lands on LoginActivity;
		// without this, a fresh process opens GuideActvity, as the guide test expects.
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

	static boolean serverLogsIn(String tel, String pwd) {
		// A login whose JSON answer holds "state":"0" counts as success; any other answer counts
		// as refused.
		return ServerApi.httpPostForm(ServerApi.buildLoginUrl(tel, "", ""), ServerApi.buildPasswordForm(pwd)).contains("\"state\":\"0\"");
	}

	/** The user row the server's login answers. */
	static JSONObject loggedIn(String tel, String pwd) throws Exception {
		// The user row under "data" supplies uid, userNumber and tel to the tests that link
		// accounts.
		return new JSONObject(ServerApi.httpPostForm(ServerApi.buildLoginUrl(tel, "", ""), ServerApi.buildPasswordForm(pwd))).getJSONObject("data");
	}

	static String text(Phone phone, String id) {
		return ((TextView) phone.view(id)).getText().toString();
	}

	/** Main screen → the menu button → 设置. */
	static Phone settings(Phone phone) {
		phone.click("addContactsBtn");
		// The menu is a popup window, so it is found through Robolectric's latest popup rather
		// than in the activity's views.
		GridView menu = (GridView) shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(R.id.gridView);
		// Position and id 2 is the 设置 cell of the menu grid.
		menu.performItemClick(null, 2, 2);
		phone.settle().top(SettingActivity.class);
		return phone;
	}

	@Test
	public void guideDotsTurnThePagesAndTheLastPageLogsIn() {
		Phone phone = new Phone().launch(10000);
		GuideActvity guide = phone.top(GuideActvity.class);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.guide_dots);
		((ImageView) dots.getChildAt(3)).performClick();
		phone.settle();
		// Clicking the fourth dot (index 3) must bring the pager to page 3, so each dot's index
		// maps to the same page.
		assertEquals(3, ((android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewpage)).getCurrentItem());
		phone.click("btn_login").top(LoginActivity.class);
	}

	@Test
	public void phoneLoginRefusesEmptyFieldsAndAWrongPasswordThenLoadsFriendsAndOpensTheMainScreen() throws Exception {
		Phone.account("13510000001", "secret1");
		Phone.account("13510000013", "friend1");
		JSONObject me = loggedIn("13510000001", "secret1"), friend = loggedIn("13510000013", "friend1");
		// The friendship is made on the server before the login, so the friend list the app loads
		// at login already holds this friend.
		ServerApi.httpPostForm(ServerApi.buildAddFriendUrl(me.getString("uid"), friend.getString("uid")), null);
		Phone phone = loginScreen().click("btn_login");
		shows(phone, "请输入手机号和密码");
		// back() closes the empty-field notice before the fields are filled.
		phone.back().type("et_username", "13510000001").type("et_password", "wrong").click("btn_login");
		// The wrong-password answer comes back asynchronously, so the test polls for its notice
		// and then checks that the login screen is still on top.
		phone.waitFor(() -> phone.describe().contains("密码错误"), 5000).top(LoginActivity.class);
		phone.type("et_password", "secret1").click("btn_login");
		phone.waitFor(() -> phone.top() instanceof MainActivityNew, 15000);
		UserSession s = new UserSession(phone.app);
		assertEquals("13510000001", s.getUserInfo().get("tel"));
		assertEquals("success", s.getUserInfo().get("isLogin"));
		assertTrue(ChatHelper.getInstance().isLoggedIn());
		// Friends are stored locally under the MD5-encrypted userNumber, the same key the chat
		// uses, so the friend's key must be there after login.
		assertTrue(new UserDao(phone.app).loadUsers().containsKey(EncryptUtils.encrypt(friend.getString("userNumber"), "running", "md5")));
	}

	/** Signs in through a sign-in stand-in from the login screen (with or without a GPS fix) and lands on the main screen as the server's new user. */
	static Phone thirdPartyLogin(String button, boolean fix) {
		Phone phone = loginScreen();
		// QQ and Weibo sign in with a GPS fix and WeChat without one, so both paths of
		// thirdPartyLogin are covered.
		if (fix) phone.location(30.5, 114.3, 8);
		phone.click(button);
		return phone.waitFor(() -> phone.top() instanceof MainActivityNew, 15000);
	}

	@Test
	public void qqLoginCreatesTheUserAndOpensTheMainScreen() {
		// This name, set before the click, is what the nickname in the session must equal
		// afterwards.
		com.tencent.tauth.Tencent.signInName = "QQ跑友";
		Phone phone = thirdPartyLogin("rl_qq_login", true);
		assertEquals("QQ跑友", new UserSession(phone.app).getUserInfo().get("nickname"));
		assertTrue(ChatHelper.getInstance().isLoggedIn());
	}

	@Test
	public void weChatLoginCreatesTheUserAndOpensTheMainScreen() {
		com.tencent.mm.sdk.openapi.WXAPIFactory.signInName = "微信跑友";
		Phone phone = thirdPartyLogin("rl_weixin_login", false);
		assertEquals("微信跑友", new UserSession(phone.app).getUserInfo().get("nickname"));
	}

	@Test
	public void weiboLoginCreatesTheUserAndOpensTheMainScreen() {
		com.sina.weibo.sdk.WeiboServer.signInName = "微博跑友";
		Phone phone = thirdPartyLogin("rl_weibo_login", true);
		assertEquals("微博跑友", new UserSession(phone.app).getUserInfo().get("nickname"));
	}

	@Test
	public void registrationSendsACodeShowsTheAgreementCreatesTheAccountAndLogsIn() {
		Phone phone = loginScreen().location(30.5, 114.3, 8).click("tv_register_now");
		// "1351000000" has 10 digits and is refused before any code is sent; the 11-digit number
		// below is accepted.
		phone.type("edit_phone", "1351000000").click("button_get_code");
		shows(phone, "请输入正确的手机号");
		phone.type("edit_phone", "13510000003").click("button_get_code");
		// The code button shows a countdown ending in 秒 while a resend is blocked.
		phone.waitFor(() -> text(phone, "button_get_code").endsWith("秒"), 5000);
		shows(phone, "验证码已经发送至您的手机");
		assertTrue(AppServer.lastCode("13510000003") != null);
		// Advancing the main looper by 61 seconds runs the countdown out, and the button text
		// returns to its resend label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取验证码", text(phone, "button_get_code"));
		phone.click("button_register").top(RegisterActivity.class);
		shows(phone, "请输入验证码");
		// A code that does not match the server's last code gives the 验证码错误 notice.
		phone.type("edit_code", "000000").click("button_register");
		phone.waitFor(() -> phone.describe().contains("验证码错误"), 5000).back().top(RegisterActivity.class);
		// AppServer.lastCode reads the code the server sent to this number, so the right code can
		// be typed without an SMS.
		phone.type("edit_code", AppServer.lastCode("13510000003")).click("button_register");
		phone.waitFor(() -> phone.top() instanceof RegisterActivity2, 5000);
		assertEquals("13510000003", text(phone, "tv_username"));
		TextView agreement = (TextView) phone.view("tv_agreement");
		Spanned link = (Spanned) agreement.getText();
		// The first clickable span in the agreement text is the link that opens XieyiActivity.
		link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(agreement);
		XieyiActivity page = phone.settle().top(XieyiActivity.class);
		assertEquals(ServerApi.userAgreementUrl, shadowOf(page.webView).getLastLoadedUrl());
		shows(phone, "用户协议");
		assertTrue(ServerApi.httpGetText(ServerApi.userAgreementUrl, null).contains("协议"));
		phone.click("close_window").top(RegisterActivity2.class);
		// "12345" has 5 characters, one under the 6–20 range, so it is refused.
		phone.type("input_password", "12345").click("btn_register");
		shows(phone, "密码长度应为6-20位");
		phone.type("input_password", "runner9").click("btn_register");
		phone.waitFor(() -> phone.top() instanceof MainActivityNew, 15000);
		// The session keeps the password exactly as typed, and the server accepts it for this
		// number.
		assertEquals("runner9", new UserSession(phone.app).getUserInfo().get("pwd"));
		assertTrue(serverLogsIn("13510000003", "runner9"));
		assertTrue(ChatHelper.getInstance().isLoggedIn());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
		Phone.account("13510000005", "oldpass");
		Phone phone = loginScreen().click("tv_forget_password");
		phone.top(ForgetPwdActivity.class);
		phone.type("phoneEdit", "13510000005").click("sendCodeButton");
		phone.waitFor(() -> text(phone, "sendCodeButton").contains("秒"), 5000);
		phone.type("codeEdit", "000000").click("submitButton");
		phone.waitFor(() -> phone.describe().contains("验证码错误"), 5000).back();
		phone.type("codeEdit", AppServer.lastCode("13510000005")).click("submitButton");
		phone.waitFor(() -> phone.top() instanceof ModifypwdActivity, 5000);
		// The two fields differ, so the change is refused; back() then closes the notice before
		// the confirmation is retyped.
		phone.type("et_new_password", "newpass1").type("et_confirm_password", "newpass2").click("bt_change_password");
		shows(phone, "两次输入的密码不一致");
		phone.back().type("et_confirm_password", "newpass1").click("bt_change_password");
		// A reset password sends the user back to the login screen, where the new password must
		// work.
		phone.waitFor(() -> phone.top() instanceof LoginActivity, 5000);
		phone.type("et_username", "13510000005").type("et_password", "newpass1").click("btn_login");
		phone.waitFor(() -> phone.top() instanceof MainActivityNew, 15000);
	}

	@Test
	public void passwordIsChangedFromTheSettingsWithAnSmsCode() {
		Phone.account("13510000006", "before1");
		Phone phone = settings(new Phone().login("13510000006", "before1")).click("Rl_change_password");
		phone.top(ModifyPsdActivity.class);
		// The number is masked as its first 3 digits, "****" and its last 4: "13510000006" becomes
		// "135****0006".
		assertEquals("135****0006", text(phone, "tv_username"));
		phone.click("send_vericode").waitFor(() -> AppServer.lastCode("13510000006") != null, 5000);
		phone.type("et_vercode", AppServer.lastCode("13510000006")).click("bt_verify_code");
		phone.waitFor(() -> phone.top() instanceof ModifypwdActivity, 5000);
		phone.type("et_new_password", "after22").type("et_confirm_password", "after22").click("bt_change_password");
		phone.waitFor(() -> phone.top() instanceof SettingActivity, 5000);
		assertTrue(serverLogsIn("13510000006", "after22"));
	}

	@Test
	public void boundPhoneIsChangedFromTheSettingsThenTheUserLogsInAgain() {
		Phone.account("13510000007", "phone77");
		Phone phone = settings(new Phone().login("13510000007", "phone77")).click("rl_bind_phone");
		phone.top(ChangePhoneActivity.class);
		phone.type("change_phone_view", "13510000008").click("change_phone_code_btn");
		phone.waitFor(() -> AppServer.lastCode("13510000008") != null, 5000);
		phone.click("change_phone_submit_btn").waitFor(() -> phone.top() instanceof LoginActivity, 5000);
		// After the change, the password logs in with the new number and is refused with the old
		// one.
		assertTrue(serverLogsIn("13510000008", "phone77"));
		assertFalse(serverLogsIn("13510000007", "phone77"));
	}

	@Test
	public void settingsSwitchesInvisibleModeCacheTimeUpdateCheckAboutThenLogout() {
		Phone.account("13510000009", "settings");
		Phone phone = settings(new Phone().login("13510000009", "settings"));
		UserSession session = new UserSession(phone.app);
		// Turning notifications off also turns off the chat model's sound and vibration, and it
		// hides the sound options row.
		phone.click("cb_notify");
		assertFalse(session.isNotifyEnabled());
		assertFalse(ChatHelper.getInstance().getModel().isNotifyBySoundAndVibrate());
		assertEquals(View.GONE, phone.view("ll_sound").getVisibility());
		phone.click("cb_speaker");
		assertFalse(session.isSpeakerEnabled());
		// The visibility switch saves through the server, so the test waits for the session's sync
		// flag before asking the server.
		phone.click("cb_visibility").waitFor(() -> session.isSyncEnabled(), 5000);
		assertTrue(ServerApi.httpPostForm(ServerApi.buildLoginUrl("13510000009", "", ""), ServerApi.buildPasswordForm("settings")).contains("\"invisible\":\"1\""));
		phone.click("rl_cache");
		((NumberPicker) phone.view("wheel")).setValue(1);
		// Sets the wheel to its second value and confirms it; the assertions below show this as 10
		// seconds.
		phone.click("btn_ok");
		// Reopening the picker and confirming without a change must keep 10 seconds, so the picker
		// opens on the saved value.
		phone.click("rl_cache").click("btn_ok");
		assertEquals("10秒", text(phone, "cache_time"));
		assertEquals("10", session.getCacheTime());
		phone.click("rl_update");
		shows(phone, "当前已是最新版本");
		phone.click("Rl_about");
		AbountActivity about = phone.top(AbountActivity.class);
		assertEquals(ServerApi.aboutAppUrl, shadowOf((android.webkit.WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
		phone.click("header_back_img").top(SettingActivity.class);
		phone.click("btn_logout").waitFor(() -> phone.top() instanceof LoginActivity, 5000);
		// Logging out leaves only the login screen on the activity stack.
		assertEquals(1, phone.stack.size());
		assertFalse(ChatHelper.getInstance().isLoggedIn());
		assertFalse("success".equals(session.getUserInfo().get("isLogin")));
		// logged in again, pushes reach the app again (the logout stopped them)
		phone.type("et_username", "13510000009").type("et_password", "settings").click("btn_login");
		phone.waitFor(() -> phone.top() instanceof MainActivityNew, 15000);
		// The server-side push to this user succeeds only if logging in again has turned pushes
		// back on after the logout stopped them.
		assertTrue(cn.jpush.android.api.JPushServer.push(session.getUserInfo().get("id").toString(), "addComment", "评论", "你好"));
	}

	/** The chat server drops the connection with `code`; its notice shows and its button leads to the login screen. */
	static void forcedOut(Phone phone, int code, String notice) {
		EMChatServer.disconnect(ChatHelper.getInstance().getUsername(), code);
		phone.waitFor(() -> phone.describe().contains(notice), 5000);
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.waitFor(() -> phone.top() instanceof LoginActivity, 5000);
		// As with a logout, a forced logout leaves only LoginActivity on the stack and the chat
		// logged out.
		assertEquals(1, phone.stack.size());
		assertFalse(ChatHelper.getInstance().isLoggedIn());
	}

	@Test
	public void loginElsewhereOrARemovedAccountLogsOutWithItsNotice() {
		Phone.account("13510000011", "kicked1");
		Phone.account("13510000012", "kicked2");
		Phone phone = new Phone().login("13510000011", "kicked1");
		// Each disconnect code is paired with the notice the app shows for it.
		forcedOut(phone, -1014, "同一帐号已在其他设备登录");
		phone.type("et_username", "13510000012").type("et_password", "kicked2").click("btn_login");
		phone.waitFor(() -> phone.top() instanceof MainActivityNew, 15000);
		// The second account logs in after the first was forced out, so a forced logout does not
		// block a later login.
		forcedOut(phone, -1023, "此用户已被移除");
	}
}
