package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draberex.runninghome.chat.ChatHelper;
import com.draberex.runninghome.tools.http.ServerApi;

import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Running events: the hub and its tabs, search, create, manage, join, members, photos, share. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {
	/** Each test is a fresh start of the app: its process-wide location tracker and run recorder are new. */
	@Before
	public void freshProcess() throws Exception {
		for (Class<?> c : new Class<?>[] {com.draberex.runninghome.tracking.LocationTracker.class, com.draberex.runninghome.tracking.TrackRecorder.class}) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** The chat login outlives a test (its helper is a singleton): log out as the app does. */
	@After
	public void logout() {
		ChatHelper.getInstance().logout(null);
	}

	/** A new account; its uid. */
	static String user(String tel) {
		Phone.account(tel, "123456");
		return data(ServerApi.httpPostForm(ServerApi.buildLoginUrl(tel, "123456", "", ""), null)).optString("uid");
	}

	static JSONObject data(String reply) {
		try {
			return new JSONObject(reply).optJSONObject("data");
		} catch (Exception e) {
			throw new AssertionError(reply);
		}
	}

	static org.json.JSONArray list(String url) {
		try {
			return new JSONObject(ServerApi.httpPostForm(url, null)).optJSONArray("data");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** An event that `host` set up on the server, near (lat,lng); its aid. */
	static String event(String host, String name, String place, double lat, double lng) {
		String url = ServerApi.buildCreateActivityUrl(name, host, place, lat + "," + lng, "2099-01-01%2008:00", "2099-01-01%2010:00", "10", "20", "一起跑");
		return data(ServerApi.httpPostForm(url, null)).optString("aid");
	}

	/** The texts of every row of a list, laid out as on a tall screen. */
	static String rows(android.view.View v) {
		v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.AT_MOST), android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.AT_MOST));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return Phone.texts(v);
	}

	/** Taps the row of the list that shows `text`. */
	static Phone itemWith(Phone phone, String list, String text) {
		ViewGroup v = (ViewGroup) phone.view(list);
		rows(v);
		for (int i = 0; i < v.getChildCount(); i++)
			if (Phone.texts(v.getChildAt(i)).contains(text)) return phone.item(list, ((android.widget.AdapterView<?>) v).getFirstVisiblePosition() + i);
		throw new AssertionError("no row " + text + " in " + Phone.texts(v));
	}

	static Phone hub(String tel) {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Phone phone = new Phone().login(tel, "123456").location(30.26, 120.15, 8);
		phone.click("idlePanel");
		phone.top(ActiveActivity.class);
		return phone;
	}

	/** Jobs 1-4: the hub from the main screen; nearby, joined and created tabs; a row opens its event. */
	@Test
	public void hubTabsListEvents() {
		String host = user("13900000001"), me = user("13900000002");
		String aid = event(host, "周末约跑", "滨江", 30.25, 120.15);
		ServerApi.httpGetText(ServerApi.buildAddActivityMembersUrl(aid, me), null);
		event(me, "我的晨跑", "西溪", 30.27, 120.07);
		Phone phone = hub("13900000002");
		phone.waitFor(() -> rows(phone.view("lv_active")).contains("地点: 滨江") && rows(phone.view("listView1")).contains("地点: 滨江")
				&& rows(phone.view("listView2")).contains("地点: 西溪"), 5000);
		assertTrue(!rows(phone.view("listView1")).contains("西溪") && !rows(phone.view("listView2")).contains("滨江"));
		phone.item("listView2", 1);
		assertTrue(phone.top(MyActiveInfoActivity.class) != null && phone.describe().contains("我的晨跑"));
		itemWith(phone.back(), "lv_active", "滨江");
		assertTrue(phone.top(NotMyActiveInfoActivity.class) != null && phone.describe().contains("周末约跑"));
		phone.back().item("listView1", 1);
		assertTrue(phone.top(NotMyActiveInfoActivity.class) != null && phone.describe().contains("周末约跑"));
	}

	/** Taps pull-down filter `layout` of the search screen and picks option `pos`. */
	static void filter(Phone phone, String layout, int pos) {
		((ViewGroup) ((ViewGroup) phone.view(layout)).getChildAt(0)).getChildAt(0).performClick();
		phone.settle().item("lv_menu", pos);
	}

	/** Job 5: search by name with the distance filter; results page, a row opens the event; no match says so. */
	@Test
	public void searchFindsEventsByNameAndDistance() {
		String host = user("13900000011");
		event(host, "河畔慢跑", "钱塘江", 30.25, 120.15);
		event(host, "河畔远跑", "萧山", 30.40, 120.30);
		user("13900000012");
		Phone phone = hub("13900000012").click("search");
		phone.top(SearchActiveActivity.class);
		phone.type("searchactive_et", "河畔");
		filter(phone, "searchactive_distancell", 2);
		assertTrue(phone.describe().contains("3公里内"));
		phone.click("searchactive_sure_btn").top(SearchResultActive.class);
		String list = rows(phone.view("lv_result"));
		assertTrue(list, list.contains("地点: 钱塘江") && !list.contains("萧山"));
		itemWith(phone, "lv_result", "钱塘江");
		assertTrue(phone.top(NotMyActiveInfoActivity.class) != null && phone.describe().contains("河畔慢跑"));
		phone.back().back().top(SearchActiveActivity.class);
		phone.type("searchactive_et", "不存在的活动").click("searchactive_sure_btn");
		assertTrue(phone.describe().contains("没有找到相关活动"));
		phone.top(SearchActiveActivity.class);
	}

	/** On the time screen: year `years` from now, then confirm. */
	static void pickTime(Phone phone, int years) {
		phone.top(SelectActiveTimeActivity.class);
		filter(phone, "add_year_button", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + years - 2015);
		phone.click("selActivetimeSure");
	}

	/** Job 6: create an event from the hub: name, start point on the map, times, distance, limit; the server has it. Name required, end after start. */
	@Test
	public void createEvent() {
		String me = user("13900000021");
		Phone phone = hub("13900000021").click("add");
		phone.top(CreateActiveActivityNew.class);
		phone.click("confirm").click("create_active_submit");
		assertTrue(phone.describe().contains("活动名称不能为空！"));
		phone.click("active_name_edit_btn").type("edit_name", "新建夜跑").click("name_confirm");
		phone.click("start_location_btn").top(PickLocationMap.class);
		phone.location(30.3, 120.1, 8);
		((android.view.View) phone.view("infowindow_title").getParent()).performClick();
		phone.settle().type("edit_address", "北门").click("button_ensure");
		assertTrue(phone.describe().contains("北门"));
		phone.click("start_time_choice");
		pickTime(phone, 1);
		phone.click("end_time_choice");
		pickTime(phone, 0);
		assertTrue(phone.describe().contains("结束时间不能早于开始时间！"));
		phone.click("end_time_choice");
		pickTime(phone, 2);
		phone.click("distance_choice").type("edit_sign", "5").click("sign_confirm");
		phone.click("max_people_choice").click("choice_sure_btn");
		phone.click("create_active_submit").top(ActiveActivity.class);
		JSONObject made = list(ServerApi.buildMySponsoredActivitiesUrl(me, 1)).optJSONObject(0);
		int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		assertEquals("新建夜跑", made.optString("name"));
		assertTrue(made.optString("location").endsWith("北门") && made.optString("latitude").startsWith("30.3"));
		assertTrue(made.optString("startTime").startsWith((year + 1) + "-") && made.optString("endTime").startsWith((year + 2) + "-"));
		assertEquals("5", made.optString("distance"));
		assertEquals("", made.optString("maxMembers"));
	}

	/** The event as the server keeps it (s=getActivity). */
	static JSONObject stored(String aid) {
		JSONObject d = data(ServerApi.httpGetText(ServerApi.buildActivityUrl(aid, ""), null));
		return d == null ? null : d.optJSONObject("activity");
	}

	/** Job 7: the host edits name, description, distance, limit and end time of the event, then deletes it. */
	@Test
	public void hostEditsAndDeletesEvent() {
		String me = user("13900000031");
		String aid = event(me, "待改夜跑", "湖滨", 30.25, 120.16);
		Phone phone = hub("13900000031");
		phone.waitFor(() -> rows(phone.view("listView2")).contains("湖滨"), 5000).item("listView2", 1);
		phone.top(MyActiveInfoActivity.class);
		phone.click("activeinfo_name").type("selfmsg_name_et", "改名夜跑").click("name_sure_btn");
		phone.click("activeinfo_other").type("selfmsg_name_et", "带好水").click("name_sure_btn");
		phone.click("layout_distance").type("et_activity_name", "8").click("bt_button_time_confirm");
		phone.click("layout_uplimit");
		((android.widget.NumberPicker) phone.view("wheel")).setValue(9);
		phone.click("height_sure_btn");
		phone.click("layout_endtime");
		pickTime(phone, 3);
		assertTrue(phone.describe().contains("8km"));
		JSONObject a = stored(aid);
		assertEquals("改名夜跑", a.optString("name"));
		assertEquals("带好水", a.optString("description"));
		assertEquals("8", a.optString("distance"));
		assertEquals("10", a.optString("maxMembers"));
		assertTrue(a.optString("endTime").startsWith((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 3) + "-"));
		phone.click("activeinfo_delete");
		assertTrue(phone.describe().contains("删除成功"));
		phone.top(ActiveActivity.class);
		assertEquals(null, stored(aid));
	}

	/** The chat name of the user with that phone (md5 of the user number). */
	static String chatName(String tel) {
		String number = data(ServerApi.httpPostForm(ServerApi.buildLoginUrl(tel, "123456", "", ""), null)).optString("userNumber");
		return com.draberex.runninghome.emutils.EncryptUtils.encrypt(number, "running", "md5");
	}

	/** Job 8: the host starts the event: the server has it begun, each member gets a chat notice, the countdown leads into the run. */
	@Test
	public void hostStartsEvent() {
		String me = user("13900000041"), other = user("13900000042");
		String aid = event(me, "马上开跑", "断桥", 30.25, 120.16);
		ServerApi.httpGetText(ServerApi.buildAddActivityMembersUrl(aid, other), null);
		Phone phone = hub("13900000041");
		phone.waitFor(() -> rows(phone.view("listView2")).contains("断桥"), 5000).item("listView2", 1);
		phone.top(MyActiveInfoActivity.class);
		phone.waitFor(() -> phone.describe().contains("开始活动"), 3000).click("activeinfo_join");
		assertEquals(aid, phone.top(LockScreenActivity.class).getIntent().getStringExtra("aid"));
		assertEquals(1, stored(aid).optInt("status"));
		com.easemob.chat.EMMessage told = com.easemob.chat.EMChatManager.getInstance().getConversation(chatName("13900000042")).getLastMessage();
		assertEquals("begin", told.getStringAttribute("active_begin", null));
		assertTrue(((com.easemob.chat.TextMessageBody) told.getBody()).getMessage().contains("aid=" + aid));
		com.draberex.runninghome.tracking.TrackRecorder.getInstance().finishTrack();
	}

	/** Job 9: another user's event opened from the nearby tab: join, add a photo as a member, quit; the server follows. */
	@Test
	public void joinAddPhotoAndQuitAnotherUsersEvent() throws Exception {
		String host = user("13900000051"), me = user("13900000052");
		String aid = event(host, "一起来跑", "孤山", 30.26, 120.15);
		Phone phone = hub("13900000052");
		phone.waitFor(() -> rows(phone.view("lv_active")).contains("孤山"), 5000);
		itemWith(phone, "lv_active", "孤山");
		phone.top(NotMyActiveInfoActivity.class);
		phone.waitFor(() -> phone.describe().contains("参与"), 3000).click("btn_join");
		assertTrue(phone.describe().contains("加入成功"));
		phone.top(ActiveActivity.class);
		assertEquals(2, stored(aid).optInt("curMembers"));
		phone.waitFor(() -> rows(phone.view("listView1")).contains("孤山"), 5000).item("listView1", 1);
		phone.waitFor(() -> phone.describe().contains("退出活动"), 3000);
		((ViewGroup) phone.view("vg_creative_album_container")).getChildAt(0).performClick();
		phone.settle().dialogItem(0).takePicture();
		phone.waitFor(() -> stored(aid).optJSONArray("actiPicList").length() == 1, 5000);
		assertEquals(2, ((ViewGroup) phone.view("vg_creative_album_container")).getChildCount());
		phone.click("btn_quit");
		assertTrue(phone.describe().contains("退出成功"));
		assertEquals(1, stored(aid).optInt("curMembers"));
	}

	/** Job 10: the host removes a member (long press, delete) and offers the event to another by chat. */
	@Test
	public void hostRemovesMemberAndOffersTransfer() {
		String me = user("13900000061"), stay = user("13900000062"), gone = user("13900000063");
		String aid = event(me, "成员管理", "植物园", 30.25, 120.13);
		ServerApi.httpGetText(ServerApi.buildAddActivityMembersUrl(aid, stay + "," + gone), null);
		Phone phone = hub("13900000061");
		phone.waitFor(() -> rows(phone.view("listView2")).contains("植物园"), 5000);
		itemWith(phone, "listView2", "植物园").top(MyActiveInfoActivity.class);
		phone.waitFor(() -> phone.describe().contains("成员管理"), 3000).click("layout_member").top(ActiveMemberActivity.class);
		phone.waitFor(() -> rows(phone.view("member_grid")).contains("100003"), 3000);
		phone.longItem("member_grid", 2).dialogItem(0);
		assertTrue(phone.describe().contains("删除成功"));
		phone.waitFor(() -> !rows(phone.view("member_grid")).contains("100003"), 3000);
		assertEquals(2, stored(aid).optInt("curMembers"));
		phone.longItem("member_grid", 0).dialogItem(0);
		assertTrue(phone.describe().contains("您是活动发起者!"));
		phone.back().back().click("activeinfo_give").top(ActiveMemberActivity.class);
		phone.waitFor(() -> rows(phone.view("member_grid")).contains("100002"), 3000).item("member_grid", 1);
		com.easemob.chat.EMMessage offer = com.easemob.chat.EMChatManager.getInstance().getConversation(chatName("13900000062")).getLastMessage();
		assertEquals("zhuanrang", offer.getStringAttribute("active_zhuanrang", null));
		assertTrue(((com.easemob.chat.TextMessageBody) offer.getBody()).getMessage().contains("我想把活动[成员管理]转让给你"));
	}

	/** Job 11: the host invites a friend from the contact picker; the friend gets a chat invitation to the event. */
	@Test
	public void hostInvitesFriend() {
		String me = user("13900000071"), friend = user("13900000072");
		ServerApi.httpPostForm(ServerApi.buildAddFriendUrl(me, friend), null);
		String aid = event(me, "邀请好友跑", "虎跑", 30.21, 120.13);
		Phone phone = hub("13900000071");
		phone.waitFor(() -> rows(phone.view("listView2")).contains("虎跑"), 5000);
		itemWith(phone, "listView2", "虎跑").top(MyActiveInfoActivity.class);
		phone.waitFor(() -> phone.describe().contains("邀请好友跑"), 3000).click("activeinfo_recruit").top(ActivePickContactsActivity.class);
		System.out.println("I1 " + phone.describe());
		phone.item("list", 0).click("confirm");
		System.out.println("I2 " + phone.describe());
		com.easemob.chat.EMMessage invite = com.easemob.chat.EMChatManager.getInstance().getConversation(chatName("13900000072")).getLastMessage();
		assertEquals("zhaomu", invite.getStringAttribute("active_zhaomu", null));
		assertTrue(((com.easemob.chat.TextMessageBody) invite.getBody()).getMessage().contains("aid=" + aid));
	}

	/** Job 12: the album of my event: add a photo from the camera, see it, delete it by a long press. */
	@Test
	public void albumAddsAndDeletesPhoto() throws Exception {
		String me = user("13900000081");
		String aid = event(me, "相册活动", "灵隐", 30.24, 120.10);
		Phone phone = hub("13900000081");
		phone.waitFor(() -> rows(phone.view("listView2")).contains("灵隐"), 5000);
		itemWith(phone, "listView2", "灵隐").top(MyActiveInfoActivity.class);
		phone.waitFor(() -> phone.describe().contains("相册活动"), 3000).click("add_activepic").top(ShowActivePic.class);
		rows(phone.view("gv_get_pic"));
		phone.click("item_grida_image").dialogItem(0).takePicture();
		phone.waitFor(() -> stored(aid).optJSONArray("actiPicList").length() == 1, 5000);
		phone.waitFor(() -> ((android.widget.GridView) phone.view("gv_get_pic")).getAdapter().getCount() == 2, 3000);
		phone.longItem("gv_get_pic", 0);
		phone.waitFor(() -> stored(aid).optJSONArray("actiPicList").length() == 0, 5000);
		assertEquals(1, ((android.widget.GridView) phone.view("gv_get_pic")).getAdapter().getCount());
	}

	/** The user's points as the server counts them. */
	static int points(String uid) {
		return data(ServerApi.httpGetText(ServerApi.serviceUrl + "s=getAmountOfUserPoints&uid=" + uid, null)).optInt("amount");
	}

	/** Job 13: share another user's event to QQ: the server gives the link, the share earns points. */
	@Test
	public void shareEventEarnsPoints() {
		String host = user("13900000091"), me = user("13900000092");
		event(host, "分享一下", "龙井", 30.23, 120.12);
		int before = points(me);
		Phone phone = hub("13900000092");
		phone.waitFor(() -> rows(phone.view("lv_active")).contains("龙井"), 5000);
		itemWith(phone, "lv_active", "龙井").top(NotMyActiveInfoActivity.class);
		phone.waitFor(() -> phone.describe().contains("分享一下"), 3000).click("btn_share").top(ActiveShareActivity.class);
		phone.click("share_sure_btn");
		assertTrue(phone.describe().contains("请选择分享方式"));
		phone.item("gridview_share", 0).click("share_sure_btn");
		assertEquals(before + 2, points(me));
	}
}
