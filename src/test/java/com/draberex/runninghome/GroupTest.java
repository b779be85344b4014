package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.draberex.runninghome.emactivity.ExitGroupDialog;
import com.draberex.runninghome.emactivity.GroupPickContactsActivity;
import com.draberex.runninghome.emactivity.NewFriendsMsgActivity;
import com.draberex.runninghome.emactivity.NewGroupActivity;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Running groups, through the app's screens from the main screen: the hub (nearby groups, my
 * groups, group conversations), search, a group's profile, joining (public at once, private by
 * application), its chat, creating, the owner's edits and members, the member's settings, quitting
 * and dissolving, and the group events that reach a member.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
	static int accounts;

	/**
	 * Each test starts as a fresh launch would: the chat login and the location client of an
	 * earlier test (process-wide singletons, which outlive a test here) are ended.
	 */
	@Before
	public void freshProcess() throws Exception {
		Phone.newProcess();
	}

	/** A new account (the server creates its chat account): tel, uid, chat name, number. */
	static String[] user() {
		String tel = null;
		while (tel == null)
			try {
				tel = String.format("1371313%04d", ++accounts);
				Phone.account(tel, "pw");
			} catch (AssertionError taken) { // a number an earlier test registered
				tel = null;
			}
		JSONObject d = data(ServerApi.buildLoginUrl(tel, "", "") + "&pwd=pw");
		return new String[] { tel, d.optString("uid"), EncryptUtils.encrypt(d.optString("userNumber"), "running", "md5"), d.optString("userNumber") };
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

	static String members(JSONObject g) {
		return reply(ServerApi.buildAllMembersUrl(g.optString("gid"))).optJSONArray("data").toString();
	}

	static String uid(String[] user) {
		return "\"uid\":\"" + user[1] + "\"";
	}

	/** A group another user made (as the create screen sends it), public or not. */
	static JSONObject group(String[] host, String name, boolean open, String[]... members) {
		JSONObject g = data(ServerApi.buildCreateRunningGroupUrl(name, "口号", host[1], "", "", "浙江省杭州市", "30.2,120.1", "简介", "",
				String.valueOf(open)));
		for (String[] m : members) data(ServerApi.buildAddGroupMembersUrl(g.optString("gid"), m[1]));
		return g;
	}

	/** The group's place moved to lat,lng (as the owner's place edit sends it). */
	static JSONObject at(JSONObject g, String latlng) {
		data(ServerApi.buildUpdateGroupLocationUrl(g.optString("gid"), Uri.encode("浙江省杭州市"), latlng));
		return g;
	}

	/** Two users made friends, as an accepted friend request leaves them. */
	static void befriend(String[] a, String[] b) throws Exception {
		data(ServerApi.buildAddFriendUrl(a[1], b[1]));
		EMChatServer.invite(b[2], a[2], "");
		EMChatServer.acceptInvitation(a[2], b[2]);
	}

	/** Another member writes in the group chat. */
	static void say(String[] from, JSONObject g, String text) {
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.setChatType(EMMessage.ChatType.GroupChat);
		m.setFrom(from[2]);
		m.setReceipt(g.optString("easemobId"));
		m.addBody(new TextMessageBody(text));
		assertTrue(EMChatServer.send(m));
	}

	/** A picture in the phone's gallery, as the gallery answers a pick. */
	static Intent picture(Phone phone, String name, int color) throws Exception {
		File photo = new File(phone.app.getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return new Intent().setData(Uri.fromFile(photo));
	}

	/** A tap that waits until the screen has answered (`done`), not until the app is quiet. */
	static Phone tap(Phone phone, String id, BooleanSupplier done) {
		phone.view(id).performClick();
		return phone.waitFor(done, 8000);
	}

	/** Phone.item, waiting for `done` rather than for quiet. */
	static Phone row(Phone phone, String list, int position, BooleanSupplier done) {
		AdapterView<?> view = (AdapterView<?>) phone.view(list);
		view.performItemClick(phone.row(list, position), position, view.getItemIdAtPosition(position));
		return phone.waitFor(done, 8000);
	}

	/** The back key on the top screen, waiting for `done`. */
	static Phone back(Phone phone, BooleanSupplier done) {
		phone.top().onBackPressed();
		return phone.waitFor(done, 8000);
	}

	static Phone fill(Phone phone, String id, String text) {
		((TextView) phone.view(id)).setText(text);
		return phone;
	}

	static BooleanSupplier on(Phone phone, Class<? extends Activity> screen) {
		return () -> screen.isInstance(phone.top()) && !phone.top().isFinishing();
	}

	static BooleanSupplier shows(Phone phone, String id) {
		return () -> {
			try {
				return phone.view(id).isShown();
			} catch (AssertionError e) {
				return false;
			}
		};
	}

	static BooleanSupplier toast(String text) {
		int before = ShadowToast.shownToastCount();
		return () -> ShadowToast.shownToastCount() > before && ShadowToast.getTextOfLatestToast().contains(text);
	}

	static BooleanSupplier dialog(String text) {
		return () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && Phone.texts(d.getWindow().getDecorView()).contains(text);
		};
	}

	static BooleanSupplier text(Phone phone, String id, String text) {
		return () -> Phone.texts(phone.view(id)).contains(text);
	}

	/** From the main screen or the hub: search by name, then the first result's profile. */
	static Phone profile(Phone phone, String name) {
		if (!(phone.top() instanceof GroupActivity)) tap(phone, "bottomRightItem", on(phone, GroupActivity.class));
		tap(phone, "group_search", on(phone, SearchGroupActivity.class));
		tap(fill(phone, "searchgroup_et", name), "searchgoup_sure_btn", on(phone, SearchResultGroup.class));
		return row(phone, "activeInsertListView", 1, () -> phone.top() instanceof GroupInfoActivity && Phone.texts(phone.view("tv_group_after")).length() > 0);
	}

	/** Phone.login, with taps that wait for the main screen rather than for quiet. */
	static Phone login(String[] user) {
		Phone phone = new Phone();
		new UserSession(phone.app).setFirstRun(false);
		return signIn(phone.launch(10000), user);
	}

	/** On the login screen: phone number, password, 登录. */
	static Phone signIn(Phone phone, String[] user) {
		phone.top(LoginActivity.class);
		return tap(fill(fill(phone, "et_username", user[0]), "et_password", "pw"), "btn_login", on(phone, MainActivityNew.class));
	}

	/** From the main screen: menu → 设置 → 退出登录, back on the login screen. */
	static Phone logout(Phone phone) {
		tap(phone, "addContactsBtn", shows(phone, "gridView"));
		row(phone, "gridView", 2, on(phone, SettingActivity.class));
		return tap(phone, "btn_logout", on(phone, LoginActivity.class));
	}

	/** A line of the group's edit dialogs: type, then save. */
	static Phone edit(Phone phone, String row, String field, String text, String save, BooleanSupplier done) {
		tap(phone, row, shows(phone, field));
		return tap(fill(phone, field, text), save, done);
	}

	@Test
	public void findNearbyAndMyGroupsSearchJoinPublicAndChat() {
		// nearby groups by distance from the phone's fix, my groups, search by name, the profile
		String[] other = user(), me = user();
		// around 31.5,121.5, away from the other tests' groups (30.2,120.1); one of them a little farther
		JSONObject g = at(group(other, "近处跑团", true), "31.5,121.5"), gone = at(group(other, "将散跑团", true), "31.6,121.6");
		at(group(me, "我的跑团", true), "31.5,121.5");
		for (int i = 0; i < 9; i++) at(group(other, "远处跑团" + i, true), "31.5,121.5");
		Phone phone = login(me).location(31.5, 121.5, 8);
		tap(phone, "bottomRightItem", text(phone, "xListView", "近处跑团"));
		String nearby = Phone.texts(phone.view("xListView")), mine = Phone.texts(phone.view("list_recent"));
		assertTrue(nearby, nearby.contains("近处跑团") && nearby.contains("我的跑团"));
		assertTrue(mine, mine.contains("我的跑团") && !mine.contains("近处跑团"));
		// ten to a page: the list's foot loads the next
		AdapterView<?> nearbyList = (AdapterView<?>) phone.view("xListView");
		assertEquals(10 + 2, nearbyList.getCount()); // with the list's head and foot
		((View) phone.view("xlistview_footer_content").getParent()).performClick();
		phone.later(2000).waitFor(() -> nearbyList.getCount() > 12, 3000);
		// the nearby list filtered by its search box, then a row of the filtered list
		fill(phone, "et_search", "将散");
		assertTrue(phone.waitFor(() -> !Phone.texts(phone.view("xListView")).contains("近处跑团"), 3000).describe().contains("将散跑团"));
		row(phone, "xListView", 1, () -> phone.top() instanceof GroupInfoActivity && Phone.texts(phone.view("tv_group_after")).length() > 0);
		assertTrue(phone.describe().contains("将散跑团"));
		// not a member: no settings; a group dissolved while its profile is open refuses joining
		assertEquals(View.GONE, phone.view("rl_admin").getVisibility());
		data(ServerApi.buildDeleteGroupUrl(gone.optString("gid")));
		tap(phone, "rl_to_chart", dialog("该群组不存在"));
		assertTrue(Phone.texts(phone.view("rl_to_chart")).contains("加入该群"));
		phone.back();
		back(phone, on(phone, GroupActivity.class));
		tap(phone, "group_search", on(phone, SearchGroupActivity.class));
		// by name or number, and region: in 浙江 → 宁波 "近处" finds nothing; in 浙江 → 杭州 its number finds it
		SearchGroupActivity search = (SearchGroupActivity) phone.top();
		search.categoryButton.getChildAt(0).performClick();
		row(phone.waitFor(shows(phone, "lv_menu"), 3000), "lv_menu", 11, () -> search.categoryButton.getText().equals("浙江"));
		search.subCategoryButton.getChildAt(0).performClick();
		row(phone.waitFor(shows(phone, "lv_menu"), 3000), "lv_menu", 2, () -> search.subCategoryButton.getText().equals("宁波"));
		tap(fill(phone, "searchgroup_et", "近处"), "searchgoup_sure_btn", on(phone, SearchResultGroup.class));
		assertEquals(2, ((AdapterView<?>) phone.view("activeInsertListView")).getCount()); // only the header and footer rows
		back(phone, on(phone, SearchGroupActivity.class));
		search.subCategoryButton.getChildAt(0).performClick();
		row(phone.waitFor(shows(phone, "lv_menu"), 3000), "lv_menu", 1, () -> search.subCategoryButton.getText().equals("杭州"));
		tap(fill(phone, "searchgroup_et", g.optString("number")), "searchgoup_sure_btn", on(phone, SearchResultGroup.class));
		assertEquals(1 + 2, ((AdapterView<?>) phone.view("activeInsertListView")).getCount());
		row(phone, "activeInsertListView", 1, () -> phone.top() instanceof GroupInfoActivity && Phone.texts(phone.view("tv_group_after")).length() > 0);
		String profile = phone.describe();
		assertTrue(profile, profile.matches("(?s).*近处跑团.*口号.*浙江省杭州市.*简介.*加入该群.*"));
		// public: joined at once
		tap(phone, "rl_to_chart", text(phone, "rl_to_chart", "对话"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("添加成功"));
		assertTrue(members(g).contains(uid(me)));
		assertTrue(EMChatServer.members(g.optString("easemobId")).contains(me[2]));
		tap(phone, "rl_to_chart", on(phone, ChatActivity.class));
		assertEquals(g.optString("easemobId"), ((ChatActivity) phone.top()).toChatUsername);
		assertEquals("近处跑团", ((TextView) phone.view("name")).getText().toString());
	}

	/** A search typed in the nearby list before the next page loads: the page's matching group shows. */
	@Test
	public void nearbySearchShowsAMatchFromTheNextPage() {
		String[] other = user(), me = user();
		// around 32.5,122.5, away from the other tests' groups; the match a little farther, on page 2
		for (int i = 0; i < 10; i++) at(group(other, "邻近跑团" + i, true), "32.5,122.5");
		at(group(other, "次页跑团", true), "32.6,122.6");
		Phone phone = login(me).location(32.5, 122.5, 8);
		tap(phone, "bottomRightItem", text(phone, "xListView", "邻近跑团"));
		fill(phone, "et_search", "次页");
		AdapterView<?> nearbyList = (AdapterView<?>) phone.view("xListView");
		assertEquals(2, nearbyList.getCount()); // only the list's head and foot
		((View) phone.view("xlistview_footer_content").getParent()).performClick();
		phone.later(2000).waitFor(() -> Phone.texts(phone.view("xListView")).contains("次页跑团"), 3000);
		assertEquals(1 + 2, nearbyList.getCount());
	}

	@Test
	public void privateGroupTakesAnApplicationThatTheOwnerAccepts() throws Exception {
		String[] owner = user(), me = user();
		JSONObject g = group(owner, "私密跑团", false);
		// one phone, two accounts: the owner has used it before, then the applicant signs in
		Phone phone = logout(login(owner));
		profile(signIn(phone, me), "私密跑团");
		tap(phone, "rl_to_chart", toast("加群申请已发送"));
		assertTrue(Phone.texts(phone.view("rl_to_chart")).contains("加入该群"));
		assertFalse(members(g).contains(uid(me)));
		back(back(back(phone, on(phone, SearchResultGroup.class)), on(phone, SearchGroupActivity.class)), on(phone, GroupActivity.class));
		back(phone, on(phone, MainActivityNew.class));
		// the owner signs in again: the application waits for him, once, under 申请与通知
		Phone owners = signIn(logout(phone), owner);
		tap(owners, "bottomLeftItem", on(owners, RunFriendActivity.class));
		tap(owners, "tab_friends", text(owners, "list", "申请与通知"));
		row(owners, "list", 0, () -> owners.top() instanceof NewFriendsMsgActivity && Phone.texts(owners.view("list")).contains("同意"));
		String asked = owners.describe();
		assertTrue(asked, asked.matches("(?s).*" + me[3] + "\\s+申请加入群组私密跑团: 请求加入该群.*"));
		assertEquals(asked, 1, asked.split("申请加入群组").length - 1);
		tap(owners, "btn_accept", text(owners, "btn_accept", "已同意"));
		assertTrue(members(g).contains(uid(me)));
		assertTrue(EMChatServer.members(g.optString("easemobId")).contains(me[2]));
	}

	@Test
	public void createGroupWithMembersAndPictures() throws Exception {
		String[] me = user(), friend = user();
		befriend(me, friend);
		Phone phone = login(me);
		tap(phone, "bottomRightItem", on(phone, GroupActivity.class));
		tap(phone, "new_group", on(phone, NewGroupActivity.class));
		tap(phone, "btn_create_group", toast("群组名称不能为空"));
		edit(phone, "tv_group_name", "ed_location_edit", "晨跑团", "btn_location_save", text(phone, "tv_group_name", "晨跑团"));
		tap(phone, "btn_create_group", toast("起始地点不能为空"));
		assertEquals(0, reply(ServerApi.buildAllGroupsUrl(me[1])).optJSONArray("data").length());
		edit(phone, "ll_desc_row", "ed_location_edit", "天天跑", "btn_location_save", text(phone, "tv_group_desc", "天天跑"));
		edit(phone, "ll_tag_row", "ed_location_edit", "每天早上六点", "btn_location_save", text(phone, "tv_group_tag", "每天早上六点"));
		tap(phone, "ll_location_row", on(phone, PickLocationMap.class)).location(30.26, 120.15, 8);
		tap(fill(phone, "edit_address", "断桥"), "button_ensure", text(phone, "tv_group_location", "断桥"));
		tap(phone, "ll_member_row", on(phone, GroupPickContactsActivity.class));
		tap(phone.item("list", 0), "btn_save", on(phone, NewGroupActivity.class));
		tap(phone, "ll_avatar_row", dialog("相册")).dialogItem(1).answer(Activity.RESULT_OK, picture(phone, "a.png", Color.RED));
		tap(phone, "ll_layout_title_right", on(phone, NewGroupActivity.class));
		tap(phone, "iv_cover", dialog("相册")).dialogItem(1).answer(Activity.RESULT_OK, picture(phone, "b.png", Color.BLUE));
		tap(phone, "ll_layout_title_right", on(phone, NewGroupActivity.class));
		BooleanSupplier created = toast("创建成功");
		tap(phone, "btn_create_group", () -> created.getAsBoolean() && phone.top() instanceof GroupActivity);
		JSONObject g = reply(ServerApi.buildAllGroupsUrl(me[1])).optJSONArray("data").optJSONObject(0);
		assertEquals("晨跑团|天天跑|每天早上六点|断桥|true|" + me[1] + "|2", g.optString("name") + "|" + g.optString("catchword") + "|"
				+ g.optString("introduce") + "|" + g.optString("location") + "|" + g.optString("easemobGroupPublic") + "|"
				+ g.optString("hostId") + "|" + g.optString("size"));
		assertEquals(30.26, g.optDouble("latitude"), 0.001); // the map's centre, where the fix put it
		assertEquals(120.15, g.optDouble("longitude"), 0.001);
		phone.waitFor(() -> !data(ServerApi.buildGroupUrl(g.optString("gid"))).optJSONObject("bgPicture").optString("picAddr").isEmpty(), 5000);
		assertTrue(data(ServerApi.buildGroupUrl(g.optString("gid"))).optJSONObject("headPicture").optString("picAddr").startsWith("/upload/"));
		assertTrue(EMChatServer.members(g.optString("easemobId")).containsAll(Arrays.asList(me[2], friend[2])));
		phone.waitFor(text(phone, "list_recent", "晨跑团"), 3000);
	}

	@Test
	public void ownerEditsTheProfileManagesMembersAndDissolves() throws Exception {
		String[] me = user(), friend = user(), member = user();
		befriend(me, friend);
		JSONObject g = group(me, "旧名跑团", true, member);
		Phone phone = login(me);
		// an application that arrives while the owner looks at his friends hub
		tap(tap(phone, "bottomLeftItem", on(phone, RunFriendActivity.class)), "tab_friends", text(phone, "list", "申请与通知"));
		assertFalse(phone.describe().contains("申请与通知\n  1"));
		JSONObject reason = new JSONObject().put("runuid", friend[1]).put("userNumber", friend[3]).put("groupname", "旧名跑团")
				.put("grouid", g.optString("gid")).put("reason", "请求加入该群");
		EMChatServer.applyJoinToGroup(g.optString("easemobId"), friend[2], reason.toString());
		phone.waitFor(() -> Phone.texts(phone.top().getWindow().getDecorView()).contains("申请与通知\n  1"), 3000);
		back(phone, on(phone, MainActivityNew.class));
		// 我的群 → the group's chat → 群资料
		tap(phone, "bottomRightItem", text(phone, "list_recent", "旧名跑团"));
		row(phone, "list_recent", 0, on(phone, ChatActivity.class));
		((ViewGroup) phone.view("container_to_group")).getChildAt(1).performClick();
		phone.waitFor(() -> phone.top() instanceof GroupInfoActivity && Phone.texts(phone.view("tv_group_after")).length() > 0, 5000);
		// name, slogan, introduction, place
		edit(phone, "tv_group_name", "tv_content", "新名跑团", "btn_commit_edit", toast("修改成功"));
		edit(phone, "rl_grpkh", "tv_content", "越跑越快", "btn_commit_edit", toast("修改成功"));
		edit(phone, "rl_group_indroduce", "tv_content", "周末长距离", "btn_commit_edit", toast("修改成功"));
		tap(phone, "rl_address", on(phone, PickLocationMap.class));
		tap(fill(phone, "edit_address", "苏堤"), "button_ensure", toast("修改成功"));
		String screen = phone.describe();
		assertTrue(screen, screen.matches("(?s).*新名跑团.*越跑越快.*苏堤.*周末长距离.*"));
		JSONObject now = data(ServerApi.buildGroupUrl(g.optString("gid")));
		assertEquals("新名跑团|越跑越快|周末长距离|苏堤", now.optString("name") + "|" + now.optString("catchword") + "|"
				+ now.optString("introduce") + "|" + now.optString("location"));
		// the chat and the profile opened again from it show the new name
		back(phone, text(phone, "name", "新名跑团"));
		((ViewGroup) phone.view("container_to_group")).getChildAt(1).performClick();
		phone.waitFor(() -> phone.top() instanceof GroupInfoActivity && Phone.texts(phone.view("tv_group_name")).contains("新名跑团"), 5000);
		// head and background pictures from the album
		tap(phone, "rl_switch_head", dialog("相册")).dialogItem(1);
		assertEquals(Intent.ACTION_PICK, phone.outside().getAction());
		phone.answer(Activity.RESULT_OK, picture(phone, "head.png", Color.RED)).top(ClipPictureActivity.class);
		BooleanSupplier head = () -> !data(ServerApi.buildGroupUrl(g.optString("gid"))).optJSONObject("headPicture").optString("picAddr").isEmpty();
		tap(phone, "ll_layout_title_right", head);
		tap(phone, "rl_switch_head", dialog("查看群头像")).dialogItem(2).top(com.draberex.runninghome.emactivity.ShowBigImage.class);
		String big = phone.top().getIntent().getStringExtra("remotepath");
		assertTrue(big, big.endsWith(data(ServerApi.buildGroupUrl(g.optString("gid"))).optJSONObject("headPicture").optString("picAddr")));
		back(phone, on(phone, GroupInfoActivity.class));
		tap(phone, "imgbg", dialog("相册")).dialogItem(1).answer(Activity.RESULT_OK, picture(phone, "bg.png", Color.BLUE));
		BooleanSupplier bg = () -> !data(ServerApi.buildGroupUrl(g.optString("gid"))).optJSONObject("bgPicture").optString("picAddr").isEmpty();
		tap(phone, "ll_layout_title_right", bg);
		// members: the add tile takes a friend, a long press removes one
		tap(phone, "rl_group_members", on(phone, MemberActivity.class));
		GridView grid = (GridView) phone.view("member_list");
		phone.waitFor(() -> grid.getCount() == 3, 3000); // me, the member and the add tile
		View mine = phone.row("member_list", 0); // drawn as the add tile while the list was empty
		assertEquals(View.VISIBLE, mine.findViewById(R.id.item_username).getVisibility());
		assertEquals(me[3], ((TextView) mine.findViewById(R.id.item_username)).getText().toString());
		assertNull(mine.findViewById(R.id.item_avatar).getBackground());
		// and a tap on it opens my profile, not the add tile's picker
		phone.tap("member_list", mine.getLeft() + mine.getWidth() / 2f, mine.getTop() + mine.getHeight() / 2f).top(PersonSelfMsgActivity.class);
		back(phone, on(phone, MemberActivity.class));
		row(phone, "member_list", 1, on(phone, PersonalMsgActivity.class));
		assertEquals(member[1], phone.top().getIntent().getStringExtra("uid"));
		back(phone, on(phone, MemberActivity.class));
		grid.getChildAt(2).findViewById(R.id.item_avatar).performClick();
		phone.waitFor(on(phone, GroupPickContactsActivity.class), 3000);
		tap(phone.item("list", 0), "btn_save", () -> phone.top() instanceof MemberActivity && grid.getCount() == 4);
		assertTrue(EMChatServer.members(g.optString("easemobId")).contains(friend[2]));
		grid.getChildAt(1).performLongClick();
		phone.waitFor(dialog("删除"), 3000).dialogItem(0).waitFor(() -> grid.getCount() == 3, 3000);
		assertTrue(members(g), members(g).contains(uid(friend)) && !members(g).contains(uid(member)));
		assertFalse(EMChatServer.members(g.optString("easemobId")).contains(member[2]));
		// dissolve
		back(phone, on(phone, GroupInfoActivity.class));
		tap(phone, "rl_admin", shows(phone, "btn_exit_grp"));
		tap(phone, "btn_exit_grp", on(phone, ExitGroupDialog.class));
		assertTrue(phone.describe().contains("确定解散该群组吗"));
		tap(phone, "btn_exit", on(phone, ChatActivity.class));
		assertFalse(reply(ServerApi.buildAllGroupsUrl(friend[1])).toString().contains("新名跑团"));
		assertNull(EMChatServer.members(g.optString("easemobId")));
	}

	@Test
	public void memberSetsNicknameMutesClearsHistoryReportsAndQuits() {
		String[] owner = user(), me = user();
		JSONObject g = group(owner, "设置跑团", true, me);
		Phone phone = profile(login(me), "设置跑团");
		say(owner, g, "大家好");
		// only the owner edits: a member's taps open no editor
		for (String row : new String[] { "tv_group_name", "rl_grpkh", "rl_group_indroduce", "rl_address", "rl_switch_head", "imgbg" })
			phone.view(row).performClick();
		phone.settle().top(GroupInfoActivity.class);
		Dialog none = ShadowDialog.getLatestDialog();
		assertTrue(none == null || !none.isShowing());
		tap(phone, "rl_admin", shows(phone, "rl_change_grpname"));
		// nickname in the group
		tap(phone, "rl_change_grpname", on(phone, ChangeNickNameInGroupActivity.class));
		BooleanSupplier saved = toast("修改成功");
		tap(fill(phone, "group_nick_name_edt", "飞毛腿 & 闪电"), "save_nick_name_btn", () -> saved.getAsBoolean() && phone.top() instanceof GroupInfoActivity);
		assertTrue(members(g), members(g).contains("\"memberNickname\":\"飞毛腿 & 闪电\""));
		// mute: the group's messages notify until it is muted
		NotificationManager nm = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, nm.getActiveNotifications().length);
		phone.view("muteChkBox").performClick();
		assertTrue(new UserSession(phone.app).isGroupMuted(g.optString("gid")));
		nm.cancelAll();
		say(owner, g, "静音");
		// clear the chat history
		EMConversation chat = EMChatManager.getInstance().getConversation(g.optString("easemobId"));
		phone.waitFor(() -> chat.getMsgCount() == 2, 3000);
		assertEquals(0, nm.getActiveNotifications().length);
		tap(phone, "rl_delete_his", on(phone, com.draberex.runninghome.emactivity.AlertDialog.class));
		tap(phone, "btn_ok", on(phone, GroupInfoActivity.class));
		assertEquals(0, chat.getMsgCount());
		// report
		tap(phone, "rl_group_complain", on(phone, ComplainActivity.class));
		BooleanSupplier reported = toast("投诉成功");
		tap(fill(phone, "complain_content", "发广告"), "complain_confirm", () -> reported.getAsBoolean() && phone.top() instanceof GroupInfoActivity);
		// quit
		tap(phone, "btn_exit_grp", on(phone, ExitGroupDialog.class));
		assertTrue(phone.describe().contains("确定退出该群组吗"));
		tap(phone, "btn_exit", on(phone, SearchResultGroup.class));
		assertFalse(members(g).contains(uid(me)));
		assertFalse(EMChatServer.members(g.optString("easemobId")).contains(me[2]));
	}

	@Test
	public void groupConversationsAndTheGroupEventsThatReachAMember() throws Exception {
		String[] owner = user(), me = user();
		JSONObject g = group(owner, "消息跑团", true, me), g2 = group(owner, "解散跑团", true, me), g3 = group(owner, "申请跑团", false);
		Phone phone = login(me);
		say(owner, g, "{fromuid=" + owner[1] + ", fromrunname=阿飞, content=" + Uri.encode("今晚七点") + "}");
		// 群消息: the group's conversation with the message's decoded text, then its chat under the group's name
		tap(phone, "bottomRightItem", on(phone, GroupActivity.class));
		((ViewPager) phone.view("group_pager")).setCurrentItem(2);
		phone.waitFor(text(phone, "list", "今晚七点"), 3000);
		assertTrue(Phone.texts(phone.view("list")).contains("消息跑团"));
		EMConversation talk = EMChatManager.getInstance().getConversation(g.optString("easemobId"));
		assertEquals(1, talk.getUnreadMsgCount());
		AdapterView<?> list = (AdapterView<?>) phone.view("list");
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		tap(phone.waitFor(shows(phone, "rl_conversation_markreadall"), 3000), "rl_conversation_markreadall", () -> talk.getUnreadMsgCount() == 0);
		row(phone, "list", 0, on(phone, ChatActivity.class));
		assertTrue(phone.describe(), phone.describe().matches("(?s).*消息跑团.*今晚七点.*"));
		// the owner removes me: the chat closes
		data(ServerApi.buildDeleteGroupMemberUrl(g.optString("gid"), owner[1], me[1]));
		phone.waitFor(on(phone, GroupActivity.class), 3000);
		// the owner dissolves a group whose chat I have open
		phone.waitFor(() -> !Phone.texts(phone.view("list_recent")).contains("消息跑团"), 3000);
		row(phone, "list_recent", 0, on(phone, ChatActivity.class));
		BooleanSupplier dissolved = toast("当前群聊已被群创建者解散");
		data(ServerApi.buildDeleteGroupUrl(g2.optString("gid")));
		phone.waitFor(() -> dissolved.getAsBoolean() && phone.top() instanceof GroupActivity, 3000);
		// the owner accepts my application: a note in the group's conversation
		BooleanSupplier accepted = toast("同意了您的加群申请");
		EMChatServer.acceptApplication(g3.optString("easemobId"), me[2]);
		phone.waitFor(accepted, 3000);
		EMConversation note = EMChatManager.getInstance().getConversation(g3.optString("easemobId"));
		assertEquals(owner[2] + "同意了你的加群申请", ((TextMessageBody) note.getLastMessage().getBody()).getMessage());
	}
}
