/*
 * Robolectric tests that drive the app's event features on a simulated phone against a live server
 * reached through ServerApi. The static helpers set up state straight on the server: accounts,
 * events, memberships and friendships. They also read state back from the server: events, lists,
 * points and user numbers. Other helpers lay out list views so that their rows can be read and
 * tapped. Each test first builds its data on the server, then logs in a Phone placed at a fixed
 * spot and acts through views named by id. It then checks both the screen text and the server's
 * records. The tests depend on freshProcess running before each one, because chat state and the
 * tracking singletons are process-wide.
 */
package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draberex.runninghome.tools.http.ServerApi;

import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Running events: the hub and its tabs, search, create, manage, join, members, photos, share. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {
	/** Each test is a fresh start of the app: its process-wide location tracker and run recorder are new, no chat login is left. */
	@Before
	public void freshProcess() throws Exception {
		Phone.newProcess();
	}

	/** A new account; its uid. */
	static String user(String tel) {
		// Every account gets the same password, and every later login in this class uses that
		// password; the uid comes from the data object of a fresh login reply.
		Phone.account(tel, "123456");
		// If the reply has no data object, data returns null and this call fails with a
		// NullPointerException rather than returning an empty uid.
		return data(ServerApi.httpPostForm(ServerApi.buildLoginUrl(tel, "", ""), ServerApi.buildPasswordForm("123456"))).optString("uid");
	}

	/**
	 * Returns the reply's data object, or null when that key is missing or is not an object;
	 * stored relies on that null for deleted events.
	 */
	static JSONObject data(String reply) {
		try {
			return new JSONObject(reply).optJSONObject("data");
		} catch (Exception e) {
			// A reply that is not JSON fails the test with the raw reply as the message, so the
			// server's answer shows up in the failure.
			throw new AssertionError(reply);
		}
	}

	/**
	 * Posts with no form body and returns the top-level data array; callers take entries by
	 * position, such as index 0 for the newest sponsored event.
	 */
	static org.json.JSONArray list(String url) {
		try {
			return new JSONObject(ServerApi.httpPostForm(url, null)).optJSONArray("data");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** An event that `host` set up on the server, near (lat,lng); its aid. */
	static String event(String host, String name, String place, double lat, double lng) {
		// The position is sent as the single string "lat,lng", and the times carry a URL-encoded
		// space. The visitor test passes 1 instead of the second count here to get an event that
		// is already full with only its host.
		String url = ServerApi.buildCreateActivityUrl(name, host, place, lat + "," + lng, "2099-01-01%2008:00", "2099-01-01%2010:00", "10", "20", "一起跑");
		// The new event's id comes back as aid in the data object; the callers use it for
		// membership, lookups and message checks.
		return data(ServerApi.httpPostForm(url, null)).optString("aid");
	}

	/** The texts of every row of a list, laid out as on a tall screen. */
	static String rows(android.view.View v) {
		// The width is capped at a phone width and the height at a very large value, so a ListView
		// lays out nearly all of its rows and not just one screen's worth; only rows that are laid
		// out exist as children.
		v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.AT_MOST), android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.AT_MOST));
		// The layout must follow the measure, or the list creates no child rows for Phone.texts to
		// read.
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		return Phone.texts(v);
	}

	/** Taps the row of the list that shows `text`. */
	static Phone itemWith(Phone phone, String list, String text) {
		ViewGroup v = (ViewGroup) phone.view(list);
		// The list is laid out first so that its children exist before they are scanned.
		rows(v);
		// Child index i is not the adapter position: the position is the first visible position
		// plus i. For example, if the first visible position is 0 and the match is child 2,
		// position 2 is tapped.
		for (int i = 0; i < v.getChildCount(); i++)
			if (Phone.texts(v.getChildAt(i)).contains(text)) return phone.item(list, ((android.widget.AdapterView<?>) v).getFirstVisiblePosition() + i);
		// The failure lists every row's text, so the assertion shows what the list actually held.
		throw new AssertionError("no row " + text + " in " + Phone.texts(v));
	}

	/** The text of chat message row i (the chat screen's list). */
	static android.view.View chatRow(Phone phone, int i) {
		android.widget.ListView list = (android.widget.ListView) phone.view("list");
		rows(list);
		// The adapter position i is turned into a child index by subtracting the first visible
		// position, so row i must be among the laid-out children.
		return list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.tv_chatcontent);
	}

	/** Waits until the screen (a toast or dialog included) shows the text. */
	static Phone see(Phone phone, String text) {
		// Polls for up to 3000 ms, so toasts and dialogs that appear after background work still
		// count.
		return phone.waitFor(() -> phone.describe().contains(text), 3000);
	}

	/**
	 * Logs in, puts the phone near the events the tests create, and opens the event hub; the tests
	 * then check which tab lists each event by place name.
	 */
	static Phone hub(String tel) {
		// Events at other positions, such as the far one in the visitor test, are the ones
		// expected to drop out of the distance-limited search.
		Phone phone = new Phone().login(tel, "123456").location(30.26, 120.15, 8);
		phone.click("idlePanel");
		// top asserts that the hub is the foreground activity before any test works with its
		// lists.
		phone.top(ActiveActivity.class);
		return phone;
	}

	/** Taps pull-down filter `layout` of the search screen and picks option `pos`. */
	static void filter(Phone phone, String layout, int pos) {
		((ViewGroup) ((ViewGroup) phone.view(layout)).getChildAt(0)).getChildAt(0).performClick();
		// settle lets the pull-down menu appear before lv_menu is read; pos is an adapter position
		// in that menu.
		phone.settle().item("lv_menu", pos);
	}

	/** On the time screen: year `years` from now, then confirm. */
	static void pickTime(Phone phone, int years) {
		phone.top(SelectActiveTimeActivity.class);
		// The year menu starts at a fixed first year, so the row index is the target year minus
		// that first year. For example, years = 1 picks next year's row.
		filter(phone, "add_year_button", java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + years - 2015);
		// The choice only takes effect once it is confirmed; without this click the screen that
		// opened the picker keeps its old time.
		phone.click("selActivetimeSure");
	}

	/** The event as the server keeps it (s=getActivity). */
	static JSONObject stored(String aid) {
		// The lookup goes through GET with an empty second argument, not the POST used by the
		// other helpers.
		JSONObject d = data(ServerApi.httpGetText(ServerApi.buildActivityUrl(aid, ""), null));
		// Returns null when the server sends no data, as it does for a deleted event; otherwise
		// returns the activity object inside the data.
		return d == null ? null : d.optJSONObject("activity");
	}

	/** The chat name of the user with that phone (md5 of the user number). */
	static String chatName(String tel) {
		// The tests look up chat conversations by this value, so it has to match the name under
		// which the app sends messages to that user.
		return com.draberex.runninghome.emutils.EncryptUtils.encrypt(number(tel), "running", "md5");
	}

	/** The user number the server gave that phone's account. */
	static String number(String tel) {
		// Each call logs in again; user numbers are what member grids, friend rows and profiles
		// display.
		return data(ServerApi.httpPostForm(ServerApi.buildLoginUrl(tel, "", ""), ServerApi.buildPasswordForm("123456"))).optString("userNumber");
	}

	/** The user's points as the server counts them. */
	static int points(String uid) {
		// The query is appended raw to serviceUrl; optInt gives 0 if the reply has no amount.
		return data(ServerApi.httpGetText(ServerApi.serviceUrl + "s=getAmountOfUserPoints&uid=" + uid, null)).optInt("amount");
	}

	/** Create an event from the hub: name, start point on the map, times, distance, limit, cover and a photo (backing out of the album keeps it); the server has it. Name required, end after start. */
	@Test
	public void createEvent() throws Exception {
		String me = user("13900000021");
		// The hub's add button opens the create form; top asserts that the form is in front.
		Phone phone = hub("13900000021").click("add");
		phone.top(CreateActiveActivityNew.class);
		// A submit with no name is rejected on the phone, before any request is sent.
		phone.click("confirm").click("create_active_submit");
		see(phone, "活动名称不能为空！");
		phone.click("active_name_edit_btn").type("edit_name", "新建夜跑").click("name_confirm");
		phone.click("start_location_btn").top(PickLocationMap.class);
		// Moving the phone's location moves the map's pick point; the later check on latitude
		// relies on this value.
		phone.location(30.3, 120.1, 8);
		((android.view.View) phone.view("infowindow_title").getParent()).performClick();
		phone.settle().type("edit_address", "北门").click("button_ensure");
		see(phone, "北门");
		phone.click("start_time_choice");
		pickTime(phone, 1);
		phone.click("end_time_choice");
		// An end year before the start year is refused and the old end is kept, so the end time
		// has to be picked again.
		pickTime(phone, 0);
		see(phone, "结束时间不能早于开始时间！");
		phone.click("end_time_choice");
		pickTime(phone, 2);
		phone.click("distance_choice").type("edit_sign", "5").click("sign_confirm");
		// Confirming the limit picker unchanged leaves no limit, which the server stores as an
		// empty maxMembers.
		phone.click("max_people_choice").click("choice_sure_btn");
		phone.click("photo_pick").dialogItem(0).takePicture();
		phone.top(ClipPictureActivity.class);
		// The right-hand title button accepts the clipped cover and returns to the create form.
		phone.click("ll_layout_title_right").top(CreateActiveActivityNew.class);
		((android.view.View) phone.view("picImage").getParent()).performClick();
		phone.settle().dialogItem(0).takePicture();
		// Puts one image in the device gallery for the album picker to show.
		phone.gallery(1);
		ViewGroup grid = (ViewGroup) phone.view("unity_pick_image_images_grid2");
		// The last cell of the grid is the one tapped to add a photo.
		grid.getChildAt(grid.getChildCount() - 1).performClick();
		phone.settle().dialogItem(1).top(AlbumActivity.class);
		// Backing out of the album must keep the photo taken by camera: the grid still has two
		// children, that photo and the add cell.
		phone.back().top(CreateActiveActivityNew.class);
		assertEquals(2, grid.getChildCount());
		phone.click("create_active_submit");
		// A successful create returns to the hub; the wait allows up to 5000 ms for the upload and
		// the request.
		phone.waitFor(() -> phone.top() instanceof ActiveActivity, 5000);
		// The newest sponsored event is first in the list, so index 0 is the one just made.
		JSONObject made = list(ServerApi.buildMySponsoredActivitiesUrl(me, 1)).optJSONObject(0);
		int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		assertEquals("新建夜跑", made.optString("name"));
		assertTrue(made.optString("location").endsWith("北门") && made.optString("latitude").startsWith("30.3"));
		int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
		// The year and month must match. For example, in March of year Y the start must begin
		// "Y+1-03-" and the end "Y+2-03-".
		assertTrue(made.optString("startTime").startsWith(String.format("%d-%02d-", year + 1, month)) && made.optString("endTime").startsWith(String.format("%d-%02d-", year + 2, month)));
		assertEquals("5", made.optString("distance"));
		assertEquals("", made.optString("maxMembers"));
		JSONObject full = stored(made.optString("aid"));
		// The cover is uploaded, and the server keeps a path under /upload/.
		assertTrue(full.optString("imageUrl").startsWith("/upload/"));
		// The one album photo, and not the cover, is what ends up in actiPicList.
		assertEquals(1, full.optJSONArray("actiPicList").length());
	}

	/** A create the server does not answer (it is down) keeps the picked times: a new end time is taken and the retry sends it; a start after the end clears the end. */
	@Test
	public void createEventAgainAfterFailedSubmit() throws Exception {
		String me = user("13900000041");
		Phone phone = hub("13900000041").click("add");
		phone.top(CreateActiveActivityNew.class);
		// confirm is tapped first, as in createEvent, before the name is edited.
		phone.click("confirm").click("active_name_edit_btn").type("edit_name", "重试夜跑").click("name_confirm");
		phone.click("start_location_btn").top(PickLocationMap.class);
		phone.location(30.3, 120.1, 8);
		((android.view.View) phone.view("infowindow_title").getParent()).performClick();
		phone.settle().click("button_ensure");
		phone.click("distance_choice").type("edit_sign", "5").click("sign_confirm");
		phone.click("max_people_choice").click("choice_sure_btn");
		phone.click("start_time_choice");
		pickTime(phone, 1);
		phone.click("end_time_choice");
		pickTime(phone, 2);
		phone.click("start_time_choice");
		pickTime(phone, 3);
		// Picking a start (year+3) after the current end (year+2) clears the end text.
		assertEquals("", ((android.widget.TextView) phone.view("end_time_text")).getText().toString());
		phone.click("end_time_choice");
		pickTime(phone, 4);
		String up = ServerApi.serviceUrl;
		// Points requests at a port that nothing answers, so the create fails with a timeout.
		ServerApi.serviceUrl = "http://127.0.0.1:1/running/appService.do?";
		try {
			// The request must read its address during this click, because the address is restored
			// before the failure toast is awaited.
			phone.click("create_active_submit");
		} finally {
			// The address is restored in finally, so later server calls in this test work even if
			// the click throws.
			ServerApi.serviceUrl = up;
		}
		see(phone, "服务器响应超时,创建失败");
		// After the failed submit the form still holds its times; back leaves the failure message,
		// and a new end time is picked.
		phone.back().click("end_time_choice");
		pickTime(phone, 5);
		phone.click("create_active_submit").waitFor(() -> phone.top() instanceof ActiveActivity, 5000);
		JSONObject made = list(ServerApi.buildMySponsoredActivitiesUrl(me, 1)).optJSONObject(0);
		int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		// The retry sends the start kept from before (year+3) and the newly picked end (year+5).
		assertTrue(made.toString(), made.optString("startTime").startsWith((year + 3) + "-") && made.optString("endTime").startsWith((year + 5) + "-"));
	}

	/** Offline, the host opens his own event: its details cannot load, and a tap on the member limit leaves the screen as it is. */
	@Test
	public void hostTapsLimitOfEventNotLoaded() throws Exception {
		String me = user("13900000051");
		event(me, "离线夜跑", "断桥", 30.25, 120.16);
		Phone phone = hub("13900000051");
		// The list must load while the phone is online, or there would be no row to tap once the
		// network is off.
		phone.waitFor(() -> rows(phone.view("listView2")).contains("断桥"), 5000);
		phone.network(false);
		itemWith(phone, "listView2", "断桥").top(MyActiveInfoActivity.class);
		// top asserts that the tap on the limit neither left nor replaced the screen.
		phone.click("layout_uplimit").top(MyActiveInfoActivity.class);
	}

	/** 我发起的 pulled down shows a new event on top; the row that now holds an event without a start time shows no time. */
	@Test
	public void refreshedListShowsNoTimeForEventWithoutOne() throws Exception {
		String me = user("13900000061");
		event(me, "定时夜跑", "断桥", 30.25, 120.16);
		// This event is made with empty start and end times, and so has no time line in its row.
		ServerApi.httpPostForm(ServerApi.buildCreateActivityUrl("不定时跑", me, "湖滨", "30.25,120.16", "", "", "10", "20", ""), null);
		Phone phone = hub("13900000061");
		phone.waitFor(() -> rows(phone.view("listView2")).contains("湖滨"), 5000);
		event(me, "新的夜跑", "西溪", 30.27, 120.07);
		// A drag from near the top to far down pulls the list to refresh; the new event only shows
		// up after the refresh.
		phone.drag("listView2", 100, 5, 100, 900).waitFor(() -> rows(phone.view("listView2")).contains("西溪"), 5000);
		// With split and limit -1, trailing empty parts are kept, so the part count minus one
		// equals the number of time labels. Three events with only two times give 2.
		assertEquals(rows(phone.view("listView2")), 2, rows(phone.view("listView2")).split("时间:", -1).length - 1);
	}

	/**
	 * A visitor. The hub's nearby and joined tabs (with their name filters) and the created tab; search by name and
	 * distance (no match says so); from a result: share to QQ and Qzone (points; Weibo needs the
	 * cover the event lacks), complain, join; in the joined
	 * tab: add a photo as a member (it opens full screen), may not remove the host, quit; a full event refuses the join.
	 */
	@Test
	public void visitorListsSearchesSharesJoinsAndQuits() throws Exception {
		String host = user("13900000001"), me = user("13900000002");
		String aid = event(host, "周末约跑", "滨江", 30.25, 120.15);
		// The visitor is added as a member, so this event belongs in the joined tab and not in the
		// created one.
		ServerApi.httpGetText(ServerApi.buildAddActivityMembersUrl(aid, me), null);
		event(me, "我的晨跑", "西溪", 30.27, 120.07);
		String near = event(host, "河畔慢跑", "钱塘江", 30.25, 120.16);
		event(host, "河畔远跑", "萧山", 30.40, 120.30);
		// Same setup as event, but with a limit of 1, so the host alone fills it.
		String full = data(ServerApi.httpPostForm(ServerApi.buildCreateActivityUrl("满员活动", host, "宝石山", "30.26,120.14",
				"2099-01-01%2008:00", "2099-01-01%2010:00", "10", "1", ""), null)).optString("aid");
		Phone phone = hub("13900000002");
		// lv_active holds nearby events, listView1 joined ones and listView2 the user's own; the
		// wait covers all three loading.
		phone.waitFor(() -> rows(phone.view("lv_active")).contains("地点: 滨江") && rows(phone.view("listView1")).contains("地点: 滨江")
				&& rows(phone.view("listView2")).contains("地点: 西溪"), 5000);
		// Each tab keeps out the others' events: the user's own event is not among the joined, and
		// the joined event is not among the created.
		assertTrue(!rows(phone.view("listView1")).contains("西溪") && !rows(phone.view("listView2")).contains("滨江"));
		phone.type("et_search", "周末");
		// The name filter narrows the nearby tab; clearing it brings the other events back.
		assertTrue(rows(phone.view("lv_active")).contains("滨江") && !rows(phone.view("lv_active")).contains("钱塘江"));
		phone.type("et_search", "");
		assertTrue(rows(phone.view("lv_active")).contains("钱塘江"));
		phone.type("editText1", "晨跑");
		assertTrue(!rows(phone.view("listView1")).contains("滨江"));
		phone.type("editText1", "");
		assertTrue(rows(phone.view("listView1")).contains("滨江"));
		// The user's own event opens the host's detail screen; a joined event opens the visitor's.
		itemWith(phone, "listView2", "西溪");
		phone.top(MyActiveInfoActivity.class);
		see(phone, "我的晨跑");
		// back returns to the hub, so these taps act on the hub's lists.
		itemWith(phone.back(), "lv_active", "滨江");
		phone.top(NotMyActiveInfoActivity.class);
		see(phone, "周末约跑");
		itemWith(phone.back(), "listView1", "滨江");
		phone.top(NotMyActiveInfoActivity.class);
		see(phone, "周末约跑");

		phone.back().click("search").top(SearchActiveActivity.class);
		phone.type("searchactive_et", "不存在的活动").click("searchactive_sure_btn");
		see(phone, "没有找到相关活动");
		phone.type("searchactive_et", "河畔");
		// Menu option 2 limits the search to the distance shown next, which keeps the near event
		// and drops the far one.
		filter(phone, "searchactive_distancell", 2);
		see(phone, "3公里内");
		// A search with matches opens the result screen; a search with none stays on the search
		// screen with a toast.
		phone.click("searchactive_sure_btn").waitFor(() -> phone.top() instanceof SearchResultActive, 3000);
		String found = rows(phone.view("lv_result"));
		assertTrue(found, found.contains("地点: 钱塘江") && !found.contains("萧山"));
		itemWith(phone, "lv_result", "钱塘江").top(NotMyActiveInfoActivity.class);

		int before = points(me);
		// The wait lets the details load before sharing, so the share screen gets the event's
		// content.
		phone.waitFor(() -> phone.describe().contains("河畔慢跑"), 3000).click("btn_share").top(ActiveShareActivity.class);
		phone.click("share_sure_btn");
		// Submitting with no share target picked is refused.
		see(phone, "请选择分享方式");
		phone.item("gridview_share", 0).click("share_sure_btn");
		see(phone, "分享成功,获得2个积分");
		phone.item("gridview_share", 1).click("share_sure_btn");
		// Each of the first two share targets gives 2 points, so the total must reach before + 4.
		phone.waitFor(() -> points(me) == before + 4, 5000);
		phone.item("gridview_share", 2).click("share_sure_btn");
		// The third target fails because this event has no cover.
		see(phone, "获取分享内容失败，请重新尝试");
		phone.back().click("btn_complaint").top(ComplainActivity.class);
		phone.click("complain_confirm");
		see(phone, "请输入投诉内容！");
		// The complaint text is typed after the empty-complaint check has failed.
		phone.type("complain_content", "虚假活动 & 广告").click("complain_confirm");
		see(phone, "投诉成功");

		phone.top(NotMyActiveInfoActivity.class);
		phone.waitFor(() -> phone.describe().contains("参与"), 3000).click("btn_join");
		see(phone, "加入成功");
		// Two members: the host and this visitor.
		assertEquals(2, stored(near).optInt("curMembers"));
		phone.back().back().top(ActiveActivity.class);
		// After joining, the event appears in the joined tab; the wait allows for the reload.
		phone.waitFor(() -> rows(phone.view("listView1")).contains("钱塘江"), 5000);
		itemWith(phone, "listView1", "钱塘江").top(NotMyActiveInfoActivity.class);
		phone.waitFor(() -> phone.describe().contains("退出活动"), 3000);
		((ViewGroup) phone.view("vg_creative_album_container")).getChildAt(0).performClick();
		phone.settle().dialogItem(0).takePicture();
		phone.waitFor(() -> stored(near).optJSONArray("actiPicList").length() == 1, 5000);
		// After the upload the strip has the add cell and one photo.
		assertEquals(2, ((ViewGroup) phone.view("vg_creative_album_container")).getChildCount());
		((ViewGroup) phone.view("vg_creative_album_container")).getChildAt(1).performClick();
		// Tapping the photo opens the full-screen viewer at index 0, meaning the index counts
		// photos and not the add cell.
		assertEquals(0, phone.settle().top(com.draberex.runninghome.photoview.ViewPagerActivity.class).getIntent().getIntExtra("index", -1));
		phone.back().back().top(ActiveActivity.class);
		itemWith(phone, "listView1", "钱塘江").top(NotMyActiveInfoActivity.class);
		// Reopening the event rebuilds the strip from the server, and the photo still maps to
		// index 0.
		phone.waitFor(() -> ((ViewGroup) phone.view("vg_creative_album_container")).getChildCount() == 2, 3000);
		((ViewGroup) phone.view("vg_creative_album_container")).getChildAt(1).performClick();
		assertEquals(0, phone.settle().top(com.draberex.runninghome.photoview.ViewPagerActivity.class).getIntent().getIntExtra("index", -1));
		phone.back().top(NotMyActiveInfoActivity.class);
		((ViewGroup) phone.view("vg_member_container")).getChildAt(0).performClick();
		phone.settle().top(ActiveMemberActivity.class);
		// The wait lets the member grid load before the long press.
		phone.waitFor(() -> ((android.widget.GridView) phone.view("member_grid")).getAdapter().getCount() == 3, 3000);
		phone.longItem("member_grid", 0).dialogItem(0);
		// Only the host may remove members, so the server count stays at 2.
		see(phone, "无权限删除!");
		assertEquals(2, stored(near).optInt("curMembers"));
		phone.back().click("btn_quit");
		see(phone, "退出成功");
		// Quitting removes the visitor, leaving only the host.
		assertEquals(1, stored(near).optInt("curMembers"));

		phone.top(ActiveActivity.class);
		phone.waitFor(() -> rows(phone.view("lv_active")).contains("宝石山"), 5000);
		itemWith(phone, "lv_active", "宝石山").top(NotMyActiveInfoActivity.class);
		phone.waitFor(() -> phone.describe().contains("参与"), 3000).click("btn_join");
		// The join is refused because the host already fills the limit of 1, and the count stays
		// at 1.
		see(phone, "活动人数已满");
		assertEquals(1, stored(full).optInt("curMembers"));
	}

	/**
	 * The host. Deletes one event; on the other edits name, description,
	 * distance, limit, end time and cover, then shares it to Weibo in that visit (points); adds (camera, gallery) and deletes album photos; invites a friend by chat;
	 * removes a member (only the host may, and not himself), gives another points from his profile and
	 * offers him the event by chat; reopens it (the no-limit value reads back) and starts it: the
	 * server has it begun, the member is told, the countdown leads into the run.
	 */
	@Test
	public void hostManagesAndStartsEvent() throws Exception {
		String me = user("13900000031"), stay = user("13900000032"), gone = user("13900000033"), friend = user("13900000034");
		// Friendship is needed for the friend to show in the invite contacts list.
		ServerApi.httpPostForm(ServerApi.buildAddFriendUrl(me, friend), null);
		String doomed = event(me, "待删活动", "断桥", 30.25, 120.16);
		String aid = event(me, "待改夜跑", "湖滨", 30.25, 120.16);
		// Several uids joined by commas add both members in one request.
		ServerApi.httpGetText(ServerApi.buildAddActivityMembersUrl(aid, stay + "," + gone), null);
		Phone phone = hub("13900000031");
		phone.waitFor(() -> rows(phone.view("listView2")).contains("湖滨"), 5000);
		itemWith(phone, "listView2", "断桥").top(MyActiveInfoActivity.class);
		phone.waitFor(() -> phone.describe().contains("待删活动"), 3000).click("activeinfo_delete");
		see(phone, "删除成功");
		phone.top(ActiveActivity.class);
		// A deleted event has no data on the server, so stored returns null.
		assertEquals(null, stored(doomed));

		itemWith(phone, "listView2", "湖滨").top(MyActiveInfoActivity.class);
		phone.waitFor(() -> phone.describe().contains("待改夜跑"), 3000);
		phone.click("activeinfo_name").type("selfmsg_name_et", "改名夜跑").click("name_sure_btn");
		phone.click("activeinfo_other").type("selfmsg_name_et", "带好水").click("name_sure_btn");
		phone.click("layout_distance").type("et_activity_name", "8").click("bt_button_time_confirm");
		phone.click("layout_uplimit");
		((android.widget.NumberPicker) phone.view("wheel")).setValue(0);
		phone.click("height_sure_btn");
		phone.click("layout_endtime");
		pickTime(phone, 3);
		// The distance shows with its unit once the edit is saved.
		see(phone, "8km");
		phone.click("activeinfo_bg").dialogItem(0).takePicture();
		phone.top(ClipPictureActivity.class);
		phone.click("ll_layout_title_right").top(MyActiveInfoActivity.class);
		// The wait lets the cover upload finish before the fields are read.
		phone.waitFor(() -> stored(aid).optString("imageUrl").startsWith("/upload/"), 5000);
		JSONObject a = stored(aid);
		assertEquals("改名夜跑", a.optString("name"));
		assertEquals("带好水", a.optString("description"));
		assertEquals("8", a.optString("distance"));
		assertEquals("无限制", a.optString("maxMembers"));
		java.util.Calendar now = java.util.Calendar.getInstance();
		// The end must start with year+3 and the month without padding. For example, in March of
		// year Y it must start "Y+3-3-".
		assertTrue(a.optString("endTime").startsWith((now.get(java.util.Calendar.YEAR) + 3) + "-" + (now.get(java.util.Calendar.MONTH) + 1) + "-"));
		int before = points(me);
		phone.click("activeinfo_share").top(ActiveShareActivity.class);
		see(phone, "改名夜跑"); // the new name and cover, shared in the same visit
		phone.item("gridview_share", 2).click("share_sure_btn");
		phone.waitFor(() -> phone.top() instanceof ShareToSinaweibo, 5000).click("over");
		// Sharing to Weibo works now that the event has a cover, and it adds 2 points.
		phone.waitFor(() -> phone.top() instanceof ActiveShareActivity && points(me) == before + 2, 5000);
		phone.back().top(MyActiveInfoActivity.class);

		phone.click("add_activepic").top(ShowActivePic.class);
		// The grid is laid out so that its add cell exists for the click.
		rows(phone.view("gv_get_pic"));
		phone.click("item_grida_image").dialogItem(0).takePicture();
		phone.waitFor(() -> stored(aid).optJSONArray("actiPicList").length() == 1, 5000);
		// One photo plus the add cell makes two grid entries.
		phone.waitFor(() -> ((android.widget.GridView) phone.view("gv_get_pic")).getAdapter().getCount() == 2, 3000);
		// A long press on photo 0 deletes it on the server, leaving only the add cell.
		phone.longItem("gv_get_pic", 0);
		phone.waitFor(() -> stored(aid).optJSONArray("actiPicList").length() == 0, 5000);
		assertEquals(1, ((android.widget.GridView) phone.view("gv_get_pic")).getAdapter().getCount());
		// Puts two images in the gallery for the album screen.
		phone.gallery(2);
		phone.click("item_grida_image").dialogItem(1).top(AlbumActivity.class);
		phone.waitFor(() -> ((android.widget.GridView) phone.view("photo_grid")).getCount() == 2, 3000);
		// Selects the second image by its toggle; done uploads only the selected one.
		phone.rowClick("photo_grid", 1, "togglebutton_select");
		phone.click("done_button").waitFor(() -> phone.top() instanceof ShowActivePic, 3000);
		phone.waitFor(() -> stored(aid).optJSONArray("actiPicList").length() == 1, 5000);
		assertEquals(2, ((android.widget.GridView) phone.view("gv_get_pic")).getAdapter().getCount());

		phone.back().click("activeinfo_recruit").top(ActivePickContactsActivity.class);
		// The first contact is the friend; the invite goes out as a chat message carrying the
		// event id.
		phone.item("list", 0).click("confirm").top(MyActiveInfoActivity.class);
		com.easemob.chat.EMMessage invite = com.easemob.chat.EMChatManager.getInstance().getConversation(chatName("13900000034")).getLastMessage();
		// The attribute marks the message as an invite, and the text carries aid.
		assertEquals("zhaomu", invite.getStringAttribute("active_zhaomu", null));
		assertTrue(((com.easemob.chat.TextMessageBody) invite.getBody()).getMessage().contains("aid=" + aid));

		phone.click("layout_member").top(ActiveMemberActivity.class);
		String goneNumber = number("13900000033"), stayNumber = number("13900000032");
		// The grid lists members in the order they were added: host, stay, gone. So position 2 is
		// gone.
		phone.waitFor(() -> rows(phone.view("member_grid")).contains(goneNumber), 3000);
		phone.longItem("member_grid", 2).dialogItem(0);
		see(phone, "删除成功");
		phone.waitFor(() -> !rows(phone.view("member_grid")).contains(goneNumber), 3000);
		// After gone is removed, the host and stay remain.
		assertEquals(2, stored(aid).optInt("curMembers"));
		phone.longItem("member_grid", 0).dialogItem(0);
		// The host cannot remove himself.
		see(phone, "您是活动发起者!");
		// Position 1 is stay; his profile leads to the points gift.
		phone.item("member_grid", 1).top(PersonalMsgActivity.class);
		phone.waitFor(() -> phone.describe().contains(stayNumber), 3000).click("more_layout").top(MoreActivity.class);
		phone.click("rl_give_award").top(GiveAwardActivity.class);
		int mine = points(me), theirs = points(stay);
		// The wait lets the host's balance show before giving.
		phone.waitFor(() -> phone.describe().contains(String.valueOf(mine)), 3000).type("points_input", "3").click("giveAwardBtn");
		see(phone, "送积分成功！");
		assertEquals(mine - 3, points(me));
		// The 3 points move from the host to stay.
		assertEquals(theirs + 3, points(stay));
		// Three backs lead to the event screen; the give button opens the member grid in a mode
		// where a tap sends a transfer offer.
		phone.back().back().back().click("activeinfo_give").top(ActiveMemberActivity.class);
		phone.waitFor(() -> rows(phone.view("member_grid")).contains(stayNumber), 3000).item("member_grid", 1);
		com.easemob.chat.EMMessage offer = com.easemob.chat.EMChatManager.getInstance().getConversation(chatName("13900000032")).getLastMessage();
		assertEquals("zhuanrang", offer.getStringAttribute("active_zhuanrang", null));
		assertTrue(((com.easemob.chat.TextMessageBody) offer.getBody()).getMessage().contains("aid=" + aid));

		phone.back().back().top(ActiveActivity.class);
		itemWith(phone, "listView2", "湖滨").top(MyActiveInfoActivity.class);
		phone.waitFor(() -> phone.describe().contains("开始活动"), 3000).click("layout_uplimit");
		((android.widget.NumberPicker) phone.view("wheel")).setValue(9);
		phone.click("height_sure_btn");
		// Wheel value 9 stores 10, just as 0 stored no limit.
		assertEquals("10", stored(aid).optString("maxMembers"));
		// Starting the event opens the countdown screen for this aid and sets the server status to
		// 1.
		phone.click("activeinfo_join").waitFor(() -> phone.top() instanceof LockScreenActivity, 5000);
		assertEquals(aid, phone.top(LockScreenActivity.class).getIntent().getStringExtra("aid"));
		assertEquals(1, stored(aid).optInt("status"));
		com.easemob.chat.EMMessage told = com.easemob.chat.EMChatManager.getInstance().getConversation(chatName("13900000032")).getLastMessage();
		assertEquals("begin", told.getStringAttribute("active_begin", null));
		assertTrue(((com.easemob.chat.TextMessageBody) told.getBody()).getMessage().contains("aid=" + aid));
		// Ends the track that starting the event began, so the run recorder does not keep
		// recording.
		com.draberex.runninghome.tracking.TrackRecorder.getInstance().finishTrack();
	}

	/**
	 * A member. The host starts the event: the phone shows a notice whose
	 * join dialog joins the run; the host's transfer offer in the chat is accepted and the server makes
	 * him the host; the profile's address picker sets province, city, district and detail.
	 */
	@Test
	public void memberJoinsFromPushAcceptsTransferAndSetsAddress() throws Exception {
		String host = user("13900000101"), me = user("13900000102");
		String aid = event(host, "推送开跑", "九溪", 30.20, 120.12);
		String other = event(host, "转让活动", "玉泉", 30.27, 120.12);
		ServerApi.httpGetText(ServerApi.buildAddActivityMembersUrl(aid, me), null);
		ServerApi.httpGetText(ServerApi.buildAddActivityMembersUrl(other, me), null);
		ServerApi.httpPostForm(ServerApi.buildAddFriendUrl(me, host), null);
		// Builds a transfer offer as if the host had sent it, in the key=value text form that the
		// chat screen parses, with the event to hand over.
		com.easemob.chat.EMMessage offer = com.easemob.chat.EMMessage.createSendMessage(com.easemob.chat.EMMessage.Type.TXT);
		offer.setFrom(chatName("13900000101"));
		offer.setReceipt(chatName("13900000102"));
		offer.setAttribute("active_zhuanrang", "zhuanrang");
		offer.addBody(new com.easemob.chat.TextMessageBody("{fromuid=" + host + ", fromrunname=" + number("13900000101")
				+ ", fromheadPortraitAddress=, content=我想把活动[转让活动]转让给你, aid=" + other + ", activename=转让活动}"));
		// The offer is queued on the chat server before the member logs in, so it is waiting in
		// the chat.
		assertTrue(com.easemob.chat.EMChatServer.send(offer));
		Phone phone = new Phone().login("13900000102", "123456");

		// The host starts the event on the server; settle lets the push arrive and post its
		// notification.
		ServerApi.httpGetText(ServerApi.buildBeginActivityUrl(host, aid), null);
		phone.settle();
		android.app.NotificationManager nm = (android.app.NotificationManager) phone.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		android.app.Notification notice = org.robolectric.Shadows.shadowOf(nm).getNotification(com.draberex.runninghome.service.MyReceiver.activityNotificationId);
		// Opens the notification's content intent, as a tap on the notice would.
		phone.open(org.robolectric.Shadows.shadowOf(notice.contentIntent).getSavedIntent(), -1);
		phone.settle().top(JoinDialogActivity.class);
		see(phone, "推送开跑");
		phone.click("join_ok_button");
		see(phone, "参加成功");
		phone.top(MainActivityNew.class);
		// Entry 0 is the host, so the member who just joined is entry 1, with joinIn set to 1.
		JSONObject mine = list(ServerApi.buildActivityAllMembersUrl(aid)).optJSONObject(1);
		assertEquals(me, mine.optString("uid"));
		assertEquals("1", mine.optString("joinIn"));

		phone.click("bottomLeftItem").click("tab_friends").back();
		android.widget.ListView friends = (android.widget.ListView) phone.view("list");
		// Friend rows are scanned from position 1 upward, with each row built from the adapter,
		// until the host's number shows.
		int at = 1;
		while (!Phone.texts(friends.getAdapter().getView(at, null, friends)).contains(number("13900000101"))) at++;
		phone.item("list", at).click("chat_button").top(ChatActivity.class);
		// Row 0 is the queued offer; tapping it shows the accept dialog.
		phone.click(chatRow(phone, 0));
		see(phone, "对方想把以下活动的发起人转让给你：转让活动");
		phone.click("ok");
		see(phone, "转让成功");
		// After accepting, the server lists this member as the event's host.
		assertEquals(me, stored(other).optString("hostId"));

		while (!(phone.top() instanceof MainActivityNew)) phone.back();
		// Grid item 4 opens the user's own profile.
		phone.click("addContactsBtn").item("gridView", 4).top(PersonSelfMsgActivity.class);
		phone.click("rl_personinfo_address").top(AdressActivity.class);
		// Each filter picks a menu position; the screen shows the chosen names.
		filter(phone, "province_button_container", 3);
		filter(phone, "city_button_container", 0);
		filter(phone, "district_button_container", 1);
		phone.type("adreetr_detail", "文三路1号").click("confrim_adress").top(PersonSelfMsgActivity.class);
		see(phone, "浙江省杭州市西湖区文三路1号");
		JSONObject u = data(ServerApi.httpPostForm(ServerApi.buildLoginUrl("13900000102", "", ""), ServerApi.buildPasswordForm("123456")));
		// The server keeps the province, city and county as codes, while the screen shows their
		// names.
		assertEquals("330000/330100/330106/文三路1号", u.optString("province") + "/" + u.optString("city") + "/" + u.optString("county") + "/" + u.optString("detailAddr"));
	}
}
