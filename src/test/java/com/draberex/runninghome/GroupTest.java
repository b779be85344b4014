package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draberex.runninghome.emactivity.ExitGroupDialog;
import com.draberex.runninghome.emactivity.GroupPickContactsActivity;
import com.draberex.runninghome.emactivity.NewFriendsMsgActivity;
import com.draberex.runninghome.emactivity.NewGroupActivity;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.tools.http.ServerApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.draberex.runninghome.chat.ChatHelper;
import com.draberex.runninghome.tracking.LocationTracker;
import com.easemob.EMCallBack;
import com.draberex.runninghome.session.UserSession;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowDialog;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Running groups: the hub, search, create, profile, join, chat and the owner's and member's settings. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
	static int tels = 0;

	/**
	 * Each test starts as a fresh launch would: the chat login and the location client of an
	 * earlier test (process-wide singletons, which outlive a test here) are ended.
	 */
	@Before
	public void freshProcess() throws Exception {
		java.lang.reflect.Field tracker = LocationTracker.class.getDeclaredField("instance");
		tracker.setAccessible(true);
		tracker.set(null, null);
		ChatHelper.getInstance().logout(new EMCallBack() {
			public void onSuccess() {}
			public void onError(int code, String message) {}
			public void onProgress(int progress, String status) {}
		});
	}

	/** A new account (the server creates its chat account) and its uid. */
	static String[] user(String pwd) {
		String tel = "1371313" + String.format("%04d", (int) (System.nanoTime() / 1000 % 10000) + tels++ * 7 % 10000);
		Phone.account(tel, pwd);
		JSONObject d = data(ServerApi.buildLoginUrl(tel, pwd, "", ""));
		return new String[] { tel, d.optString("uid"), EncryptUtils.encrypt(d.optString("userNumber"), "running", "md5") };
	}

	static JSONObject reply(String url) {
		try {
			return new JSONObject(ServerApi.httpPostForm(url, null));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static JSONObject data(String url) {
		JSONObject r = reply(url);
		assertEquals(r.toString(), "0", r.optString("state"));
		return r.optJSONObject("data");
	}

	/** A group another user made, as the create screen sends it. */
	static JSONObject group(String hostUid, String name, String place, String latlng, boolean open) {
		return data(ServerApi.buildCreateRunningGroupUrl(name, "口号", hostUid, "", "", place, latlng, "简介", "", String.valueOf(open)));
	}

	@Test
	public void hubShowsNearbyAndMyGroups() {
		String[] other = user("pw"), me = user("pw");
		group(other[1], "近处跑团", "浙江省杭州市", "30.2,120.1", true);
		group(me[1], "我的跑团", "浙江省杭州市", "30.3,120.2", true);
		Phone phone = new Phone().login(me[0], "pw").location(30.2, 120.1, 8);
		phone.click("bottomRightItem");
		phone.top(GroupActivity.class);
		String nearby = Phone.texts(phone.view("xListView")), mine = Phone.texts(phone.view("list_recent"));
		assertTrue(nearby, nearby.indexOf("近处跑团") >= 0 && nearby.indexOf("近处跑团") < nearby.indexOf("我的跑团"));
		assertTrue(mine, mine.contains("我的跑团") && !mine.contains("近处跑团"));
	}

	@Test
	public void searchByNameOpensResultsThenProfile() {
		String[] other = user("pw"), me = user("pw");
		JSONObject g = group(other[1], "西湖夜跑团", "浙江省杭州市", "30.2,120.1", true);
		Phone phone = new Phone().login(me[0], "pw");
		phone.click("bottomRightItem").click("group_search").top(SearchGroupActivity.class);
		phone.type("searchgroup_et", "西湖夜跑").click("searchgoup_sure_btn");
		System.out.println(phone.describe());
		phone.top(SearchResultGroup.class);
		phone.item("activeInsertListView", 1);
		phone.top(GroupInfoActivity.class);
		String profile = phone.describe();
		assertTrue(profile, profile.contains("西湖夜跑团") && profile.contains("口号") && profile.contains("浙江省杭州市") && profile.contains("加入该群"));
	}

	/** Search (from the main screen or the hub), then the first result's profile. */
	static Phone profile(Phone phone, String name) {
		if (!(phone.top() instanceof GroupActivity)) phone.click("bottomRightItem");
		phone.click("group_search").type("searchgroup_et", name).click("searchgoup_sure_btn");
		return phone.item("activeInsertListView", 1);
	}

	@Test
	public void joinPublicGroupThenChat() {
		String[] other = user("pw"), me = user("pw");
		JSONObject g = group(other[1], "公开跑团", "浙江省杭州市", "30.2,120.1", true);
		Phone phone = profile(new Phone().login(me[0], "pw"), "公开跑团");
		String joined = phone.click("rl_to_chart").describe();
		assertTrue(joined, joined.contains("添加成功") && Phone.texts(phone.view("rl_to_chart")).contains("对话"));
		assertTrue(ServerApi.httpPostForm(ServerApi.buildAllMembersUrl(g.optString("gid")), null).contains("\"uid\":\"" + me[1] + "\""));
		assertTrue(EMChatServer.members(g.optString("easemobId")).contains(me[2]));
		phone.click("rl_to_chart").top(ChatActivity.class);
		assertEquals(g.optString("easemobId"), ((ChatActivity) phone.top()).toChatUsername);
	}

	/** A picture in the phone's gallery. */
	static File picture(Phone phone, String name, int color) throws Exception {
		File photo = new File(phone.app.getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return photo;
	}

	@Test
	public void createGroupFromTheHub() throws Exception {
		String[] me = user("pw"), friend = user("pw");
		ServerApi.httpPostForm(ServerApi.buildAddFriendUrl(me[1], friend[1]), null);
		EMChatServer.invite(friend[2], me[2], "");
		EMChatServer.acceptInvitation(me[2], friend[2]);
		Phone phone = new Phone().login(me[0], "pw");
		phone.click("bottomRightItem").click("new_group").top(NewGroupActivity.class);
		phone.click("tv_group_name").type("ed_location_edit", "晨跑团").click("btn_location_save");
		phone.click("ll_desc_row").type("ed_location_edit", "天天跑").click("btn_location_save");
		phone.click("ll_tag_row").type("ed_location_edit", "每天早上六点").click("btn_location_save");
		phone.click("ll_location_row").type("edit_address", "断桥").click("button_ensure");
		phone.click("ll_member_row").item("list", 0).click("btn_save").top(NewGroupActivity.class);
		phone.click("ll_avatar_row").dialogItem(1).answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(phone, "a.png", Color.RED))));
		phone.click("ll_layout_title_right").top(NewGroupActivity.class);
		phone.click("iv_cover").dialogItem(1).answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(phone, "b.png", Color.BLUE))));
		phone.click("ll_layout_title_right").top(NewGroupActivity.class);
		String hub = phone.click("btn_create_group").describe();
		phone.waitFor(() -> phone.top() instanceof GroupActivity, 3000);
		assertTrue(hub, hub.contains("创建成功"));
		JSONArray mine = reply(ServerApi.buildAllGroupsUrl(me[1])).optJSONArray("data");
		assertEquals(1, mine.length());
		JSONObject g = mine.optJSONObject(0);
		assertEquals("晨跑团|天天跑|每天早上六点|断桥|true|" + me[1] + "|2", g.optString("name") + "|" + g.optString("catchword") + "|"
				+ g.optString("introduce") + "|" + g.optString("location") + "|" + g.optString("easemobGroupPublic") + "|"
				+ g.optString("hostId") + "|" + g.optString("size"));
		phone.waitFor(() -> !data(ServerApi.buildGroupUrl(g.optString("gid"))).optJSONObject("bgPicture").optString("picAddr").isEmpty(), 3000);
		assertTrue(data(ServerApi.buildGroupUrl(g.optString("gid"))).optJSONObject("headPicture").optString("picAddr").startsWith("/upload/"));
		assertTrue(EMChatServer.members(g.optString("easemobId")).containsAll(java.util.Arrays.asList(me[2], friend[2])));
	}

	@Test
	public void privateGroupTakesAnApplicationThatTheOwnerAccepts() throws Exception {
		String[] owner = user("pw"), me = user("pw");
		JSONObject g = group(owner[1], "私密跑团", "浙江省杭州市", "30.2,120.1", false);
		Phone phone = profile(new Phone().login(me[0], "pw"), "私密跑团");
		String applied = phone.click("rl_to_chart").describe();
		assertTrue(applied, applied.contains("加群申请已发送") && Phone.texts(phone.view("rl_to_chart")).contains("加入该群"));
		assertEquals(1, reply(ServerApi.buildAllMembersUrl(g.optString("gid"))).optJSONArray("data").length());
		// the owner opens the app later: the application waits for him under 申请与通知
		freshProcess();
		phone = new Phone().login(owner[0], "pw").click("bottomLeftItem").click("tab_friends").item("list", 0);
		phone.top(NewFriendsMsgActivity.class);
		assertTrue(phone.describe(), phone.describe().contains("申请加入群组私密跑团"));
		phone.click("btn_accept");
		assertTrue(Phone.texts(phone.view("btn_accept")).contains("已同意"));
		assertEquals(2, reply(ServerApi.buildAllMembersUrl(g.optString("gid"))).optJSONArray("data").length());
		assertTrue(EMChatServer.members(g.optString("easemobId")).contains(me[2]));
	}

	@Test
	public void ownerEditsNameSloganIntroductionAndPlace() {
		String[] me = user("pw");
		JSONObject g = group(me[1], "旧名跑团", "浙江省杭州市", "30.2,120.1", true);
		Phone phone = profile(new Phone().login(me[0], "pw"), "旧名跑团");
		String renamed = phone.click("tv_group_name").type("tv_content", "新名跑团").click("btn_commit_edit").describe();
		assertTrue(renamed, renamed.contains("修改成功"));
		phone.click("rl_grpkh").type("tv_content", "越跑越快").click("btn_commit_edit");
		phone.click("rl_group_indroduce").type("tv_content", "周末长距离").click("btn_commit_edit");
		phone.click("rl_address").type("edit_address", "苏堤").click("button_ensure");
		phone.top(GroupInfoActivity.class);
		String screen = phone.describe();
		assertTrue(screen, screen.matches("(?s).*新名跑团.*越跑越快.*苏堤.*周末长距离.*"));
		JSONObject now = data(ServerApi.buildGroupUrl(g.optString("gid")));
		assertEquals("新名跑团|越跑越快|周末长距离|苏堤", now.optString("name") + "|" + now.optString("catchword") + "|"
				+ now.optString("introduce") + "|" + now.optString("location"));
	}

	@Test
	public void ownerChangesHeadAndBackgroundPicturesFromTheAlbum() throws Exception {
		String[] me = user("pw");
		JSONObject g = group(me[1], "换头跑团", "浙江省杭州市", "30.2,120.1", true);
		Phone phone = profile(new Phone().login(me[0], "pw"), "换头跑团");
		File photo = picture(phone, "head.png", Color.RED);
		phone.click("rl_switch_head").dialogItem(1);
		assertEquals(Intent.ACTION_PICK, phone.outside().getAction());
		phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo))).top(ClipPictureActivity.class);
		phone.click("ll_layout_title_right").top(GroupInfoActivity.class);
		phone.click("imgbg").dialogItem(1).answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		phone.click("ll_layout_title_right").top(GroupInfoActivity.class);
		JSONObject now = data(ServerApi.buildGroupUrl(g.optString("gid")));
		String head = now.optJSONObject("headPicture").optString("picAddr"), bg = now.optJSONObject("bgPicture").optString("picAddr");
		assertTrue(head + " " + bg, head.startsWith("/upload/") && bg.startsWith("/upload/") && !head.equals(bg));
	}

	@Test
	public void memberSetsNicknameMutesClearsHistoryAndReports() {
		String[] owner = user("pw"), me = user("pw");
		JSONObject g = group(owner[1], "设置跑团", "浙江省杭州市", "30.2,120.1", true);
		data(ServerApi.buildAddGroupMembersUrl(g.optString("gid"), me[1]));
		Phone phone = profile(new Phone().login(me[0], "pw"), "设置跑团");
		EMMessage said = EMMessage.createSendMessage(EMMessage.Type.TXT);
		said.setChatType(EMMessage.ChatType.GroupChat);
		said.setFrom(owner[2]);
		said.setReceipt(g.optString("easemobId"));
		said.addBody(new TextMessageBody("大家好"));
		assertTrue(EMChatServer.send(said));
		phone.settle().click("rl_admin");
		// nickname
		phone.click("rl_change_grpname").top(ChangeNickNameInGroupActivity.class);
		String saved = phone.type("group_nick_name_edt", "飞毛腿").click("save_nick_name_btn").describe();
		assertTrue(saved, saved.contains("修改成功") && phone.top() instanceof GroupInfoActivity);
		assertTrue(reply(ServerApi.buildAllMembersUrl(g.optString("gid"))).toString().contains("\"memberNickname\":\"飞毛腿\""));
		// mute
		phone.click("muteChkBox");
		assertTrue(new UserSession(phone.app).isGroupMuted(g.optString("gid")));
		// clear the chat history
		assertEquals(1, EMChatManager.getInstance().getConversation(g.optString("easemobId")).getMsgCount());
		phone.click("rl_delete_his").top(com.draberex.runninghome.emactivity.AlertDialog.class);
		phone.click("btn_ok").top(GroupInfoActivity.class);
		assertEquals(0, EMChatManager.getInstance().getConversation(g.optString("easemobId")).getMsgCount());
		// report
		phone.click("rl_group_complain").top(ComplainActivity.class);
		String reported = phone.type("complain_content", "发广告").click("complain_confirm").describe();
		assertTrue(reported, reported.contains("投诉成功") && phone.top() instanceof GroupInfoActivity);
	}

	@Test
	public void memberQuitsOneGroupAndOwnerDissolvesAnother() {
		String[] other = user("pw"), me = user("pw");
		JSONObject theirs = group(other[1], "别人的跑团", "浙江省杭州市", "30.2,120.1", true);
		data(ServerApi.buildAddGroupMembersUrl(theirs.optString("gid"), me[1]));
		JSONObject mine = group(me[1], "自己的跑团", "浙江省杭州市", "30.2,120.1", true);
		data(ServerApi.buildAddGroupMembersUrl(mine.optString("gid"), other[1]));
		Phone phone = profile(new Phone().login(me[0], "pw"), "别人的跑团");
		phone.click("rl_admin").click("btn_exit_grp").top(ExitGroupDialog.class);
		assertTrue(phone.describe().contains("确定退出该群组吗"));
		phone.click("btn_exit").top(SearchResultGroup.class);
		assertEquals(1, reply(ServerApi.buildAllMembersUrl(theirs.optString("gid"))).optJSONArray("data").length());
		assertTrue(!EMChatServer.members(theirs.optString("easemobId")).contains(me[2]));
		// my own group: 我的群 → its chat → 群资料
		phone.back().back().top(GroupActivity.class);
		phone.item("list_recent", 0).top(ChatActivity.class);
		((ViewGroup) phone.view("container_to_group")).getChildAt(1).performClick();
		phone.settle().click("rl_admin").click("btn_exit_grp").top(ExitGroupDialog.class);
		assertTrue(phone.describe().contains("确定解散该群组吗"));
		phone.click("btn_exit").top(ChatActivity.class);
		assertEquals(0, reply(ServerApi.buildAllGroupsUrl(other[1])).optJSONArray("data").toString().split("自己的跑团").length - 1);
		assertEquals(null, EMChatServer.members(mine.optString("easemobId")));
	}

	@Test
	public void ownerSeesAddsAndRemovesMembers() throws Exception {
		String[] me = user("pw"), friend = user("pw"), member = user("pw");
		ServerApi.httpPostForm(ServerApi.buildAddFriendUrl(me[1], friend[1]), null);
		EMChatServer.invite(friend[2], me[2], "");
		EMChatServer.acceptInvitation(me[2], friend[2]);
		JSONObject g = group(me[1], "成员跑团", "浙江省杭州市", "30.2,120.1", true);
		data(ServerApi.buildAddGroupMembersUrl(g.optString("gid"), member[1]));
		Phone phone = profile(new Phone().login(me[0], "pw"), "成员跑团");
		phone.click("rl_group_members").top(MemberActivity.class);
		GridView grid = (GridView) phone.view("member_list");
		assertEquals(3, grid.getCount()); // me, the member and the add tile
		grid.getChildAt(grid.getCount() - 1).findViewById(R.id.item_avatar).performClick();
		phone.settle().top(GroupPickContactsActivity.class);
		phone.item("list", 0).click("btn_save").top(MemberActivity.class);
		assertEquals(4, grid.getCount());
		assertTrue(EMChatServer.members(g.optString("easemobId")).contains(friend[2]));
		// the owner's long press on the member, then 删除
		grid.getChildAt(1).performLongClick();
		phone.settle().dialogItem(0);
		assertEquals(3, grid.getCount());
		String left = reply(ServerApi.buildAllMembersUrl(g.optString("gid"))).toString();
		assertTrue(left, left.contains("\"uid\":\"" + friend[1] + "\"") && !left.contains("\"uid\":\"" + member[1] + "\""));
		assertTrue(!EMChatServer.members(g.optString("easemobId")).contains(member[2]));
	}

	static void say(String from, JSONObject g, String text) {
		EMMessage said = EMMessage.createSendMessage(EMMessage.Type.TXT);
		said.setChatType(EMMessage.ChatType.GroupChat);
		said.setFrom(from);
		said.setReceipt(g.optString("easemobId"));
		said.addBody(new TextMessageBody(text));
		assertTrue(EMChatServer.send(said));
	}

	@Test
	public void groupConversationsAndGroupEvents() throws Exception {
		String[] owner = user("pw"), me = user("pw");
		JSONObject g = group(owner[1], "消息跑团", "浙江省杭州市", "30.2,120.1", true);
		JSONObject g2 = group(owner[1], "解散跑团", "浙江省杭州市", "30.2,120.1", true);
		JSONObject g3 = group(owner[1], "申请跑团", "浙江省杭州市", "30.2,120.1", false);
		data(ServerApi.buildAddGroupMembersUrl(g.optString("gid"), me[1]));
		data(ServerApi.buildAddGroupMembersUrl(g2.optString("gid"), me[1]));
		Phone phone = new Phone().login(me[0], "pw");
		say(owner[2], g, "今晚七点");
		// 群消息: the group's conversation, then its chat
		phone.settle().click("bottomRightItem");
		((ViewPager) phone.view("group_pager")).setCurrentItem(2);
		String list = Phone.texts(phone.settle().view("list"));
		assertTrue(list, list.contains("消息跑团") && list.contains("今晚七点"));
		phone.item("list", 0).top(ChatActivity.class);
		assertTrue(phone.describe(), phone.describe().matches("(?s).*消息跑团.*今晚七点.*"));
		// the owner removes me: the chat closes
		data(ServerApi.buildDeleteGroupMemberUrl(g.optString("gid"), owner[1], me[1]));
		phone.settle().top(GroupActivity.class);
		// the owner dissolves a group whose chat I have open
		phone.item("list_recent", 0).top(ChatActivity.class);
		assertTrue(phone.describe().contains("解散跑团"));
		data(ServerApi.buildDeleteGroupUrl(g2.optString("gid")));
		String dissolved = phone.settle().describe();
		assertTrue(dissolved, dissolved.contains("当前群聊已被群创建者解散") && phone.top() instanceof GroupActivity);
		// the owner accepts my application: a note in the group's conversation
		EMChatServer.acceptApplication(g3.optString("easemobId"), me[2]);
		String accepted = phone.settle().describe();
		assertTrue(accepted, accepted.contains("同意了您的加群申请"));
		EMConversation note = EMChatManager.getInstance().getConversation(g3.optString("easemobId"));
		assertEquals(owner[2] + "同意了你的加群申请", ((TextMessageBody) note.getLastMessage().getBody()).getMessage());
	}

	@Test
	public void onlyTheOwnerEditsAndStaleOrEmptyInputIsRefused() {
		String[] owner = user("pw"), me = user("pw");
		JSONObject g = group(owner[1], "规则跑团", "浙江省杭州市", "30.2,120.1", true);
		data(ServerApi.buildAddGroupMembersUrl(g.optString("gid"), me[1]));
		JSONObject gone = group(owner[1], "将散跑团", "浙江省杭州市", "30.2,120.1", true);
		Phone phone = profile(new Phone().login(me[0], "pw"), "规则跑团");
		// a member: settings, but no editors
		phone.click("tv_group_name").click("rl_grpkh").click("rl_group_indroduce").click("rl_address");
		phone.top(GroupInfoActivity.class);
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d == null || !d.isShowing());
		assertEquals(View.VISIBLE, phone.view("rl_admin").getVisibility());
		assertEquals("规则跑团", data(ServerApi.buildGroupUrl(g.optString("gid"))).optString("name"));
		// not a member of a group that is dissolved while its profile is open
		profile(phone.back().back().back(), "将散跑团");
		assertEquals(View.GONE, phone.view("rl_admin").getVisibility());
		data(ServerApi.buildDeleteGroupUrl(gone.optString("gid")));
		String refused = phone.click("rl_to_chart").describe();
		assertTrue(refused, refused.contains("该群组不存在") && Phone.texts(phone.view("rl_to_chart")).contains("加入该群"));
		// creating: a name and a place are needed
		phone.back().back().back().back().click("new_group").top(NewGroupActivity.class);
		assertTrue(phone.click("btn_create_group").describe().contains("群组名称不能为空"));
		phone.click("tv_group_name").type("ed_location_edit", "无址跑团").click("btn_location_save");
		assertTrue(phone.click("btn_create_group").describe().contains("起始地点不能为空"));
		assertEquals(0, reply(ServerApi.buildAllGroupsUrl(me[1])).optJSONArray("data").toString().split("无址跑团").length - 1);
	}
}
