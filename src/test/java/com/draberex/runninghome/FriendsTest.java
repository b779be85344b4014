package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.tools.http.ServerApi;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friends and people: the friends hub, conversations, contacts, search, nearby, profiles, friend requests. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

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
		ListView list = (ListView) phone.view("list");
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(Phone.texts(row).trim().replaceAll("\\s+", " ")).append("|");
		}
		assertEquals("申请与通知|# 9号|A 艾米|B 鲍勃|C 陈晨|", rows.toString());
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
		JSONObject bob = at(user("13900000021", "鲍勃"), 30.001, 114.001, "英雄");
		Phone phone = new Phone().login("13900000020", "123456").location(30.0, 114.0, 8);
		phone.click("bottomLeftItem").click("tv_select_city").location(30.0, 114.0, 8);
		com.amap.api.maps.MapView map = (com.amap.api.maps.MapView) phone.view("map");
		android.graphics.Point p = map.getMap().getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(30.001, 114.001));
		phone.touch("map", p.x, p.y);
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
		phone.type("et_search", "鲍").click("searchImgBtn");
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
