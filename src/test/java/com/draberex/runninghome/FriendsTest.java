package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.draberex.runninghome.chat.ChatHelper;
import com.draberex.runninghome.emactivity.NewFriendsMsgActivity;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.tools.http.ServerApi;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friends and people: the friends hub, conversations, contacts, search, nearby, profiles, friend requests. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/**
	 * The chat service stays signed in between tests (as on a phone); each test starts signed out.
	 * The process-wide location tracker listens to the last test's location service: a new one.
	 */
	@After
	public void logout() throws Exception {
		ChatHelper.getInstance().logout(null);
		java.lang.reflect.Field tracker = com.draberex.runninghome.tracking.LocationTracker.class.getDeclaredField("instance");
		tracker.setAccessible(true);
		tracker.set(null, null);
	}

	@Test
	public void friendsHubOpensFromTheMainScreen() {
		Phone.account("13900000001", "123456");
		Phone phone = new Phone().login("13900000001", "123456");
		phone.click("bottomLeftItem");
		phone.top(RunFriendActivity.class);
		String screen = phone.describe();
		assertTrue(screen, screen.contains("附近") && screen.contains("好友") && screen.contains("消息"));
	}

	@Test
	public void conversationListShowsUnreadMarksReadAndDeletes() throws Exception {
		JSONObject me = user("13900000002", "阿丽");
		JSONObject bob = user("13900000003", "鲍勃");
		Phone phone = hub("13900000002");
		say(bob, me, "你好");
		phone.click("tab_message").settle();
		ListView strangers = (ListView) phone.view("list_stranger");
		assertEquals(1, strangers.getCount());
		assertTrue(Phone.texts(strangers.getChildAt(0)), Phone.texts(strangers.getChildAt(0)).matches("(?s)\\s*鲍勃\\s*你好.*\\s1"));
		assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());
		phone.longItem("list_stranger", 0).click("tv_mark_read");
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
		assertFalse(Phone.texts(strangers.getChildAt(0)).matches("(?s).*\\s1"));
		phone.longItem("list_stranger", 0).click("tv_delete");
		assertEquals(0, ((ListView) phone.view("list_stranger")).getCount());
		assertEquals(0, EMChatManager.getInstance().getConversation(chatName(bob)).getMsgCount());
	}

	@Test
	public void friendListIsSortedByLetterWithTheRequestsRowFirst() throws Exception {
		JSONObject me = user("13900000004", "阿丽");
		befriend(me, user("13900000005", "陈晨"));
		befriend(me, user("13900000006", "9号"));
		befriend(me, user("13900000007", "鲍勃"));
		befriend(me, user("13900000008", "艾米"));
		Phone phone = hub("13900000004").click("tab_friends");
		assertEquals("申请与通知|# 9号|A 艾米|B 鲍勃|C 陈晨|", rows((ListView) phone.view("list")));
	}

	@Test
	public void nearbyPeopleAreListedByDistanceAndFiltered() throws Exception {
		user("13900000010", "阿丽");
		at(user("13900000011", "陈晨"), 30.05, 114.0, "英雄");
		at(user("13900000012", "鲍勃"), 30.01, 114.0, "英雄");
		at(user("13900000013", "丁丁"), 30.002, 114.0, "美人");
		Phone phone = new Phone().login("13900000010", "123456").location(30.0, 114.0, 8);
		phone.click("bottomLeftItem").top(RunFriendActivity.class);
		assertTrue(phone.describe(), phone.describe().matches("(?s).*丁丁.*0\\.22km.*鲍勃.*1\\.11km.*陈晨.*5\\.56km.*"));
		phone.click("btn_filter").click("ll_female_unchecked").click("btn_filter_ok");
		assertTrue(phone.describe().contains("丁丁"));
		assertFalse(phone.describe().contains("鲍勃"));
	}

	@Test
	public void nearbyPeopleOnTheMap() throws Exception {
		user("13900000020", "阿丽");
		JSONObject bob = at(user("13900000021", "鲍勃"), 31.001, 115.001, "英雄");
		Phone phone = new Phone().login("13900000020", "123456").location(31.0, 115.0, 8);
		phone.click("bottomLeftItem").click("tv_select_city").location(31.0, 115.0, 8);
		com.amap.api.maps.MapView map = (com.amap.api.maps.MapView) phone.view("map");
		android.graphics.Point p = map.getMap().getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(31.001, 115.001));
		phone.touch("map", MotionEvent.ACTION_DOWN, p.x, p.y).touch("map", MotionEvent.ACTION_UP, p.x, p.y);
		assertTrue(phone.describe(), phone.describe().matches("(?s).*dialog:\\s*鲍勃.*临时会话.*加为好友.*"));
		phone.click("btn_send_hello");
		assertEquals(chatName(bob), phone.top(ChatActivity.class).getIntent().getStringExtra("userId"));
	}

	@Test
	public void searchAUserAndOpenTheProfile() throws Exception {
		user("13900000030", "阿丽");
		JSONObject bob = user("13900000031", "鲍勃");
		Phone phone = hub("13900000030").click("tab_friends").click("search");
		phone.top(SearchFriendActivity.class);
		phone.type("et_search", "13900000031").click("searchImgBtn");
		assertTrue(phone.top(SearchResultActivity.class) != null && phone.describe().contains("鲍勃"));
		phone.item("resultList", 0).top(PersonalMsgActivity.class);
		assertTrue(phone.describe(), phone.describe().matches("(?s).*鲍勃\\s*" + bob.getString("userNumber") + ".*加为好友.*"));
	}

	@Test
	public void inviteFriendsBySharingTheDownloadLink() throws Exception {
		JSONObject me = user("13900000032", "阿丽");
		Phone phone = hub("13900000032").click("tab_friends").click("search");
		phone.click("qqBtn");
		android.os.Bundle qq = com.tencent.tauth.Tencent.shares.get(com.tencent.tauth.Tencent.shares.size() - 1);
		assertTrue(qq.getString("summary").endsWith("我的邀请码:" + me.getString("userNumber")));
		assertTrue(ServerApi.httpGetText(qq.getString("targetUrl"), null).contains("邀请码: " + me.getString("userNumber")));
		phone.click("wxBtn");
		assertTrue(phone.describe().contains("toast: 分享成功"));
	}

	@Test
	public void addByQrCodeOpensTheProfile() throws Exception {
		user("13900000033", "阿丽");
		JSONObject bob = user("13900000034", "鲍勃");
		Phone phone = hub("13900000033").click("tab_friends").click("search").click("addZxingBtn");
		phone.top(CaptureActivity.class);
		File code = new File(phone.app.getCacheDir(), "code.png");
		com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(
				"RunningHome:userinfo?uid=" + bob.getString("uid"), com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 300; y++)
				b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(code)) {
			b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		phone.click("capture_picture_btn").answer(android.app.Activity.RESULT_OK, new android.content.Intent().setData(Gallery.add(code)));
		phone.waitFor(() -> phone.top() instanceof PersonalMsgActivity, 5000);
		System.out.println(phone.describe());
	}

	@Test
	public void findFriendsInThePhonesContacts() throws Exception {
		JSONObject me = user("13900000040", "阿丽");
		JSONObject bob = user("13900000041", "鲍勃");
		befriend(me, user("13900000042", "陈晨"));
		ServerApi.httpGetText(ServerApi.buildUpdateInvitedHistoryUrl(me.getString("uid"), "13900000043"), null);
		Contacts.add("鲍勃", "+86 139-0000-0041");
		Contacts.add("陈晨", "13900000042");
		Contacts.add("丁丁", "13900000043");
		Contacts.add("艾米", "139 0000 0044");
		Phone phone = hub("13900000040").click("tab_friends").click("search").click("btn_search");
		phone.top(AddContactFriendActivity.class);
		ListView list = (ListView) phone.view("phone_contact_list");
		assertEquals("丁丁 本月已邀请|艾米 邀请|陈晨 已添加|鲍勃 添加|", rows(list));
		phone.rowClick("phone_contact_list", 1, "item_opt_btn_not_loaded");
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = org.robolectric.Shadows.shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13900000044", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().contains("我的邀请码:" + me.getString("userNumber")));
		sms.getSentIntent().send(phone.app, android.app.Activity.RESULT_OK, null);
		assertTrue(phone.settle().describe().contains("toast: 发送邀请成功！"));
		assertEquals("丁丁 本月已邀请|艾米 本月已邀请|陈晨 已添加|鲍勃 添加|", rows(list));
		assertTrue(ServerApi.httpGetText(ServerApi.buildInvitedHistoryUrl(me.getString("uid")), null).contains("13900000044"));
		phone.rowClick("phone_contact_list", 3, "item_opt_btn");
		assertTrue(phone.describe().contains("添加请求已发送"));
		EMChatServer.acceptInvitation(chatName(bob), chatName(me)); // the request reached the chat service
	}

	@Test
	public void friendsProfileAndItsMoreScreen() throws Exception {
		JSONObject me = user("13900000050", "阿丽");
		JSONObject bob = user("13900000051", "鲍勃");
		befriend(me, bob);
		say(bob, me, "你好");
		Phone phone = hub("13900000050").click("tab_friends").item("list", 1);
		phone.top(PersonalMsgActivity.class);
		assertTrue(phone.describe(), phone.describe().matches("(?s).*鲍勃\\s*" + bob.getString("userNumber") + ".*TA的空间.*对话"));
		phone.click("more_layout").top(MoreActivity.class);
		for (String[] go : new String[][] { { "rl_give_award", "GiveAwardActivity" }, { "rl_send_challenge", "PKActivity" }, { "rl_complaint", "ComplainActivity" } }) {
			phone.click(go[0]);
			assertEquals(go[1], phone.top().getClass().getSimpleName());
			assertEquals(bob.getString("uid"), phone.top().getIntent().getStringExtra("uid"));
			phone.back().top(MoreActivity.class);
		}
		assertTrue(phone.click("sw_shield").describe().contains("屏蔽成功"));
		phone.click("rl_modify_mark").type("personal_signature_edit", "老鲍").click("confirm_sign");
		assertTrue(phone.describe().contains("修改备注成功"));
		phone.click("tv_clean_chat_record").click("btn_ok");
		assertEquals(0, EMChatManager.getInstance().getConversation(chatName(bob)).getMsgCount());
		JSONObject seen = new JSONObject(ServerApi.httpGetText(ServerApi.buildUserInfoUrl(me.getString("uid"), bob.getString("uid")), null)).getJSONObject("data");
		assertEquals("老鲍", seen.getString("remarks"));
		assertEquals("1", seen.getString("shielding"));
		phone.click("bt_delete_friend");
		seen = new JSONObject(ServerApi.httpGetText(ServerApi.buildUserInfoUrl(me.getString("uid"), bob.getString("uid")), null)).getJSONObject("data");
		assertEquals(0, seen.getInt("isFriend"));
		assertTrue(phone.describe().contains("加为好友"));
		assertTrue(phone.back().describe().contains("加为好友"));
	}

	@Test
	public void friendRequestsAcceptedOrRefusedThenRemovedByTheFriend() throws Exception {
		JSONObject me = user("13900000060", "阿丽");
		JSONObject bob = user("13900000061", "鲍勃"), carl = user("13900000062", "陈晨");
		Phone phone = hub("13900000060").click("tab_friends");
		request(bob, me, "我是鲍勃");
		request(carl, me, "一起跑步");
		phone.item("list", 0).top(NewFriendsMsgActivity.class);
		assertTrue(phone.describe(), phone.describe().matches("(?s).*鲍勃\\s*我是鲍勃\\s*同意\\s*拒绝\\s*陈晨\\s*一起跑步\\s*同意\\s*拒绝"));
		phone.rowClick("list", 0, "btn_accept").waitMs(300).rowClick("list", 1, "btn_refuse").waitMs(300);
		assertTrue(phone.describe(), phone.describe().matches("(?s).*鲍勃\\s*我是鲍勃\\s*已同意\\s*陈晨\\s*一起跑步\\s*已拒绝"));
		assertEquals(java.util.Arrays.asList(chatName(bob)), EMChatServer.contactsOf(chatName(me)));
		assertEquals(1, new JSONObject(ServerApi.httpGetText(ServerApi.buildUserInfoUrl(me.getString("uid"), bob.getString("uid")), null))
				.getJSONObject("data").getInt("isFriend"));
		// removed by the friend while chatting with him
		phone.back().item("list", 1).click("chat_button").top(ChatActivity.class);
		EMChatServer.deleteContact(chatName(bob), chatName(me));
		phone.settle();
		String screen = phone.describe();
		assertTrue(screen, screen.contains("toast: 鲍勃已把你从他好友列表里移除"));
		assertTrue(phone.top(PersonalMsgActivity.class) != null && phone.describe().contains("加为好友"));
		phone.back().click("tab_message").click("tab_friends");
		assertEquals("申请与通知|", rows((ListView) phone.view("list")));
	}

	@Test
	public void sendAFriendRequestThatIsAccepted() throws Exception {
		JSONObject me = user("13900000063", "阿丽");
		JSONObject bob = user("13900000064", "鲍勃");
		Phone phone = hub("13900000063").click("tab_friends").click("search");
		phone.type("et_search", "13900000064").click("searchImgBtn").item("resultList", 0).top(PersonalMsgActivity.class);
		String screen = phone.click("add_friend_button").describe();
		assertTrue(screen, screen.contains("toast: 发送请求成功,等待对方验证"));
		// the friend accepts, and his app answers with the addfriend command
		EMChatServer.acceptInvitation(chatName(bob), chatName(me));
		EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
		cmd.setFrom(chatName(bob));
		cmd.setReceipt(chatName(me));
		for (String[] kv : new String[][] { { "usernumber", bob.getString("userNumber") }, { "runuid", bob.getString("uid") }, { "headpic", "" },
				{ "nickname", "鲍勃" }, { "gender", "" }, { "username", chatName(bob) }, { "latitude", "" }, { "longitude", "" }, { "posTime", "" } })
			cmd.setAttribute(kv[0], kv[1]);
		cmd.addBody(new com.easemob.chat.CmdMessageBody("addfriend"));
		assertTrue(EMChatServer.send(cmd));
		phone.settle();
		assertTrue(org.robolectric.shadows.ShadowToast.showedToast("鲍勃同意添加你为好友!"));
		assertTrue(phone.describe().contains("对话"));
		phone.back().back().back().top(RunFriendActivity.class);
		assertEquals("申请与通知|B 鲍勃|", rows((ListView) phone.view("list")));
	}

	@Test
	public void editOwnProfile() throws Exception {
		JSONObject me = user("13900000070", "阿丽");
		Phone phone = hub("13900000070").click("tab_friends").click("search");
		phone.type("et_search", "13900000070").click("searchImgBtn").item("resultList", 0).top(PersonSelfMsgActivity.class);
		phone.click("tv_personinfo_nickname").type("ed_personinfo_nickname_content", "阿丽丝").click("btn_persioninfo_nickname_edit_ok");
		phone.click("rl_personinfo_sign").type("personal_signature_edit", "每天五公里").click("confirm_sign");
		for (String wheel : new String[] { "rl_personinfo_gender", "rl_personinfo_age", "rl_personinfo_height", "rl_personinfo_weight" })
			phone.click(wheel).click("dialog_btn_commit");
		phone.click("rl_personinfo_theDailyRunning").type("ed_personinfo_content", "5").click("btn_persioninfo_edit_ok");
		phone.click("rl_personinfo_address").type("adreetr_detail", "长安街1号").click("confrim_adress");
		assertTrue(phone.describe(), phone.describe().matches("(?s).*阿丽丝.*每天五公里.*英雄.*20.*190.*50\\.0.*北京市北京市东城区长安街1号.*5.*"));
		JSONObject mine = new JSONObject(ServerApi.httpGetText(ServerApi.buildUserInfoUrl(me.getString("uid"), me.getString("uid")), null))
				.getJSONObject("data").getJSONObject("user");
		assertEquals("阿丽丝|每天五公里|英雄|20|190|50.0|5|长安街1号", String.join("|", mine.getString("nickname"), mine.getString("sign"),
				mine.getString("gender"), mine.getString("age"), mine.getString("height"), mine.getString("weight"),
				mine.getString("theDailyRunning"), mine.getString("detailAddr")));
		assertTrue(mine.getInt("province") > 0);
	}

	/** The other user asks to be friends, as its app sends the request (the chat service's invitation). */
	static void request(JSONObject from, JSONObject to, String reason) throws Exception {
		EMChatServer.invite(chatName(from), chatName(to), new JSONObject().put("runuid", from.getString("uid")).put("reason", reason)
				.put("nickname", from.getString("nickname")).put("gender", "").put("userNumber", from.getString("userNumber")).put("headurl", "").toString());
	}

	/** The texts of each row of a list, "|" after each. */
	static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++)
			rows.append(Phone.texts(list.getAdapter().getView(i, null, list)).trim().replaceAll("\\s+", " ")).append("|");
		return rows.toString();
	}

	/** The phone's contacts, as the contacts provider answers the phone-number query. */
	public static class Contacts extends android.content.ContentProvider {
		static final java.util.List<String[]> rows = new java.util.ArrayList<>();

		static void add(String name, String number) {
			org.robolectric.Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
			rows.add(new String[] { name, number });
		}

		@Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(p);
			for (int i = 0; i < rows.size(); i++) {
				android.database.MatrixCursor.RowBuilder r = c.newRow();
				r.add(android.provider.ContactsContract.CommonDataKinds.Phone._ID, i + 1)
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, rows.get(i)[0])
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, rows.get(i)[1])
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, rows.get(i)[0])
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID, i + 1)
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.PHOTO_ID, 0)
						.add(android.provider.ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, "k" + i);
			}
			return c;
		}
		@Override public boolean onCreate() { return true; }
		@Override public String getType(android.net.Uri uri) { return null; }
		@Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
		@Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
		@Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	/** The phone's media store, as the gallery answers a picked picture. */
	public static class Gallery extends android.content.ContentProvider {
		static final java.util.List<String> files = new java.util.ArrayList<>();

		static android.net.Uri add(File f) {
			org.robolectric.Robolectric.setupContentProvider(Gallery.class, "media");
			files.add(f.getPath());
			return android.net.Uri.parse("content://media/external/images/media/" + (files.size() - 1));
		}

		@Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { android.provider.MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { files.get(Integer.parseInt(uri.getLastPathSegment())) });
			return c;
		}
		@Override public boolean onCreate() { return true; }
		@Override public String getType(android.net.Uri uri) { return "image/png"; }
		@Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
		@Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
		@Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	/** Opens the friends hub of a new account and closes the nearby page's no-location notice. */
	static Phone hub(String tel) {
		Phone phone = new Phone().login(tel, "123456");
		phone.click("bottomLeftItem").top(RunFriendActivity.class);
		return phone.back();
	}

	/** A second account on the server (and its chat account), with a nickname. */
	static JSONObject user(String tel, String nickname) throws Exception {
		Phone.account(tel, "123456");
		JSONObject u = new JSONObject(ServerApi.httpPostForm(ServerApi.buildLoginUrl(tel, "123456", "", ""), null)).getJSONObject("data");
		ServerApi.httpGetText(ServerApi.buildUpdateUserFieldUrl(u.getString("uid"), "nickname", nickname), null);
		return u.put("nickname", nickname);
	}

	/** Two users become friends on the server and in the chat service, as an accepted request leaves them. */
	static void befriend(JSONObject a, JSONObject b) throws Exception {
		ServerApi.httpPostForm(ServerApi.buildAddFriendUrl(a.getString("uid"), b.getString("uid")), null);
		EMChatServer.invite(chatName(b), chatName(a), "");
		EMChatServer.acceptInvitation(chatName(a), chatName(b));
	}

	/** The user's last position as its app reports it (s=updatePosition), with a gender. */
	static JSONObject at(JSONObject u, double lat, double lng, String gender) throws Exception {
		ServerApi.httpGetText(ServerApi.buildUpdatePositionUrl(u.getString("uid"), lat + "," + lng), null);
		ServerApi.httpGetText(ServerApi.buildUpdateUserFieldUrl(u.getString("uid"), "gender", gender), null);
		return u;
	}

	static String chatName(JSONObject u) throws Exception {
		return EncryptUtils.encrypt(u.getString("userNumber"), "running", "md5");
	}

	/** The other account sends a text to the logged-in user, as the chat screen builds it. */
	static void say(JSONObject from, JSONObject to, String text) throws Exception {
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.setFrom(chatName(from));
		m.setReceipt(chatName(to));
		m.addBody(new TextMessageBody("{fromuid=" + from.getString("uid") + ", fromrunname=" + from.getString("nickname")
				+ ", fromheadPortraitAddress=, fromgender=, content=" + java.net.URLEncoder.encode(text, "UTF-8") + "}"));
		assertTrue(EMChatServer.send(m));
	}
}
