package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.db.TrackPoint;
import com.draberex.runninghome.entity.TrackBean;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.storage.TrackDatabaseManager;
import com.draberex.runninghome.storage.TrackManager;
import com.draberex.runninghome.tracking.TrackRecorder;
import com.draberex.runninghome.tools.RecordStatus;
import com.draberex.runninghome.tools.http.ServerApi;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Run records and sharing: detail, upload, share, delete, lists, personal records, PK, photos, map, push. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	static final long BEGIN = System.currentTimeMillis() - 60_000;

	static final java.util.Set<String> made = new java.util.HashSet<>();
	Phone phone;

	/** Robolectric keeps the app's statics from test to test (and class to class); each test's phone starts a new process. */
	@Before
	@After
	public void newProcess() throws Exception {
		java.lang.reflect.Field recorder = TrackRecorder.class.getDeclaredField("instance");
		recorder.setAccessible(true);
		if (recorder.get(null) != null) TrackRecorder.getInstance().pauseTrack(RuntimeEnvironment.getApplication());
		Phone.newProcess();
	}

	String uid;

	Phone login(String tel) {
		if (made.add(tel)) Phone.account(tel, "123456");
		phone = new Phone().login(tel, "123456");
		uid = new UserSession(phone.app).getUserInfo().get("id").toString();
		return phone;
	}

	/** A new user on the server; gives its uid. */
	static String user(String tel) throws Exception {
		if (made.add(tel)) Phone.account(tel, "123456");
		return new JSONObject(ServerApi.httpPostForm(ServerApi.buildLoginUrl(tel, "", ""), ServerApi.buildPasswordForm("123456"))).getJSONObject("data").getString("uid");
	}

	/** A finished run of `metres` in `seconds`, as the run screen stores it (points along a line north). */
	static Track run(String uid, double metres, long seconds, List<TrackPoint> points) {
		double pace = seconds * 1000.0 / metres, speed = metres / (seconds * 1000.0);
		Track t = new Track(null, "", 1, "跑步", "", BEGIN, BEGIN + seconds * 1000, 0, BEGIN, BEGIN + seconds * 1000, seconds * 1000,
				metres, seconds * 1000, "", RecordStatus.finished.getValue(), uid, pace, pace, speed, speed, 60 * metres * 1.036, "",
				pace, 12.0, speed, 0L, 0L, 0L, 0.0, "");
		for (int i = 0; i <= 4; i++)
			points.add(new TrackPoint(null, null, BEGIN + i * seconds * 250, 39.9 + i * metres / 4 / 111000, 116.4, 10.0 + i, 5f, 1f,
					(float) speed, (float) pace, "gps", 0, metres * i / 4, seconds * 250 * i, 0.0, pace, speed, "", uid));
		return t;
	}

	/** A run kept on this phone, not uploaded. */
	long localRun(double metres, long seconds) {
		List<TrackPoint> points = new ArrayList<>();
		long id = TrackManager.getInstance().insert(run(uid, metres, seconds, points));
		for (TrackPoint p : points) {
			p.setTrackId(id);
			TrackDatabaseManager.getInstance().getTrackPointDao().insert(p);
		}
		return id;
	}

	/** A run uploaded earlier (from another phone), as the server keeps it; gives its rid. */
	static String serverRun(String uid, double metres, long seconds) throws Exception {
		List<TrackPoint> points = new ArrayList<>();
		Track t = run(uid, metres, seconds, points);
		t.setId(7L);
		TrackBean bean = new TrackBean();
		bean.setTrack(t);
		bean.setTrackPointList(points);
		Map<String, String> form = new HashMap<>();
		form.put("uid", uid);
		form.put("startTime", String.valueOf(BEGIN));
		form.put("endTime", String.valueOf(BEGIN + seconds * 1000));
		form.put("times", String.valueOf(seconds * 1000));
		form.put("distance", String.valueOf(metres));
		form.put("calorie", String.valueOf(t.getColarie()));
		form.put("highSpeed", "3.5");
		form.put("track", new Gson().toJson(bean));
		form.put("location", "北京市东城区附近");
		form.put("position", "39.9,116.4");
		form.put("illegal", "");
		JSONObject reply = new JSONObject(ServerApi.httpPostForm(ServerApi.buildSaveRunningRecordUrl(), form));
		return reply.getJSONObject("data").getString("rid");
	}

	/** The server's reply to s=NAME with these parameters (as another client asks it). */
	static JSONObject server(String name, String... kv) throws Exception {
		Map<String, String> form = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
		return new JSONObject(ServerApi.httpPostForm(ServerApi.serviceUrl + "s=" + name, form));
	}

	Phone records() {
		phone.click("addContactsBtn").item("gridView", 1);
		return phone.waitFor(() -> phone.top() instanceof PersonalRecordActivity, 3000);
	}

	/** The detail of the first run on the records screen's per-run list. */
	ShareMytrack detail(String listed, String time) {
		records().waitFor(() -> phone.describe().contains(listed), 5000).item("rut_record_list", 1);
		return phone.waitFor(() -> phone.top() instanceof ShareMytrack && phone.describe().contains(time), 5000).top(ShareMytrack.class);
	}

	/**
	 * Main screen → 菜单 → 运动记录: totals (s=getTotalRunningRecord), this week by day (s=getWeeklyRunningRecord), the
	 * runs (local ones first); a local run's detail (figures, track), its upload (s=saveRunningRecord), then its delete
	 * (s=deleteRunningRecord).
	 */
	@Test
	public void personalRecordsAndARunsDetailUploadAndDelete() throws Exception {
		login("13920000002");
		serverRun(uid, 5000, 1500);
		serverRun(uid, 3000, 900);
		long id = localRun(3000, 900);
		records().waitFor(() -> phone.describe().contains("00:40:00") && phone.describe().contains("未上传的记录"), 5000);
		String screen = phone.describe();
		assertTrue(screen, screen.contains("00:40:00\n  8\n  总里程(公里)\n  497.28\n  千卡"));
		assertTrue(screen, screen.contains("12.00\n  平均时速(km/h)\n  05′00″\n  平均配速"));
		String today = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date(BEGIN));
		assertTrue(screen, screen.contains(today + "\n  " + new java.text.SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(new java.util.Date(BEGIN)) + "\n  8.00"));
		assertTrue(screen, screen.contains("5公里") && screen.contains("北京市东城区附近"));

		phone.item("rut_record_list", 1);
		ShareMytrack detail = phone.waitFor(() -> phone.top() instanceof ShareMytrack && phone.describe().contains("00:15:00"), 5000).top(ShareMytrack.class);
		screen = phone.describe();
		assertTrue(screen, screen.contains("12.00\n  km/h") && screen.contains("05′00″") && screen.contains("186.5\n  kcal"));
		phone.waitFor(() -> detail.lineDataList != null, 3000);
		assertEquals(5, detail.lineDataList.get(0).points.size());

		phone.click("add_upload_action").waitFor(() -> phone.describe().contains("上传记录成功,获得3个积分"), 5000);
		String rid = TrackManager.getInstance().getTrackById(id).getUniqueMack();
		JSONObject saved = server("getRunningRecord", "rid", rid).getJSONObject("data");
		assertEquals(uid, saved.getString("uid"));
		assertEquals(3000, saved.getDouble("distance"), 0.1);
		assertEquals(View.VISIBLE, phone.back().view("add_share_action").getVisibility());

		phone.click("iv_delete").waitFor(() -> phone.top() instanceof PersonalRecordActivity, 3000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("记录不存在", server("getRunningRecord", "rid", rid).getString("message"));
	}

	/** Leaving 运动记录 while the server is slow, whose week figures then fail: the main screen stays. */
	@Test
	public void leavingRecordsBeforeAFailedWeekReplyKeepsTheMainScreen() throws Exception {
		login("13920000017");
		String server = ServerApi.serviceUrl;
		try (java.net.ServerSocket slow = new java.net.ServerSocket(0)) { // takes the requests, answers none
			ServerApi.serviceUrl = "http://127.0.0.1:" + slow.getLocalPort() + "/running/appService.do?";
			records().click("layout_back");
		} finally { // it goes away: the pending requests fail
			ServerApi.serviceUrl = server;
		}
		phone.settle().top(MainActivityNew.class);
	}

	/** Offline, 运动记录's runs show a local run once, also after a pull to refresh. */
	@Test
	public void offlineARefreshShowsALocalRunOnce() throws Exception {
		login("13920000018");
		localRun(3000, 900);
		phone.network(false);
		records().clickText("确定"); // 请检查您的网络
		phone.drag("rut_record_list", 100, 5, 100, 900).later(2000);
		String rows = EventTest.rows(phone.view("rut_record_list"));
		assertEquals(rows, 1, rows.split("未上传的记录", -1).length - 1);
	}

	/**
	 * With a friend (跑友 → 好友 → the friend's profile): 轨迹 lists the friend's runs, read only; 更多 → 挑战 puts one's
	 * totals beside the friend's (PK); 对话 → 轨迹 → one's own list (a local run first) → a run → 分享 sends the run into
	 * the chat; 位置 sends one's place, which opens on the map with its info window, whose 导航 offers the navigation apps.
	 */
	@Test
	public void withAFriendRunListsPkARunAndAPlaceInTheChat() throws Exception {
		String me = user("13920000006"), friend = user("13920000007");
		ServerApi.httpPostForm(ServerApi.buildAddFriendUrl(me, friend), null);
		serverRun(friend, 8000, 2400);
		serverRun(friend, 4000, 1200);
		for (int i = 0; i < 9; i++) serverRun(friend, 1000, 300); // eleven runs: two pages
		login("13920000006");
		serverRun(uid, 5000, 1500);
		localRun(3000, 900);
		phone.click("bottomLeftItem").click("tab_friends").back();
		phone.item("list", 1).click("track_layout");
		phone.waitFor(() -> phone.top() instanceof MyTrackList && ((MyTrackList) phone.top()).tracks.size() == 10, 5000);
		assertTrue(!phone.describe().contains("未上传的记录"));
		MyTrackList list = phone.top(MyTrackList.class);
		((View) phone.view("xlistview_footer_content").getParent()).performClick(); // 查看更多: the second page
		phone.waitFor(() -> list.tracks.size() == 11, 5000);
		assertEquals(21000, list.tracks.stream().mapToInt(t -> Integer.parseInt(t.getUrl())).sum());
		phone.item("lv_record", 1).waitFor(() -> phone.top() instanceof ShareMytrack && phone.describe().matches("(?s).*00:(40|20|05):00.*"), 5000);
		assertEquals(View.GONE, phone.view("share_mytrack").getVisibility());
		assertEquals(View.GONE, phone.view("iv_delete").getVisibility());

		phone.back().back().click("more_layout").click("rl_send_challenge");
		phone.waitFor(() -> phone.top() instanceof PKActivity && phone.describe().contains("11次"), 5000);
		String screen = phone.describe();
		assertTrue(screen, screen.contains("我\n  5公里\n  总里程\n  1次\n  跑步次数\n  310.8千卡"));
		assertTrue(screen, screen.contains("对方\n  21公里\n  总里程\n  11次\n  跑步次数\n  1.31大卡"));
		phone.click("btnPkFinishLeft").waitFor(() -> phone.top() instanceof MoreActivity, 2000).back();

		phone.click("chat_button").top(ChatActivity.class);
		phone.click("btn_more").click("chatactivity_send_track_button");
		phone.waitFor(() -> phone.top() instanceof MyTrackList && phone.describe().contains("北京市东城区附近") && phone.describe().contains("未上传的记录"), 5000).item("lv_record", 2);
		phone.waitFor(() -> phone.top() instanceof ShareMytrack && phone.describe().contains("00:25:00"), 5000).click("add_listview_map");
		phone.waitFor(() -> phone.top() instanceof ChatActivity && phone.describe().contains("查看详情"), 8000);
		String sent = java.net.URLDecoder.decode(((TextMessageBody) ((ChatActivity) phone.top()).conversation.getLastMessage().getBody()).getMessage(), "UTF-8");
		assertTrue(sent, sent.contains("share.html?sid=") && sent.contains("用时:00:25:00"));

		phone.click("chatactivity_location_button").top(GDMapActivity.class);
		phone.location(31.2304, 121.4737, 8).click("sendBar").waitFor(() -> phone.top() instanceof ChatActivity, 3000);
		com.easemob.chat.LocationMessageBody place = (com.easemob.chat.LocationMessageBody) ((ChatActivity) phone.top()).conversation.getLastMessage().getBody();
		assertEquals(31.2304, place.getLatitude(), 1e-6);
		assertTrue(place.getAddress(), place.getAddress().contains("content=31.2304°N/121.4737°E"));
		phone.click("tv_location").waitFor(() -> phone.top() instanceof GDMapActivity, 3000);
		assertTrue(phone.describe().contains("31.2304°N/121.4737°E\n  导航"));
		phone.click("btn_show").click("light_gaode_layout"); // neither navigation app is on this phone
		assertEquals("未发现高德导航客户端", ShadowToast.getTextOfLatestToast());
		phone.click("btn_show").click("light_baidu_layout");
		assertEquals("没有安装百度地图客户端", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * An uploaded run shared to Weibo, as a post, to QQ, QZone, a WeChat friend and WeChat Moments; each share earns the
	 * server's points (once: the first, Weibo's, gives its 2 points).
	 * Deleting it after the server lost it shows the server's message.
	 */
	@Test
	public void shareARun() throws Exception {
		login("13920000003");
		String rid = serverRun(uid, 5000, 1500);
		detail("北京市东城区附近", "00:25:00");
		phone.type("et_share_content", "今天五公里");
		int qq = Tencent.shares.size();
		int points = server("getAmountOfUserPoints", "uid", uid).getJSONObject("data").getInt("amount");
		for (int target : new int[] { 5, 0, 1, 2, 3, 4 }) {
			int toasts = ShadowToast.shownToastCount();
			phone.item("share_grid", target).click("add_listview_map");
			if (target == 5) phone.waitFor(() -> phone.top() instanceof ShareToSinaweibo, 3000).click("over");
			phone.waitFor(() -> phone.top() instanceof ShareMytrack && ShadowToast.shownToastCount() > toasts
					&& ShadowToast.getTextOfLatestToast().startsWith("分享成功,获得"), 8000);
			if (target == 5) { // claimed once, also after the app's background work is done
				phone.settle();
				assertEquals(points + 2, server("getAmountOfUserPoints", "uid", uid).getJSONObject("data").getInt("amount"));
			}
		}
		JSONObject post = server("getTrends", "uid", uid, "visitor", uid, "currentPage", "1").getJSONArray("data").getJSONObject(0);
		assertEquals("今天五公里", post.getString("share_desc"));
		assertEquals(rid, post.getString("share_type_id"));
		assertTrue(post.getString("sit_pic_addr").endsWith(".png"));
		assertEquals(qq + 2, Tencent.shares.size()); // QQ and QZone
		for (android.os.Bundle shared : Tencent.shares.subList(qq, qq + 2)) assertTrue(shared.getString("targetUrl").contains("share.html?sid="));

		server("deleteRunningRecord", "rids", rid, "uid", uid); // gone from the server meanwhile (another phone)
		String screen = phone.click("iv_delete").describe();
		assertTrue(screen, phone.top() instanceof ShareMytrack && screen.contains("记录不存在"));
	}

	/** A JPEG as a camera leaves it. */
	static void photo(java.io.File file) throws Exception {
		file.getParentFile().mkdirs();
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * While a run is recorded (restored on the app's start): 拍照 → camera → crop → the watermark photo
	 * with the run's figures, the user's watermarks, a style, 重拍; saved to the gallery, then shared from the share screen as a post (s=saveTrends)
	 * for the server's points.
	 */
	@Test
	public void watermarkPhotoWhileRunningAndSharingIt() throws Exception {
		TrackDatabaseManager.getInstance().init();
		List<TrackPoint> points = new ArrayList<>();
		Track t = run("", 2000, 600, points);
		t.setRecordStatus(RecordStatus.recording.getValue());
		long id = TrackDatabaseManager.getInstance().getTrackDao().insert(t);
		for (TrackPoint p : points) {
			p.setTrackId(id);
			p.setTime(System.currentTimeMillis());
			TrackDatabaseManager.getInstance().getTrackPointDao().insert(p);
		}
		server("updateUserinfo", "uid", user("13920000011"), "weight", "60");
		login("13920000011");
		assertEquals(View.VISIBLE, phone.view("pauseMap").getVisibility());
		phone.location(39.91, 116.41, 8).click("pauseMap");
		Intent camera = phone.outside();
		photo(new java.io.File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		phone.answer(Activity.RESULT_OK, null).waitFor(() -> phone.top() instanceof ClipPictureActivity, 3000);
		phone.click("ll_layout_title_right").waitFor(() -> phone.top() instanceof WaterPhotoActivity, 3000);
		android.view.ViewGroup marks = (android.view.ViewGroup) phone.view("watermark_container");
		phone.waitFor(() -> marks.getChildCount() == 7, 3000); // five built in, two of the user's from the server
		marks.getChildAt(3).performClick();
		String screen = phone.settle().describe();
		assertTrue(screen, screen.contains("2k\n  39.9°N/116.4°E"));
		android.graphics.drawable.Drawable first = ((android.widget.ImageView) phone.view("airy_photo")).getDrawable();
		phone.click("retake"); // 重拍: camera → crop → the new photo in place of the first
		photo(new java.io.File(((android.net.Uri) phone.outside().getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		phone.answer(Activity.RESULT_OK, null).waitFor(() -> phone.top() instanceof ClipPictureActivity, 3000);
		phone.click("ll_layout_title_right").waitFor(() -> phone.top() instanceof WaterPhotoActivity
				&& ((android.widget.ImageView) phone.view("airy_photo")).getDrawable() != first, 3000);
		phone.click("action_layout");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		phone.click("share_small_photo").waitFor(() -> phone.top() instanceof ShareSportingActivity, 3000);
		phone.item("grid_share_platform", 0).type("share_content", "一二三四五六七八九十一二三四五六七八九十一").click("submit");
		assertEquals("输入的字数过多！", ShadowToast.getTextOfLatestToast()); // at most 20 characters
		int before = server("getAmountOfUserPoints", "uid", uid).getJSONObject("data").getInt("amount");
		phone.type("share_content", "边跑边拍").click("submit");
		phone.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("分享成功,获得"), 5000);
		JSONObject post = server("getTrends", "uid", uid, "visitor", uid, "currentPage", "1").getJSONArray("data").getJSONObject(0);
		assertEquals("边跑边拍", post.getString("say"));
		assertEquals("39.9100°N/116.4100°E", post.getString("location"));
		for (int target : new int[] { 4, 1, 3 }) {
			int toasts = ShadowToast.shownToastCount();
			phone.item("grid_share_platform", target).click("submit");
			if (target == 4) phone.waitFor(() -> phone.top() instanceof ShareToSinaweibo, 3000).click("over");
			phone.waitFor(() -> phone.top() instanceof ShareSportingActivity && ShadowToast.shownToastCount() > toasts
					&& ShadowToast.getTextOfLatestToast().startsWith("分享成功,获得"), 5000);
			if (target == 4) { // claimed once (the post's two points before it), also after the app's background work is done
				phone.settle();
				assertEquals(before + 4, server("getAmountOfUserPoints", "uid", uid).getJSONObject("data").getInt("amount"));
			}
		}
		assertTrue(post.getJSONArray("trends_pic_list").getJSONObject(0).getString("pic_addr").endsWith(".jpg"));
		TrackRecorder.getInstance().pauseTrack(phone.app); // the run's clock stops before the next test
	}

	/** 跑友 → 好友 → search → 扫一扫 → 相册: a picture of a QR code (not a user's) shows its text and the picture. */
	@Test
	public void qrScanResultOfAPickedPicture() throws Exception {
		login("13920000014");
		phone.click("bottomLeftItem").click("tab_friends").back().click("search").click("addZxingBtn").top(CaptureActivity.class);
		java.io.File code = new java.io.File(phone.app.getCacheDir(), "code.png");
		com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode("跑步之家欢迎你", com.google.zxing.BarcodeFormat.QR_CODE, 300, 300,
				java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 300; x++)
			for (int y = 0; y < 300; y++)
				b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(code)) {
			b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		phone.click("capture_picture_btn").answer(Activity.RESULT_OK, new Intent().setData(Phone.Gallery.add(code)));
		phone.waitFor(() -> phone.top() instanceof ResultActivity, 5000);
		assertEquals("跑步之家欢迎你", ((android.widget.TextView) phone.view("tv_barcode_result")).getText().toString());
		android.widget.ImageView picture = (android.widget.ImageView) phone.view("iv_barcode");
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertEquals(300, picture.getDrawable().getIntrinsicWidth());
		phone.click("backImgBtn").waitFor(() -> !(phone.top() instanceof ResultActivity), 2000);
	}

	/** Pushes (JPush, as the server sends them): a comment and a like on one's post, an event one joined starting. */
	@Test
	public void pushNotifications() throws Exception {
		String me = user("13920000015"), other = user("13920000016");
		String tid = server("saveTrends", "uid", me, "say", "晨跑").getJSONObject("data").getString("tid");
		String aid = server("createActivity", "hostId", other, "name", "周末十公里").getJSONObject("data").getString("aid");
		server("joinActivity", "aid", aid, "uid", me, "joinIn", "1");
		login("13920000015");
		server("addCommentForTrends", "tid", tid, "uid", other, "content", "加油");
		server("addPraiseForTrends", "tid", tid, "uid", other);
		server("beginActivity", "aid", aid, "hostUid", other);
		android.app.NotificationManager nm = (android.app.NotificationManager) phone.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		phone.waitFor(() -> shadowOf(nm).getNotification(3) != null, 3000);
		assertEquals("收到了一条条说说评论", shadowOf(shadowOf(nm).getNotification(1)).getContentText());
		assertEquals("收到了一条赞", shadowOf(shadowOf(nm).getNotification(2)).getContentText());
		Intent comment = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
		assertEquals(PersonSelfMsgActivity.class.getName(), comment.getComponent().getClassName());
		Intent started = shadowOf(shadowOf(nm).getNotification(3).contentIntent).getSavedIntent();
		assertEquals("周末十公里", started.getStringExtra("activename"));
		assertEquals(aid, started.getStringExtra("aid"));
		phone.open(started, -1);
		assertTrue(phone.settle().describe().contains("您参加的活动已开始周末十公里！"));
	}
}
