/*
 * Robolectric tests drive the app's friend screens through the Phone harness, while seeding
 * accounts, friendships, positions and messages straight on the server (ServerApi) and the chat
 * service (EMChatServer). Each test follows the same pattern: register users with user, link them
 * with befriend, request or accepts, place them with at, send messages with say, then log in,
 * navigate and assert. Assertions cover both screen text and server or chat state. Every helper
 * and assertion takes chat identities from chatName, so seeded data and app data refer to the same
 * accounts. rows flattens a ListView into one "|"-joined string for exact comparison.
 */
package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.draberex.runninghome.emactivity.NewFriendsMsgActivity;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.tools.http.ServerApi;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import com.draberex.runninghome.emdomain.EMUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friends and people: the friends hub, conversations, contacts, search, nearby, profiles, friend requests. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/** The chat login and the app's other statics outlive a test: the next one starts as a new process. */
	@After
	public void logout() throws Exception {
		// Being an @After method, this runs even when the test body has failed.
		Phone.newProcess();
	}

	/** The hub from the main screen; its conversation list and its friend list (search, delete). */
	@Test
	public void friendsHubWithConversationsAndFriendList() throws Exception {
		// Accounts must exist on the server before login. The friends are added out of
		// alphabetical order, so the list assertion checks sorting rather than insertion order.
		JSONObject me = user("13900000001", "阿丽");
		JSONObject bob = user("13900000002", "鲍勃"), dan = user("13900000003", "丁丁");
		befriend(me, user("13900000004", "陈晨"));
		JSONObject nine = user("13900000005", "9号");
		befriend(me, nine);
		befriend(me, bob);
		befriend(me, user("13900000006", "艾米"));
		// No location fix has been given, so the nearby page opens with the no-location dialog
		// that the regex below expects.
		Phone phone = new Phone().login("13900000001", "123456").click("bottomLeftItem");
		// If the hub is not on top, the empty string makes the match below fail.
		String screen = phone.top(RunFriendActivity.class) != null ? phone.describe() : "";
		assertTrue(screen, screen.matches("(?s).*附近\\s*好友\\s*消息.*dialog:.*未获取到您的位置信息！.*"));
		// back closes the no-location dialog before the friends tab is opened.
		phone.back().click("tab_friends");
		// The notifications row comes first, then letter groups A, B, C; the name starting with a
		// digit falls under "#" and is listed last.
		assertEquals("申请与通知|A 艾米|B 鲍勃|C 陈晨|# 9号|", rows((ListView) phone.view("list")));
		// Typing filters the friend rows only; the notifications row stays.
		assertEquals("申请与通知|B 鲍勃|", rows((ListView) phone.type("query", "鲍").view("list")));
		// Clearing the query restores the full list, so position 4 below is the "#" row (0
		// notifications, 1 A, 2 B, 3 C, 4 #).
		phone.type("query", "");
		// long press → 删除联系人: the friend leaves the list and the chat contacts
		assertTrue(phone.longItem("list", 4).describe().contains("删除联系人"));
		phone.dialogItem(0);
		assertEquals("申请与通知|A 艾米|B 鲍勃|C 陈晨|", rows((ListView) phone.view("list")));
		assertFalse(EMChatServer.contactsOf(chatName(me)).contains(chatName(nine)));
		// bob is a friend and dan is not, so their conversations land in the friend and stranger
		// lists.
		say(bob, me, "明天跑吗");
		say(dan, me, "你好");
		phone.click("tab_message");
		// Clock times are replaced with hh:mm so the row does not depend on when the test runs;
		// the trailing 1 is the unread count.
		assertEquals("鲍勃 明天跑吗 hh:mm 1|", rows((ListView) phone.view("list_friend")).replaceAll("\\d\\d:\\d\\d", "hh:mm"));
		assertEquals("丁丁 你好 hh:mm 1|", rows((ListView) phone.view("list_stranger")).replaceAll("\\d\\d:\\d\\d", "hh:mm"));
		assertEquals(2, EMChatManager.getInstance().getUnreadMsgsCount());
		// Marking read drops the total to 1 and removes the trailing count from that row.
		phone.longItem("list_stranger", 0).click("tv_mark_read");
		assertEquals(1, EMChatManager.getInstance().getUnreadMsgsCount());
		assertEquals("丁丁 你好 hh:mm|", rows((ListView) phone.view("list_stranger")).replaceAll("\\d\\d:\\d\\d", "hh:mm"));
		// Deleting removes the row and also empties the local conversation.
		phone.longItem("list_stranger", 0).click("tv_delete");
		assertEquals("", rows((ListView) phone.view("list_stranger")));
		assertEquals(0, EMChatManager.getInstance().getConversation(chatName(dan)).getMsgCount());
		phone.item("list_friend", 0);
		assertEquals(chatName(bob), phone.top(ChatActivity.class).getIntent().getStringExtra("userId"));
	}

	/** Nearby people as a list (by distance, in pages of 10, filtered by gender) and on the map. */
	@Test
	public void nearbyPeopleListedByDistanceFilteredAndOnTheMap() throws Exception {
		// The phone is later placed at 30.0,114.0. Each 0.001° of latitude is about 0.111 km, so
		// 30.002 gives 0.22 km and 30.05 gives 5.56 km.
		JSONObject me = user("13900000010", "阿丽");
		at(user("13900000011", "陈晨"), 30.05, 114.0, "英雄");
		at(user("13900000012", "鲍勃"), 30.01, 114.0, "英雄");
		JSONObject dan = at(user("13900000013", "丁丁"), 30.002, 114.0, "美人");
		// Eight more users, at 30.020 to 30.027, give 2.22 km to 3.00 km. With the three above
		// that makes 11 people, one more than a page.
		for (int i = 0; i < 8; i++)
			at(user("1390000002" + i, "跑友" + i), 30.02 + i * 0.001, 114.0, "英雄");
		Phone phone = new Phone().login("13900000010", "123456").location(30.0, 114.0, 8);
		phone.click("bottomLeftItem").top(RunFriendActivity.class);
		ListView list = (ListView) phone.view("lv_nearby_person");
		// The first page holds 10 of the 11; the farthest person arrives only with the next page.
		assertEquals(10, ((NearbyPersonFrag) RunFriendActivity.friendList).allPersons.size());
		// scrolled to its end (all rows laid out), the footer shows; a tap on it loads the next page
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
		View footer = list.getChildAt(list.getChildCount() - 1);
		assertEquals("查看更多", Phone.texts(footer).trim());
		// A down and an up touch on the footer count as a tap; waitMs gives the next-page load
		// time to finish.
		phone.touch("lv_nearby_person", MotionEvent.ACTION_DOWN, 10, footer.getTop() + 5).touch("lv_nearby_person", MotionEvent.ACTION_UP, 10, footer.getTop() + 5).waitMs(2500);
		StringBuilder byDistance = new StringBuilder();
		// The assertion reads each person's name from getNextExp and the distance from
		// getCityRank.
		for (com.draberex.runninghome.entity.UserLevel u : ((NearbyPersonFrag) RunFriendActivity.friendList).allPersons)
			byDistance.append(u.getNextExp()).append(" ").append(u.getCityRank()).append("|");
		// All 11 entries in ascending distance; the 5.56 km entry came with the second page.
		assertEquals("丁丁 0.22km|鲍勃 1.11km|跑友0 2.22km|跑友1 2.34km|跑友2 2.45km|跑友3 2.56km|跑友4 2.67km|跑友5 2.78km|跑友6 2.89km|跑友7 3.00km|陈晨 5.56km|",
				byDistance.toString());
		// dan is the only seeded user with the second gender value, so the female filter keeps him
		// and drops bob.
		String screen = phone.click("btn_filter").click("ll_female_unchecked").click("btn_filter_ok").describe();
		assertTrue(screen, screen.contains("丁丁") && !screen.contains("鲍勃"));
		// The map screen is given a fix again so it centres where the markers are.
		phone.click("tv_select_city").location(30.0, 114.0, 8).top(NearByMap.class);
		com.amap.api.maps.MapView map = (com.amap.api.maps.MapView) phone.view("map");
		// dan's position is projected to screen pixels so the touches below land on his marker.
		android.graphics.Point p = map.getMap().getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(30.002, 114.0));
		phone.touch("map", MotionEvent.ACTION_DOWN, p.x, p.y).touch("map", MotionEvent.ACTION_UP, p.x, p.y);
		assertTrue(phone.describe(), phone.describe().matches("(?s).*dialog:\\s*丁丁.*临时会话.*加为好友.*"));
		phone.click("btn_close"); // 加为好友
		// The acceptance is made on the chat service directly, as dan's app would do.
		EMChatServer.acceptInvitation(chatName(dan), chatName(me)); // the request reached the chat service
		phone.touch("map", MotionEvent.ACTION_DOWN, p.x, p.y).touch("map", MotionEvent.ACTION_UP, p.x, p.y).click("btn_send_hello");
		assertEquals(chatName(dan), phone.top(ChatActivity.class).getIntent().getStringExtra("userId"));
	}

	/** From the add-friends screen: search a user and ask him to be a friend, invite by share, add by QR, find friends in the phone's contacts. */
	@Test
	public void addFriendsBySearchShareQrAndPhoneContacts() throws Exception {
		JSONObject me = user("13900000030", "阿丽");
		JSONObject bob = user("13900000031", "鲍勃"), carl = user("13900000032", "陈晨");
		befriend(me, carl);
		// carl is already a friend, which the contact statuses below depend on.
		Phone phone = hub("13900000030").click("tab_friends").click("search");
		// search: an unknown number, then a user's number
		String screen = phone.type("et_search", "13999999999").click("searchImgBtn").describe();
		assertTrue(screen, screen.contains("没有找到该用户"));
		phone.back().type("et_search", "13900000031").click("searchImgBtn");
		assertTrue(phone.top(SearchResultActivity.class) != null && phone.describe().contains("鲍勃"));
		phone.item("resultList", 0).top(PersonalMsgActivity.class);
		assertTrue(phone.describe(), phone.describe().matches("(?s).*鲍勃\\s*" + bob.getString("userNumber") + ".*加为好友.*"));
		// A friend request from the profile; the friend accepts: his app tells the server (s=addFriend) and answers with the addfriend command
		screen = phone.click("add_friend_button").describe();
		assertTrue(screen, screen.contains("toast: 发送请求成功,等待对方验证"));
		// accepts acts as bob's app; settle lets the addfriend command reach this app, which
		// toasts and turns the profile button into the chat button.
		accepts(bob, me);
		phone.settle();
		assertTrue(org.robolectric.shadows.ShadowToast.showedToast("鲍勃同意添加你为好友!"));
		assertTrue(phone.describe().contains("对话"));
		phone.back().back().top(SearchFriendActivity.class);
		// invite by QQ and WeChat
		phone.click("qqBtn");
		// The most recent share recorded in Tencent.shares is the one the QQ button just made.
		android.os.Bundle qq = com.tencent.tauth.Tencent.shares.get(com.tencent.tauth.Tencent.shares.size() - 1);
		assertTrue(qq.getString("summary").endsWith("我的邀请码:" + me.getString("userNumber")));
		// The invite page at the shared URL must carry the same code as the summary.
		assertTrue(ServerApi.httpGetText(qq.getString("targetUrl"), null).contains("邀请码: " + me.getString("userNumber")));
		assertTrue(phone.click("wxBtn").describe().contains("toast: 分享成功"));
		// QR: a picture of another user's code
		phone.top(SearchFriendActivity.class);
		phone.click("addZxingBtn").top(CaptureActivity.class);
		// qr writes bob's code as a PNG; Gallery.add gives it a uri, and answer returns that uri
		// as the picked picture.
		phone.click("capture_picture_btn").answer(android.app.Activity.RESULT_OK, new android.content.Intent().setData(Phone.Gallery.add(qr(phone, bob))));
		// The picture is decoded asynchronously, so the test waits up to 5000 ms for the profile.
		phone.waitFor(() -> phone.top() instanceof PersonalMsgActivity, 5000);
		assertEquals(bob.getString("uid"), phone.top().getIntent().getStringExtra("uid"));
		assertTrue(phone.describe().contains(bob.getString("userNumber")));
		phone.back().top(SearchFriendActivity.class);
		// the phone's contacts
		ServerApi.httpGetText(ServerApi.buildUpdateInvitedHistoryUrl(me.getString("uid"), "13900000033"), null);
		JSONObject dave = user("13900000035", "戴维");
		// The numbers are written in different formats; each must normalise to the registered
		// 11-digit number to be matched.
		Phone.Contacts.add("鲍勃", "+86 139-0000-0031");
		Phone.Contacts.add("陈晨", "13900000032");
		Phone.Contacts.add("丁丁", "13900000033");
		Phone.Contacts.add("艾米", "139 0000 0034");
		Phone.Contacts.add("戴维", "13900000035");
		phone.click("btn_search").top(AddContactFriendActivity.class);
		ListView list = (ListView) phone.view("phone_contact_list");
		// bob and carl are friends, dave is registered but not a friend, 艾米 has no account, and 丁丁
		// was invited.
		assertEquals("丁丁 本月已邀请|戴维 添加|艾米 邀请|陈晨 已添加|鲍勃 已添加|", rows(list));
		// Position 2 is 艾米's invite button; the SMS goes through SmsManager, whose Robolectric
		// shadow records it.
		phone.rowClick("phone_contact_list", 2, "item_opt_btn_not_loaded");
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = org.robolectric.Shadows.shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		// The destination is the normalised form of "139 0000 0034".
		assertEquals("13900000034", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().contains("我的邀请码:" + me.getString("userNumber")));
		assertTrue(phone.settle().describe().contains("toast: 发送邀请成功！"));
		assertEquals("丁丁 本月已邀请|戴维 添加|艾米 本月已邀请|陈晨 已添加|鲍勃 已添加|", rows(list));
		assertTrue(ServerApi.httpGetText(ServerApi.buildInvitedHistoryUrl(me.getString("uid")), null).contains("13900000034"));
		// Position 1 is dave's add button.
		phone.rowClick("phone_contact_list", 1, "item_opt_btn");
		assertTrue(phone.describe().contains("添加请求已发送"));
		accepts(dave, me);
		phone.settle();
		assertTrue(org.robolectric.shadows.ShadowToast.showedToast("戴维同意添加你为好友!"));
		phone.back().back().back().click("tab_friends");
		assertEquals("申请与通知|B 鲍勃|C 陈晨|D 戴维|", rows((ListView) phone.view("list")));
		assertEquals("申请与通知|D 戴维|", rows((ListView) phone.type("query", "戴").view("list")));
	}

	/** A found user without a region, opened from the results while offline, shows no region (not the row above's). */
	@Test
	public void searchResultWithoutRegionShowsNoneOffline() throws Exception {
		JSONObject placed = user("13900000080", "山行者甲");
		// Only the first user gets province, city and county codes; the second has none.
		for (String[] region : new String[][] { { "province", "110000" }, { "city", "110100" }, { "county", "110101" } })
			ServerApi.httpGetText(ServerApi.buildUpdateUserFieldUrl(placed.getString("uid"), region[0], region[1]), null);
		user("13900000081", "山行者乙");
		user("13900000082", "阿丽");
		Phone phone = hub("13900000082").click("tab_friends").click("search");
		phone.type("et_search", "山行者").click("searchImgBtn").top(SearchResultActivity.class);
		// With the network off, opening the second row must not carry over the first row's region.
		phone.network(false).item("resultList", 1).top(PersonalMsgActivity.class);
		assertTrue(phone.describe(), phone.describe().contains("山行者乙"));
		assertEquals("", ((android.widget.TextView) phone.view("mer_address")).getText().toString());
	}

	/** The friend accepts a request: his app tells the chat service and the server (s=addFriend), and answers with the addfriend command. */
	static void accepts(JSONObject friend, JSONObject me) throws Exception {
		// The friend's side runs in order: chat acceptance, server friendship, then the addfriend
		// command this app reacts to.
		EMChatServer.acceptInvitation(chatName(friend), chatName(me));
		ServerApi.httpPostForm(ServerApi.buildAddFriendUrl(friend.getString("uid"), me.getString("uid")), null);
		EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
		cmd.setFrom(chatName(friend));
		cmd.setReceipt(chatName(me));
		// The attributes mirror the friend's profile; head picture, gender and position are sent
		// empty.
		for (String[] kv : new String[][] { { "usernumber", friend.getString("userNumber") }, { "runuid", friend.getString("uid") }, { "headpic", "" },
				{ "nickname", friend.getString("nickname") }, { "gender", "" }, { "username", chatName(friend) }, { "latitude", "" }, { "longitude", "" }, { "posTime", "" } })
			cmd.setAttribute(kv[0], kv[1]);
		cmd.addBody(new com.easemob.chat.CmdMessageBody("addfriend"));
		assertTrue(EMChatServer.send(cmd));
	}

	/** A picture of the QR code a user's own code screen shows. */
	static File qr(Phone phone, JSONObject u) throws Exception {
		// Each call writes the same code.png in the cache, overwriting any earlier one.
		File code = new File(phone.app.getCacheDir(), "code.png");
		// The encoded text links to the user's uid; the matrix is 300×300 modules.
		com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(
				"RunningHome:userinfo?uid=" + u.getString("uid"), com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 300; y++)
				b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(code)) {
			b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		return code;
	}

	/** A friend's profile from the friend list and its "more" screen. */
	@Test
	public void friendsProfileAndItsMoreScreen() throws Exception {
		JSONObject me = user("13900000050", "阿丽");
		JSONObject bob = user("13900000051", "鲍勃");
		befriend(me, bob);
		say(bob, me, "你好");
		// Position 0 is the notifications row, so position 1 is bob.
		Phone phone = hub("13900000050").click("tab_friends").item("list", 1);
		phone.top(PersonalMsgActivity.class);
		assertTrue(phone.describe(), phone.describe().matches("(?s).*鲍勃\\s*" + bob.getString("userNumber") + ".*TA的空间.*对话"));
		phone.click("more_layout").top(MoreActivity.class);
		// Each row must open a screen of the named class that carries bob's uid.
		for (String[] go : new String[][] { { "rl_give_award", "GiveAwardActivity" }, { "rl_complaint", "ComplainActivity" } }) {
			phone.click(go[0]);
			assertEquals(go[1], phone.top().getClass().getSimpleName());
			assertEquals(bob.getString("uid"), phone.top().getIntent().getStringExtra("uid"));
			phone.back().top(MoreActivity.class);
		}
		assertTrue(phone.click("sw_shield").describe().contains("屏蔽成功"));
		phone.click("rl_modify_mark").type("personal_signature_edit", "老鲍").click("confirm_sign");
		assertTrue(phone.describe().contains("修改备注成功"));
		// Confirming the dialog empties the conversation that say filled earlier.
		phone.click("tv_clean_chat_record").click("btn_ok");
		assertEquals(0, EMChatManager.getInstance().getConversation(chatName(bob)).getMsgCount());
		// The user-info call gives the relation as seen by the first uid: remark, shield flag and
		// isFriend.
		JSONObject seen = new JSONObject(ServerApi.httpGetText(ServerApi.buildUserInfoUrl(me.getString("uid"), bob.getString("uid")), null)).getJSONObject("data");
		assertEquals("老鲍", seen.getString("remarks"));
		assertEquals("1", seen.getString("shielding"));
		// After the deletion the server reports isFriend 0, and both the more screen and the
		// profile behind it show the add button.
		phone.click("bt_delete_friend");
		seen = new JSONObject(ServerApi.httpGetText(ServerApi.buildUserInfoUrl(me.getString("uid"), bob.getString("uid")), null)).getJSONObject("data");
		assertEquals(0, seen.getInt("isFriend"));
		assertTrue(phone.describe().contains("加为好友"));
		assertTrue(phone.back().describe().contains("加为好友"));
	}

	/** Friend requests received, accepted and refused; then removed by that friend. */
	@Test
	public void friendRequestsAcceptedOrRefusedThenRemovedByTheFriend() throws Exception {
		JSONObject me = user("13900000060", "阿丽");
		JSONObject bob = user("13900000061", "鲍勃"), carl = user("13900000062", "陈晨");
		Phone phone = hub("13900000060").click("tab_friends");
		// The requests are sent after the hub is open, so they reach the app while it is running.
		request(bob, me, "我是鲍勃");
		request(carl, me, "一起跑步");
		phone.item("list", 0).top(NewFriendsMsgActivity.class);
		assertTrue(phone.describe(), phone.describe().matches("(?s).*鲍勃\\s*我是鲍勃\\s*同意\\s*拒绝\\s*陈晨\\s*一起跑步\\s*同意\\s*拒绝"));
		// The short waits let each answer update its row before the next tap.
		phone.rowClick("list", 0, "btn_accept").waitMs(300).rowClick("list", 1, "btn_refuse").waitMs(300);
		assertTrue(phone.describe(), phone.describe().matches("(?s).*鲍勃\\s*我是鲍勃\\s*已同意\\s*陈晨\\s*一起跑步\\s*已拒绝"));
		// Only the accepted request becomes a chat contact; the refused one does not.
		assertEquals(java.util.Arrays.asList(chatName(bob)), EMChatServer.contactsOf(chatName(me)));
		assertEquals(1, new JSONObject(ServerApi.httpGetText(ServerApi.buildUserInfoUrl(me.getString("uid"), bob.getString("uid")), null))
				.getJSONObject("data").getInt("isFriend"));
		// removed by the friend while chatting with him
		phone.back().item("list", 1).click("chat_button").top(ChatActivity.class);
		// The friend deletes the contact on the chat service; the app toasts and replaces the chat
		// with his profile.
		EMChatServer.deleteContact(chatName(bob), chatName(me));
		phone.settle();
		String screen = phone.describe();
		assertTrue(screen, screen.contains("toast: 鲍勃已把你从他好友列表里移除"));
		assertTrue(phone.top(PersonalMsgActivity.class) != null && phone.describe().contains("加为好友"));
		// After switching tabs, the list is back to the notifications row alone.
		phone.back().click("tab_message").click("tab_friends");
		assertEquals("申请与通知|", rows((ListView) phone.view("list")));
	}

	/** One's own profile edited field by field; head and background pictures. */
	@Test
	public void editOwnProfileAndPictures() throws Exception {
		JSONObject me = user("13900000070", "阿丽");
		Phone phone = hub("13900000070").click("tab_friends").click("search");
		// Searching one's own number opens the self-profile screen, not the other-user profile.
		phone.type("et_search", "13900000070").click("searchImgBtn").item("resultList", 0).top(PersonSelfMsgActivity.class);
		phone.click("tv_personinfo_nickname").type("ed_personinfo_nickname_content", "阿丽丝").click("btn_persioninfo_nickname_edit_ok");
		phone.click("rl_personinfo_sign").type("personal_signature_edit", "每天五公里").click("confirm_sign");
		// Each wheel dialog is committed with its preselected value; those are the values the
		// assertions expect.
		for (String wheel : new String[] { "rl_personinfo_gender", "rl_personinfo_height" })
			phone.click(wheel).click("dialog_btn_commit");
		phone.click("rl_personinfo_theDailyRunning").type("ed_personinfo_content", "5").click("btn_persioninfo_edit_ok");
		phone.click("rl_personinfo_address").type("adreetr_detail", "长安街1号").click("confrim_adress");
		// The address line shows a region before the typed detail.
		assertTrue(phone.describe(), phone.describe().matches("(?s).*阿丽丝.*每天五公里.*英雄.*190.*北京市北京市东城区长安街1号.*5.*"));
		JSONObject mine = new JSONObject(ServerApi.httpGetText(ServerApi.buildUserInfoUrl(me.getString("uid"), me.getString("uid")), null))
				.getJSONObject("data").getJSONObject("user");
		assertEquals("阿丽丝|每天五公里|英雄|190|5|长安街1号", String.join("|", mine.getString("nickname"), mine.getString("sign"),
				mine.getString("gender"), mine.getString("height"), mine.getString("theDailyRunning"), mine.getString("detailAddr")));
		// A positive province code shows the region was saved along with the detail.
		assertTrue(mine.getInt("province") > 0);
		// Head picture from the gallery, background from the camera
		phone.click("img_personinfo_photo").dialogItem(1);
		assertEquals(android.content.Intent.ACTION_PICK, phone.outside().getAction());
		phone.answer(android.app.Activity.RESULT_OK, new android.content.Intent().setData(Phone.Gallery.add(picture(phone, "head.png", 0xFFFF0000))));
		String screen = phone.top(ClipPictureActivity.class) != null ? phone.click("ll_layout_title_right").describe() : "";
		assertTrue(screen, screen.contains("toast: 头像上传成功"));
		phone.click("img_personinfo_bg").dialogItem(0);
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, phone.outside().getAction());
		// The camera intent names its output file; the test writes the shot there itself before
		// answering.
		File shot = new File(((android.net.Uri) phone.outside().getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		picture(phone, "bg.png", 0xFF0000FF).renameTo(shot);
		phone.answer(android.app.Activity.RESULT_OK, null).top(ClipPictureActivity.class);
		phone.click("ll_layout_title_right").top(PersonSelfMsgActivity.class);
		mine = new JSONObject(ServerApi.httpGetText(ServerApi.buildUserInfoUrl(me.getString("uid"), me.getString("uid")), null))
				.getJSONObject("data").getJSONObject("user");
		// Each uploaded picture must have an address whose file, fetched under uploadBaseUrl,
		// decodes as an image.
		for (String pic : new String[] { "headPicture", "bgPicture" }) {
			String addr = mine.getJSONObject(pic).getString("picAddr");
			assertFalse(pic, addr.isEmpty());
			assertTrue(pic, android.graphics.BitmapFactory.decodeStream(new java.net.URL(ServerApi.uploadBaseUrl + addr).openStream()) != null);
		}
	}

	/** A gallery photo taken sideways (EXIF orientation 6) as the head picture; the gallery's own file is left as it was. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void sidewaysGalleryPhotoAsHeadPictureLeavesTheGalleryFile() throws Exception {
		user("13900000075", "阿丽");
		Phone phone = hub("13900000075").click("tab_friends").click("search");
		phone.type("et_search", "13900000075").click("searchImgBtn").item("resultList", 0).top(PersonSelfMsgActivity.class);
		// The photo sits in the external storage DCIM folder, as a gallery file would.
		File photo = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/sideways.jpg");
		Phone.photo(photo, 0xff66aa33);
		android.media.ExifInterface exif = new android.media.ExifInterface(photo.getPath());
		// ORIENTATION_ROTATE_90 marks the photo as taken sideways.
		exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, String.valueOf(android.media.ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// A byte-for-byte copy taken before the pick; the comparison below fails if any step
		// rewrites the source file.
		byte[] before = java.nio.file.Files.readAllBytes(photo.toPath());
		phone.click("img_personinfo_photo").dialogItem(1).pick(photo.getPath()).top(ClipPictureActivity.class);
		byte[] after = java.nio.file.Files.readAllBytes(photo.toPath());
		assertTrue("the gallery's file went from " + before.length + " to " + after.length + " bytes", java.util.Arrays.equals(before, after));
	}

	/** A plain picture file of one colour. */
	static File picture(Phone phone, String name, int colour) throws Exception {
		File f = new File(phone.app.getCacheDir(), name);
		// A 200×200 bitmap filled with one colour, saved as PNG in the cache directory.
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
			b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** The other user asks to be friends, as its app sends the request (the chat service's invitation). */
	static void request(JSONObject from, JSONObject to, String reason) throws Exception {
		// The reason is a JSON text carrying the sender's uid, reason, nickname and number, with
		// gender and head URL empty.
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

	/** Rule: friends sort by letter (remark before nickname, pinyin initial, "#" last), then by name. */
	@Test
	public void contactsSortByLetterThenName() {
		TXLFrag page = new TXLFrag();
		List<EMUser> users = new ArrayList<>();
		// Expected: zoe sorts under A because the remark counts before the nickname; bob precedes
		// 鲍勃 within B by name; 9号 and Émile fall under "#".
		for (String[] nickRemark : new String[][] { { "张三", "" }, { "9号", "" }, { "bob", "" }, { "鲍勃", "" }, { "zoe", "阿丽" }, { "Émile", "" } }) {
			EMUser u = new EMUser();
			u.setUsername("u" + users.size());
			u.setNick(nickRemark[0]);
			u.setRemark(nickRemark[1]);
			page.assignSortLetter(u.getUsername(), u);
			users.add(u);
		}
		// The comparator gets the page, which supplies the letters set by assignSortLetter.
		Collections.sort(users, new ContactComparator(page));
		StringBuilder order = new StringBuilder();
		for (EMUser u : users) order.append(u.getHeader()).append(" ").append(u.getNick()).append("|");
		assertEquals("A zoe|B bob|B 鲍勃|Z 张三|# 9号|# Émile|", order.toString());
	}

	/** Rule: phone-book numbers become 11-digit mobile numbers, others are left out. */
	@Test
	public void phoneContactNumbersAreNormalizedToMobileNumbers() {
		// The activity is built but never created; normalizePhone is called on it directly.
		AddContactFriendActivity screen = org.robolectric.Robolectric.buildActivity(AddContactFriendActivity.class).get();
		// Accepted forms include a country code, spaces, dashes, parentheses and a leading dial
		// prefix. A landline, a short number and an empty string all give "".
		String[][] cases = { { "+86 139-0000-0041", "13900000041" }, { "139 0000 0044", "13900000044" }, { "1259313900000045", "13900000045" },
				{ "(139)00000046", "13900000046" }, { "0755-12345678", "" }, { "1390000", "" }, { "", "" } };
		for (String[] c : cases)
			assertEquals(c[0], c[1], screen.normalizePhone(c[0]));
	}

	/** Opens the friends hub of a new account and closes the nearby page's no-location notice. */
	static Phone hub(String tel) {
		// Every account in these tests uses the same password.
		Phone phone = new Phone().login(tel, "123456");
		phone.click("bottomLeftItem").top(RunFriendActivity.class);
		// back closes the nearby page's no-location notice.
		return phone.back();
	}

	/** A second account on the server (and its chat account), with a nickname. */
	static JSONObject user(String tel, String nickname) throws Exception {
		// After registering, a server login returns the uid and userNumber the other helpers need.
		Phone.account(tel, "123456");
		JSONObject u = new JSONObject(ServerApi.httpPostForm(ServerApi.buildLoginUrl(tel, "", ""), ServerApi.buildPasswordForm("123456"))).getJSONObject("data");
		ServerApi.httpGetText(ServerApi.buildUpdateUserFieldUrl(u.getString("uid"), "nickname", nickname), null);
		// The nickname is added to the returned object so chat helpers and assertions can read it.
		return u.put("nickname", nickname);
	}

	/** Two users become friends on the server and in the chat service, as an accepted request leaves them. */
	static void befriend(JSONObject a, JSONObject b) throws Exception {
		// A server friend record, then a chat invite from b to a that a accepts, leaves both sides
		// linked.
		ServerApi.httpPostForm(ServerApi.buildAddFriendUrl(a.getString("uid"), b.getString("uid")), null);
		EMChatServer.invite(chatName(b), chatName(a), "");
		EMChatServer.acceptInvitation(chatName(a), chatName(b));
	}

	/** The user's last position as its app reports it (s=updatePosition), with a gender. */
	static JSONObject at(JSONObject u, double lat, double lng, String gender) throws Exception {
		// The position is sent as "lat,lng"; 30.002 and 114.0 become "30.002,114.0".
		ServerApi.httpGetText(ServerApi.buildUpdatePositionUrl(u.getString("uid"), lat + "," + lng), null);
		ServerApi.httpGetText(ServerApi.buildUpdateUserFieldUrl(u.getString("uid"), "gender", gender), null);
		return u;
	}

	/**
	 * The chat-service account name, derived by EncryptUtils from the user number; every helper
	 * and assertion uses it so that seeded and app-side identities match.
	 */
	static String chatName(JSONObject u) throws Exception {
		return EncryptUtils.encrypt(u.getString("userNumber"), "running", "md5");
	}

	/** The other account sends a text to the logged-in user, as the chat screen builds it. */
	static void say(JSONObject from, JSONObject to, String text) throws Exception {
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.setFrom(chatName(from));
		m.setReceipt(chatName(to));
		// The body is brace-wrapped key=value text. The content is URL-encoded as UTF-8, and head
		// picture and gender are left empty.
		m.addBody(new TextMessageBody("{fromuid=" + from.getString("uid") + ", fromrunname=" + from.getString("nickname")
				+ ", fromheadPortraitAddress=, fromgender=, content=" + java.net.URLEncoder.encode(text, "UTF-8") + "}"));
		assertTrue(EMChatServer.send(m));
	}
}
