package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.tools.http.ServerApi;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.draberex.runninghome.chat.ChatHelper;
import com.draberex.runninghome.emadapter.AudioPlayer;
import com.draberex.runninghome.database.DraftDao;
import com.draberex.runninghome.emactivity.AlertDialog;
import com.draberex.runninghome.emactivity.ContextMenu;
import com.draberex.runninghome.emactivity.ForwardMessageActivity;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.entity.Draft;
import com.draberex.runninghome.emactivity.ShowBigImage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat screen: one-to-one and group chat with its message kinds, menus, history and drafts. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	static int accounts;

	/** The chat login and the app's other statics outlive a test: the next one starts as a new process. */
	@After
	public void logout() throws Exception {
		Phone.newProcess();
	}
	String me, friend;
	JSONObject myUser, friendUser;

	/** A new account on the server; its user row, as the server's login gives it. */
	static JSONObject account() throws Exception {
		String tel = String.valueOf(13700000000L + ++accounts);
		Phone.account(tel, "pw");
		return new JSONObject(ServerApi.httpPostForm(ServerApi.buildLoginUrl(tel, "", ""), ServerApi.buildPasswordForm("pw"))).getJSONObject("data");
	}

	static String chatName(JSONObject user) throws Exception {
		return EncryptUtils.encrypt(user.getString("userNumber"), "running", "md5");
	}

	/** Two friends; the phone logs in as the first, on the main screen. */
	Phone friends(JSONObject... others) throws Exception {
		myUser = account();
		friendUser = account();
		me = chatName(myUser);
		friend = chatName(friendUser);
		ServerApi.httpPostForm(ServerApi.buildAddFriendUrl(myUser.getString("uid"), friendUser.getString("uid")), null);
		for (JSONObject other : others)
			ServerApi.httpPostForm(ServerApi.buildAddFriendUrl(myUser.getString("uid"), other.getString("uid")), null);
		return new Phone().login(myUser.getString("tel"), "pw");
	}

	/** Main screen → 跑友 → 好友 → the friend → 对话. */
	Phone openChat(Phone phone) throws Exception {
		phone.click("bottomLeftItem").click("tab_friends").back();
		ListView list = (ListView) phone.view("list");
		int at = 1;
		while (!Phone.texts(list.getAdapter().getView(at, null, list)).contains(friendUser.getString("userNumber"))) at++;
		phone.item("list", at).click("chat_button");
		phone.top(ChatActivity.class);
		return phone;
	}

	/** The friend sends a text as the app does (the extras map with the encoded content). */
	void friendSends(String text) throws Exception {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setFrom(friend);
		message.setReceipt(me);
		message.addBody(new TextMessageBody("{fromuid=" + friendUser.getString("uid") + ", fromrunname=" + friendUser.getString("userNumber")
				+ ", fromheadPortraitAddress=, fromgender=, content=" + URLEncoder.encode(text, "UTF-8") + "}"));
		assertTrue(EMChatServer.send(message));
	}

	static String text(EMMessage message) {
		return ((TextMessageBody) message.getBody()).getMessage();
	}

	/** A run of mine on the server, as the app uploads one: 3 km in 15 minutes; its rid. */
	String run() throws Exception {
		long begin = System.currentTimeMillis() - 3600000;
		StringBuilder points = new StringBuilder();
		for (int i = 0; i <= 10; i++)
			points.append(i == 0 ? "" : ",").append("{\"latitude\":\"").append(30.5 + i * 0.0027).append("\",\"longitude\":\"114.3\",\"time\":\"")
					.append(begin + i * 90000).append("\",\"movingDistance\":\"").append(i * 300).append("\"}");
		Map<String, String> form = new HashMap<>();
		form.put("uid", myUser.getString("uid"));
		form.put("startTime", String.valueOf(begin));
		form.put("endTime", String.valueOf(begin + 900000));
		form.put("times", "900000");
		form.put("distance", "3000");
		form.put("track", "{\"track\":{\"beginTime\":\"" + begin + "\",\"movingDistance\":\"3000\",\"movingTime\":\"900000\",\"simulateTime\":\"900000\"},"
				+ "\"trackPointList\":[" + points + "]}");
		form.put("location", "东湖");
		form.put("position", "30.5,114.3");
		return new JSONObject(ServerApi.httpPostForm(ServerApi.buildSaveRunningRecordUrl(), form)).getJSONObject("data").getString("rid");
	}

	static int points(JSONObject user) throws Exception {
		return new JSONObject(ServerApi.httpPostForm(ServerApi.buildUserPointsUrl(user.getString("uid")), null)).getJSONObject("data").getInt("amount");
	}

	/** The text view of chat row i. */
	static View row(Phone phone, int i) {
		return phone.row("list", i).findViewById(R.id.tv_chatcontent);
	}

	/** The friend's event card, as the event screens send it (the text is not encoded there). */
	void friendSendsEventCard(String aid, String name, String kind, String text) throws Exception {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setFrom(friend);
		message.setReceipt(me);
		message.setAttribute("active_" + kind, kind);
		message.addBody(new TextMessageBody("{fromuid=" + friendUser.getString("uid") + ", fromrunname=" + friendUser.getString("userNumber")
				+ ", fromheadPortraitAddress=, content=" + text + ", aid=" + aid + ", activename=" + name + "}"));
		assertTrue(EMChatServer.send(message));
	}

	/** The friend sends a picture or voice file as the app does (the extras map in the file name). */
	void friendSendsFile(EMMessage.Type type, FileMessageBody body) throws Exception {
		EMMessage message = EMMessage.createSendMessage(type);
		message.setFrom(friend);
		message.setReceipt(me);
		body.setFileName("{fromuid=" + friendUser.getString("uid") + ", fromrunname=" + friendUser.getString("userNumber") + ", content=" + body.getFileName() + "}");
		message.addBody(body);
		assertTrue(EMChatServer.send(message));
	}

	/** Text both ways with a friend, emoji, acks, clearing the history, drafts. */
	@Test
	public void textChatWithAFriend() throws Exception {
		Phone phone = friends();
		// 1: a message that came before the chat was opened is unread until it is read there
		friendSends("你好");
		phone.settle();
		EMConversation conversation = EMChatManager.getInstance().getConversation(friend);
		assertEquals(1, conversation.getUnreadMsgCount());
		openChat(phone);
		assertEquals(0, conversation.getUnreadMsgCount());
		assertTrue(phone.describe().contains("你好"));
		phone.type("text", "一起跑步, 好吗?").click("btn_send");
		EMMessage sent = conversation.getLastMessage();
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
		assertTrue(text(sent).contains("content=" + URLEncoder.encode("一起跑步, 好吗?", "UTF-8")));
		assertTrue(phone.describe().contains("一起跑步, 好吗?"));
		// 12: the friend's phone acks it as delivered, then as read
		assertEquals(View.INVISIBLE, phone.view("tv_delivered").getVisibility());
		EMChatServer.ack(friend, me, sent.getMsgId(), false);
		phone.settle();
		assertEquals(View.VISIBLE, phone.view("tv_delivered").getVisibility());
		assertEquals(View.INVISIBLE, phone.view("tv_ack").getVisibility());
		EMChatServer.ack(friend, me, sent.getMsgId(), true);
		phone.settle();
		assertEquals(View.VISIBLE, phone.view("tv_ack").getVisibility());
		assertEquals(View.INVISIBLE, phone.view("tv_delivered").getVisibility());
		friendSends("好的");
		phone.waitFor(() -> phone.describe().contains("好的"), 3000);
		assertEquals(3, conversation.getMsgCount());
		// 2: emoji from the panel; the delete cell takes back a whole emoji
		phone.click("chatactivity_showpanel_button").item("gridview", 2).item("gridview", 2);
		assertEquals("[ee_3][ee_3]", ChatActivity.inputText.getText().toString());
		phone.item("gridview", 21);
		assertEquals("[ee_3]", ChatActivity.inputText.getText().toString());
		phone.click("btn_send");
		assertTrue(text(conversation.getLastMessage()).contains("content=%5Bee_3%5D"));
		assertEquals(EMMessage.Status.SUCCESS, conversation.getLastMessage().status);
		phone.click("chatactivity_hidepanel_button");
		// 10: clearing the history is asked first; the stored messages go too
		phone.clickText("清空").top(AlertDialog.class);
		phone.click("btn_cancel");
		assertEquals(4, conversation.getMsgCount());
		phone.clickText("清空").click("btn_ok");
		assertEquals(0, conversation.getMsgCount());
		assertEquals(0, ((ListView) phone.view("list")).getCount());
		assertEquals(null, conversation.getMessage(sent.getMsgId()));
		// 11: a draft is kept on back (or 返回) and shown once when the chat opens again
		DraftDao drafts = new DraftDao(phone.app);
		phone.type("text", "明天六点").key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.describe().contains("草稿保存成功"));
		phone.top(PersonalMsgActivity.class);
		assertEquals("明天六点", drafts.getDraft(myUser.getString("uid"), friend).getContent());
		phone.click("chat_button");
		assertEquals("明天六点", ChatActivity.inputText.getText().toString());
		assertEquals(null, drafts.getDraft(myUser.getString("uid"), friend));
		phone.type("text", "明天七点").click("chat_layout");
		assertEquals("明天七点", drafts.getDraft(myUser.getString("uid"), friend).getContent());
		phone.click("chat_button");
		assertEquals("明天七点", ChatActivity.inputText.getText().toString());
		phone.type("text", "").key(KeyEvent.KEYCODE_BACK);
		assertEquals(null, drafts.getDraft(myUser.getString("uid"), friend));
		// the chat opened twice, each left with text, saves twice (as the chat screen saves): the text saved last opens
		drafts.saveDraft(new Draft(myUser.getString("uid"), friend, "明天六点"));
		drafts.saveDraft(new Draft(myUser.getString("uid"), friend, "明天八点"));
		phone.click("chat_button");
		assertEquals("明天八点", ChatActivity.inputText.getText().toString());
	}

	/** The friend's phone acks my message as delivered when it gets it, and I see it so. */
	@Test
	public void deliveredOnceTheFriendsPhoneGetsIt() throws Exception {
		openChat(friends()).type("text", "明早跑吗").click("btn_send");
		ChatHelper.getInstance().logout(null);
		new Phone().login(friendUser.getString("tel"), "pw");
		ChatHelper.getInstance().logout(null);
		Phone phone = openChat(new Phone().login(myUser.getString("tel"), "pw"));
		assertEquals(View.VISIBLE, phone.view("tv_delivered").getVisibility());
	}

	/** A lost chat connection is told once by the main screen: so again after logging out and in. */
	@Test
	public void lostConnectionIsToldOnceAfterLoggingInAgain() throws Exception {
		Phone phone = friends();
		EMChatServer.disconnect(me, -1);
		int told = phone.settle().describe().split("当前网络不可用").length;
		assertTrue(told > 1);
		phone.click("addContactsBtn").item("gridView", 2).click("btn_logout").waitFor(() -> phone.top() instanceof LoginActivity, 5000);
		phone.type("et_username", myUser.getString("tel")).type("et_password", "pw").click("btn_login");
		phone.waitFor(() -> phone.top() instanceof MainActivityNew, 15000).describe();
		EMChatServer.disconnect(me, -1);
		assertEquals(told, phone.settle().describe().split("当前网络不可用").length);
	}

	/** In a group: from 我的群, sent with the group's attributes, a member's text with his name; removed, the chat closes. */
	@Test
	public void groupChat() throws Exception {
		myUser = account();
		friendUser = account();
		me = chatName(myUser);
		friend = chatName(friendUser);
		String groupId = new JSONObject(ServerApi.httpPostForm(ServerApi.buildCreateRunningGroupUrl("晨跑团", "", friendUser.getString("uid"), "", "", "",
				"", "", myUser.getString("uid"), "true"), null)).getJSONObject("data").getString("easemobId");
		Phone phone = new Phone().login(myUser.getString("tel"), "pw");
		phone.click("bottomRightItem").item("list_recent", 0);
		assertTrue(phone.describe().contains("晨跑团"));
		phone.type("text", "大家好").click("btn_send");
		EMConversation conversation = EMChatManager.getInstance().getConversation(groupId);
		EMMessage sent = conversation.getLastMessage();
		assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
		assertEquals(EMMessage.Status.SUCCESS, sent.status);
		assertEquals("晨跑团", sent.getStringAttribute("groupname"));
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setFrom(friend);
		message.setReceipt(groupId);
		message.setChatType(EMMessage.ChatType.GroupChat);
		message.addBody(new TextMessageBody("{fromuid=" + friendUser.getString("uid") + ", fromrunname=阿飞, content=%E6%97%A9}"));
		assertTrue(EMChatServer.send(message));
		phone.waitFor(() -> phone.describe().contains("阿飞"), 3000);
		assertTrue(phone.describe().contains("早"));
		assertEquals(2, conversation.getMsgCount());
		// the owner removes me: the group's chat closes
		EMChatServer.removeMember(groupId, me);
		phone.settle().top(GroupActivity.class);
	}

	/** Voice (hold, send, play), photos (camera, gallery, full screen), location; a friend's picture and voice. */
	@Test
	public void voicePhotoAndLocationMessages() throws Exception {
		Phone phone = openChat(friends());
		EMConversation conversation = EMChatManager.getInstance().getConversation(friend);
		// 3: hold to talk; the microphone fills the file while the finger is down
		phone.click("btn_set_mode_voice").touch("btn_press_to_speak", MotionEvent.ACTION_DOWN, 5, 5);
		ChatActivity chat = phone.top(ChatActivity.class);
		assertEquals(View.VISIBLE, chat.recordingContainer.getVisibility());
		phone.waitMs(1100).touch("btn_press_to_speak", MotionEvent.ACTION_UP, 5, 5);
		EMMessage voice = conversation.getLastMessage();
		assertEquals(EMMessage.Type.VOICE, voice.getType());
		assertEquals(EMMessage.Status.SUCCESS, voice.status);
		int seconds = ((VoiceMessageBody) voice.getBody()).getLength();
		assertTrue(seconds >= 1);
		assertTrue(phone.describe().contains(seconds + "\""));
		phone.click("iv_voice");
		assertTrue(AudioPlayer.isPlaying);
		phone.waitFor(() -> !AudioPlayer.isPlaying, 8000);
		// 4: a photo from the camera, one from the gallery, then full screen
		phone.click("btn_set_mode_keyboard").click("btn_more").click("chatactivity_take_pic_button");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, phone.outside().getAction());
		Phone.photo(new File(((Uri) phone.outside().getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
		phone.answer(Activity.RESULT_OK, null);
		EMMessage camera = conversation.getLastMessage();
		assertEquals(EMMessage.Type.IMAGE, camera.getType());
		assertEquals(EMMessage.Status.SUCCESS, camera.status);
		File picked = new File(phone.app.getCacheDir(), "DCIM/run.jpg");
		Phone.photo(picked, Color.BLUE);
		phone.click("chatactivity_pick_image_button").answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		EMMessage gallery = conversation.getLastMessage();
		assertEquals(picked.getPath(), ((ImageMessageBody) gallery.getBody()).getLocalUrl());
		assertEquals(EMMessage.Status.SUCCESS, gallery.status);
		phone.waitFor(() -> phone.view("iv_sendPicture").hasOnClickListeners(), 3000).click("iv_sendPicture");
		phone.top(ShowBigImage.class);
		assertTrue(((ImageView) phone.view("image")).getDrawable() instanceof BitmapDrawable);
		phone.back();
		// 5: where I am, from the map; the message opens the point on the map
		phone.click("chatactivity_location_button").top(GDMapActivity.class);
		phone.location(30.5, 114.3, 8).click("sendBar");
		EMMessage location = conversation.getLastMessage();
		assertEquals(EMMessage.Type.LOCATION, location.getType());
		assertEquals(30.5, ((LocationMessageBody) location.getBody()).getLatitude(), 1e-9);
		assertEquals(EMMessage.Status.SUCCESS, location.status);
		// the body is the extras map as text, read back split on commas: the address has none,
		// so the row shows it whole
		assertTrue(((LocationMessageBody) location.getBody()).getAddress().contains("content=30.5000°N/114.3000°E"));
		assertTrue(phone.describe().contains("30.5000°N/114.3000°E"));
		phone.click("tv_location");
		assertEquals("no", phone.top(GDMapActivity.class).getIntent().getStringExtra("ischat"));
		assertEquals(30.5, phone.top().getIntent().getDoubleExtra("latitude", 0), 1e-9);
		phone.back();
		assertEquals(4, conversation.getMsgCount());
		// a friend's picture opens full screen, his voice plays and counts as heard
		phone.clickText("清空").click("btn_ok");
		File picture = new File(phone.app.getCacheDir(), "friend/run.jpg");
		Phone.photo(picture, Color.GREEN);
		friendSendsFile(EMMessage.Type.IMAGE, new ImageMessageBody(picture));
		File sound = new File(phone.app.getCacheDir(), "friend/hi.amr");
		Files.write(sound.toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n', 4, 5, 6 });
		friendSendsFile(EMMessage.Type.VOICE, new VoiceMessageBody(sound, 2));
		phone.settle();
		EMMessage heard = conversation.getLastMessage();
		assertTrue(phone.describe().contains("2\""));
		assertEquals(View.VISIBLE, phone.view("iv_unread_voice").getVisibility());
		phone.click("iv_voice");
		assertTrue(AudioPlayer.isPlaying);
		assertTrue(heard.isListened());
		assertEquals(View.INVISIBLE, phone.view("iv_unread_voice").getVisibility());
		phone.waitFor(() -> !AudioPlayer.isPlaying, 8000);
		phone.waitFor(() -> phone.view("iv_sendPicture").hasOnClickListeners(), 3000).click("iv_sendPicture");
		phone.top(ShowBigImage.class);
		assertTrue(((ImageView) phone.view("image")).getDrawable() instanceof BitmapDrawable);
		// and is saved from the message menu
		phone.back().longClick(phone.view("iv_sendPicture")).click("save");
		phone.waitFor(() -> phone.describe().contains("保存成功！"), 3000);
	}

	/** A run track card, points given from the chat, a friend's event cards (open the event, join it, take it over). */
	@Test
	public void trackPointsAndEventCards() throws Exception {
		Phone phone = friends();
		run();
		String aid = new JSONObject(ServerApi.httpPostForm(ServerApi.buildCreateActivityUrl("湖边夜跑", friendUser.getString("uid"), "东湖", "30.5,114.3",
				"2099-01-01%2008:00", "2099-01-01%2010:00", "10", "20", "一起跑"), null)).getJSONObject("data").getString("aid");
		EMConversation conversation = EMChatManager.getInstance().getConversation(friend);
		// 6: my run, from the track list, as a card that opens the shared run
		openChat(phone).click("btn_more").click("chatactivity_send_track_button");
		phone.top(MyTrackList.class);
		phone.item("lv_record", 1).click("add_listview_map");
		EMMessage track = conversation.getLastMessage();
		assertTrue(track.getBooleanAttribute("istrack", false));
		assertEquals(EMMessage.Status.SUCCESS, track.status);
		assertTrue(text(track).contains(URLEncoder.encode("share.html?sid=", "UTF-8")));
		assertTrue(phone.describe().contains("查看详情"));
		phone.click("footer");
		assertTrue(phone.top(ShareContentShow.class).getIntent().getStringExtra("url").contains("share.html?sid="));
		phone.back();
		// 7: points to the friend (more than I have is refused), then the award message; I have
		// 10 for registering and 3 for the run
		phone.click("btn_sendpoints").top(GiveAwardActivity.class);
		assertTrue(phone.describe().contains("可赠积分:13分"));
		phone.type("points_input", "14").click("giveAwardBtn");
		assertTrue(phone.describe().contains("您的积分不足！"));
		phone.type("points_input", "3").click("giveAwardBtn");
		phone.top(ChatActivity.class);
		assertEquals(10, points(myUser));
		assertEquals(13, points(friendUser));
		EMMessage award = conversation.getLastMessage();
		assertEquals("award", award.getStringAttribute("award"));
		assertEquals(EMMessage.Status.SUCCESS, award.status);
		assertTrue(phone.describe().contains("我送给你3个积分，注意查收。"));
		// 13: the friend's invitation opens his event; the start notice joins it
		friendSendsEventCard(aid, "湖边夜跑", "zhaomu", "我发起了活动[湖边夜跑]，快来参加吧！");
		phone.settle().click(row(phone, 2));
		assertEquals(aid, phone.top(NotMyActiveInfoActivity.class).getIntent().getStringExtra("aid"));
		phone.waitFor(() -> phone.describe().contains("湖边夜跑"), 3000).back();
		friendSendsEventCard(aid, "湖边夜跑", "begin", "活动[湖边夜跑]开始了，快来参加吧！");
		phone.settle().click(row(phone, 3));
		assertTrue(phone.describe().contains("湖边夜跑"));
		phone.click("ok");
		assertTrue(phone.describe().contains("参加成功"));
		assertTrue(ServerApi.httpPostForm(ServerApi.buildActivityAllMembersUrl(aid), null).contains("\"uid\":\"" + myUser.getString("uid") + "\""));
		// and his offer to hand the event over makes me its host
		friendSendsEventCard(aid, "湖边夜跑", "zhuanrang", "我想把活动[湖边夜跑]转让给你");
		phone.settle().click(row(phone, 4));
		phone.click("ok");
		assertTrue(phone.describe().contains("转让成功"));
		assertEquals(myUser.getString("uid"), new JSONObject(ServerApi.httpPostForm(ServerApi.buildActivityUrl(aid, myUser.getString("uid")), null))
				.getJSONObject("data").getJSONObject("activity").getString("hostId"));
	}

	/** The message menu copies, deletes, blacklists and forwards; a failed message is resent. */
	@Test
	public void messageMenuAndResend() throws Exception {
		JSONObject third = account();
		Phone phone = friends(third);
		friendSends("a,b=c 你好");
		openChat(phone);
		EMConversation conversation = EMChatManager.getInstance().getConversation(friend);
		phone.longClick(row(phone, 0)).top(ContextMenu.class);
		phone.click("copy");
		assertEquals("a,b=c 你好", ((ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		phone.type("text", "再见").click("btn_send");
		String gone = conversation.getLastMessage().getMsgId();
		phone.longClick(row(phone, 1));
		assertEquals(View.GONE, phone.view("blacklist").getVisibility());
		phone.click("delete");
		assertEquals(1, conversation.getMsgCount());
		assertEquals(null, conversation.getMessage(gone));
		// a message that failed (the connection dropped) is sent again from its mark
		EMChatServer.disconnect(me, -1);
		phone.type("text", "在吗").click("btn_send");
		EMMessage failed = conversation.getLastMessage();
		assertEquals(EMMessage.Status.FAIL, failed.status);
		assertEquals(View.VISIBLE, phone.view("msg_status").getVisibility());
		EMChatManager.getInstance().login(me, EncryptUtils.encrypt("pw", "running", "md5"), new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
				throw new AssertionError(message);
			}

			public void onProgress(int progress, String status) {
			}
		});
		phone.click("msg_status").top(AlertDialog.class);
		phone.click("btn_ok");
		assertEquals(EMMessage.Status.SUCCESS, failed.status);
		assertEquals(View.GONE, phone.view("msg_status").getVisibility());
		// the friend's message: blacklist him (asked first); what he sends then does not come
		phone.longClick(row(phone, 0)).click("blacklist").top(AlertDialog.class);
		phone.click("btn_ok");
		assertTrue(phone.describe().contains("移入黑名单成功"));
		assertEquals(Arrays.asList(friend), EMChatServer.blacklistOf(me));
		friendSends("还在吗");
		phone.settle();
		assertEquals(2, conversation.getMsgCount());
		// forward his message to another friend: the picker's back leaves it, a pick opens that friend's chat
		phone.longClick(row(phone, 0)).click("forward").top(ForwardMessageActivity.class);
		phone.click("iv_back");
		assertEquals(friend, phone.top(ChatActivity.class).getConversationId());
		phone.longClick(row(phone, 0)).click("forward");
		ListView friends = (ListView) phone.top(ForwardMessageActivity.class).findViewById(R.id.list);
		int at = 0;
		while (!((EMUser) friends.getAdapter().getItem(at)).getUsername().equals(chatName(third))) at++;
		phone.item("list", at);
		assertEquals(chatName(third), phone.top(ChatActivity.class).getConversationId());
		EMMessage forwarded = EMChatManager.getInstance().getConversation(chatName(third)).getLastMessage();
		assertTrue(text(forwarded).contains("content=" + URLEncoder.encode("a,b=c 你好", "UTF-8")));
		assertEquals(EMMessage.Status.SUCCESS, forwarded.status);
		// back in his chat, the menu still knows his message as his
		phone.back().longClick(row(phone, 0));
		assertEquals(View.VISIBLE, phone.view("blacklist").getVisibility());
	}

	/** A friend's plain text (not the app's extras map) that holds the word content shows and copies as it stands. */
	@Test
	public void plainTextHoldingTheWordContentShowsAndCopies() throws Exception {
		Phone phone = friends();
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setFrom(friend);
		message.setReceipt(me);
		message.addBody(new TextMessageBody("see the content"));
		assertTrue(EMChatServer.send(message));
		openChat(phone);
		assertTrue(phone.describe().contains("see the content"));
		phone.longClick(row(phone, 0)).click("copy");
		assertEquals("see the content", ((ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	/**
	 * A conversation opens with its latest message (the app loads one a conversation);
	 * each pull at the top brings 20 older ones until the start.
	 */
	@Test
	public void olderMessagesLoadWhenPulledAtTheTop() throws Exception {
		Phone phone = friends();
		for (int i = 1; i <= 25; i++)
			friendSends("第" + i + "条");
		phone.settle();
		ChatHelper.getInstance().logout(null);
		phone = openChat(new Phone().login(myUser.getString("tel"), "pw"));
		ListView list = (ListView) phone.view("list");
		assertEquals(1, list.getCount());
		phone.drag("list", 100, 50, 100, 600);
		assertEquals(21, list.getCount());
		assertTrue(text((EMMessage) list.getAdapter().getItem(0)).contains(URLEncoder.encode("第5条", "UTF-8")));
		phone.drag("list", 100, 50, 100, 600);
		assertEquals(25, list.getCount());
		assertFalse(phone.top(ChatActivity.class).hasMoreMessages);
	}
}
