/*
 * Robolectric tests that drive the app through a scripted Phone: each test registers an account
 * with Phone.account, logs in, clicks views by id name, feeds location fixes and then checks three
 * things: what the screen shows, the recorder's state through TrackRecorder and the track stores,
 * and what the server holds through ServerApi. The helpers chain together: startRun leaves the
 * phone on the lock screen, runEast feeds fixes, home returns to the main screen, and finishRun
 * confirms the finish and returns the uploaded rid. Fixes are given on a location clock that
 * later() moves forward, and the recorder's simulated time is read from TrackRecorder.
 */
package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.app.NotificationManager;
import com.draberex.runninghome.db.Track;
import com.draberex.runninghome.db.TrackPoint;
import com.draberex.runninghome.location.GeoUtils;
import com.draberex.runninghome.utils.track.TrackPointStatus;
import java.util.List;
import com.draberex.runninghome.tools.RecordStatus;
import org.robolectric.shadows.ShadowTextToSpeech;

import com.draberex.runninghome.database.GroupDao;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.easemob.chat.EMChatServer;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.draberex.runninghome.emutils.EncryptUtils;

import org.json.JSONObject;
import cn.jpush.android.api.JPushServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import com.draberex.runninghome.storage.TrackDatabaseManager;
import com.draberex.runninghome.storage.TrackManager;
import com.draberex.runninghome.storage.TrackPointManager;
import com.draberex.runninghome.tracking.TrackRecorder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen and a run: reach every part from it, record, pause, finish and upload. */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

	/** The process ends with the test: a run's clock stops ticking. */
	@After
	public void endProcess() throws Exception {
		Phone.endRun();
	}

	/** Robolectric keeps the app's statics from test to test; each test's phone starts a new process. */
	@Before
	public void newProcess() throws Exception {
		Phone.newProcess();
	}

	/** The server's data for a registered user (s=login as the app sends it). */
	static JSONObject user(String tel, String pwd) throws Exception {
		// The extra login arguments are blank and the password goes in the form body; the tests
		// read uid and userNumber from the returned object, and a response without "data" throws.
		return new JSONObject(ServerApi.httpPostForm(ServerApi.buildLoginUrl(tel, "", ""), ServerApi.buildPasswordForm(pwd))).getJSONObject("data");
	}

	@Test
	public void mainScreenShowsGpsLevelBadgeAndLoadsGroupsAndPosition() throws Exception {
		Phone.account("13900000001", "pw1234");
		String uid = user("13900000001", "pw1234").getString("uid");
		ServerApi.httpPostForm(ServerApi.buildCreateRunningGroupUrl("晨跑团", "", uid, "", "", "西湖", "30.0,120.0", "", "", "true"), null);
		Phone phone = new Phone().login("13900000001", "pw1234");
		MainActivityNew main = phone.top(MainActivityNew.class);
		assertTrue(new GroupDao(main).getAllGroups().values().stream().anyMatch(g -> "晨跑团".equals(g.getName())));
		// The third argument sets the signal badge: 2 shows 弱, 5 shows 中 and 6 shows 强.
		// later(2000) moves the location clock forward so each fix counts as newer than the one
		// before.
		phone.location(30.0, 120.0, 2);
		assertEquals("弱", ((android.widget.TextView) phone.view("gpssignvalue")).getText().toString());
		phone.later(2000).location(30.0, 120.0, 5);
		assertEquals("中", ((android.widget.TextView) phone.view("gpssignvalue")).getText().toString());
		phone.later(2000).location(30.0, 120.0, 6);
		assertEquals("强", ((android.widget.TextView) phone.view("gpssignvalue")).getText().toString());
		assertEquals(View.INVISIBLE, phone.view("unread_msg_number").getVisibility());
		Phone.account("13900000002", "pw1234");
		// Chat ids are each user's userNumber passed through EncryptUtils with these arguments, so
		// the sender and receiver match the ids the app uses.
		String other = EncryptUtils.encrypt(user("13900000002", "pw1234").getString("userNumber"), "running", "md5");
		String me = EncryptUtils.encrypt(user("13900000001", "pw1234").getString("userNumber"), "running", "md5");
		EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		msg.setFrom(other);
		msg.setReceipt(me);
		msg.addBody(new TextMessageBody("你好"));
		// A text from the second account to the first must turn the main screen's unread badge
		// visible within 3 s.
		EMChatServer.send(msg);
		phone.waitFor(() -> phone.view("unread_msg_number").getVisibility() == View.VISIBLE, 3000);
		// back on the main screen, its position goes to the server (s=updatePosition)
		phone.click("buttonPanel_one");
		// The tab host shows the same unread badge.
		assertEquals(View.VISIBLE, phone.top(ActivityTabhost.class).findViewById(R.id.unread_msg_number).getVisibility());
		phone.back();
		// The position goes to the server as the string "30.0", so the test polls user info for
		// that exact field.
		phone.waitFor(() -> ServerApi.httpPostForm(ServerApi.buildUserInfoUrl(uid, uid), null).contains("\"latitude\":\"30.0\""), 3000);
	}

	/** Back to the main screen (a hub's loading dialog takes the first Back). */
	static Phone home(Phone phone) {
		// The cap of three Backs stops a screen that never closes from looping forever; the top
		// call then checks that the main screen was reached.
		for (int i = 0; i < 3 && !(phone.top() instanceof MainActivityNew); i++) phone.back();
		phone.top(MainActivityNew.class);
		return phone;
	}

	@Test
	public void everyPartOpensFromTheMainScreen() {
		Phone.account("13900000003", "pw1234");
		Phone phone = new Phone().login("13900000003", "pw1234");
		phone.click("bottomLeftItem").top(RunFriendActivity.class);
		home(phone).click("bottomRightItem").top(GroupActivity.class);
		home(phone).click("idlePanel").top(ActiveActivity.class);
		home(phone).click("buttonPanel_one").top(ActivityTabhost.class);
		phone.click("tab_group").top(GroupActivity.class);
		phone.back();
		// Leaving the group screen can take a second Back before the tab host is on top again.
		if (!(phone.top() instanceof ActivityTabhost)) phone.back();
		phone.click("tab_active").top(ActiveActivity.class);
		// The array follows the order of the menu grid opened by addContactsBtn: position i must
		// open menu[i].
		Class<?>[] menu = { ShopActivityNew.class, PersonalRecordActivity.class, SettingActivity.class, IntegrationActivity.class, PersonSelfMsgActivity.class };
		for (int i = 0; i < menu.length; i++) {
			// Each item leaves the main screen, so the loop returns home before opening the menu
			// again.
			home(phone).click("addContactsBtn").item("gridView", i);
			assertEquals(menu[i], phone.top().getClass());
		}
	}

	/** What the phone has said aloud. */
	static java.util.List<String> spoken() {
		// Only the most recent TextToSpeech instance is read, so speech from an earlier instance
		// is not in this list.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
	}

	@Test
	public void startChecksGpsThenCountsDownToTheLockScreen() {
		Phone.account("13900000004", "pw1234");
		Phone phone = new Phone().login("13900000004", "pw1234");
		// With GPS off, pressing start shows a dialog instead of starting; the cancel button
		// closes it.
		phone.gps(false).click("startPanel");
		assertTrue(phone.describe().contains("GPS未开启"));
		phone.click("dialogSureCancel");
		// A fix with value 4 is weak enough to bring up a warning, and customLeftButton starts the
		// run anyway.
		phone.gps(true).location(30.0, 120.0, 4).click("startPanel");
		assertTrue(phone.describe().contains("GPS信号弱"));
		phone.click("customLeftButton");
		phone.waitFor(() -> phone.top() instanceof LockScreenActivity, 5000);
		assertEquals(RecordStatus.recording.getValue(), TrackRecorder.getInstance().getTrack().getRecordStatus().intValue());
		assertTrue(spoken().contains("开始跑步"));
		assertTrue(phone.describe().contains("运动距离"));
		// Back on the lock screen does not leave it.
		phone.key(android.view.KeyEvent.KEYCODE_BACK).top(LockScreenActivity.class);
	}

	/** Logs in, gets a strong fix and starts a run; ends on the lock screen. */
	static Phone startRun(String tel) {
		Phone.account(tel, "pw1234");
		Phone phone = new Phone().login(tel, "pw1234");
		// A value of 8 is strong enough that no weak-GPS dialog appears, so start goes straight to
		// the countdown.
		phone.location(30.0, 120.0, 8).click("startPanel");
		return phone.waitFor(() -> phone.top() instanceof LockScreenActivity, 5000);
	}

	/** Runs east from 120.0 in fixes of about 130 m (0.00135 degrees at latitude 30), a second apart in real time and two on the location clock. */
	static void runEast(Phone phone, int from, int to) {
		// The range is inclusive: 1 to 9 gives nine fixes. At latitude 30 a degree of longitude is
		// about 111320 × cos 30 ≈ 96400 m, so 0.00135 degrees ≈ 130 m. Fix i sits at i steps east
		// of the start.
		for (int i = from; i <= to; i++) phone.waitMs(1000).later(2000).location(30.0, 120.0 + i * 0.00135, 8);
	}

	@Test
	public void aRunIsRecordedInTheBackground() {
		Phone phone = startRun("13900000005");
		NotificationManager nm = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification with id 1 is present while recording; if it is missing, the message
		// shows the texts on the screen.
		assertTrue(Phone.texts(phone.top().getWindow().getDecorView()), shadowOf(nm).getNotification(1) != null);
		runEast(phone, 1, 9);
		Track track = TrackRecorder.getInstance().getTrack();
		List<TrackPoint> points = TrackPointManager.getInstance().getPointsOfTrack(track.getId());
		// Each of the nine fixes is stored as one normal point.
		assertEquals(9, points.stream().filter(p -> p.getPointStatus() == TrackPointStatus.normal.getValue()).count());
		double metres = 0;
		// The moving distance must equal the sum of the distances between consecutive stored
		// points, taken over all of them.
		for (int i = 1; i < points.size(); i++) metres += GeoUtils.calculateDistance(points.get(i - 1), points.get(i));
		assertEquals(metres, track.getMovingDistance(), 0.01);
		assertTrue(track.getMovingDistance() > 1000);
		// Calories must equal 60 × metres × 1.036; for about 1040 m that is about 64,646.
		assertEquals(60 * metres * 1.036, track.getColarie(), 0.1);
		// the lock screen's average pace: the run's time over its distance (ms per m = s per km)
		String pace = text(phone, "distance");
		long ms = TrackRecorder.getInstance().getSimulateTime();
		// The pace text is ms/metres shown as mm:ss, so 300000 ms over 1000 m shows "05:00". One
		// second less is also accepted, in case the clock ticks between the screen update and this
		// read.
		assertTrue(pace + " at " + ms + " ms", pace.equals(minSec(ms / metres)) || pace.equals(minSec((ms - 1000) / metres)));
		// Passing 1000 m must produce a spoken kilometre announcement.
		assertTrue(spoken().toString(), spoken().stream().anyMatch(t -> t.startsWith("您已经跑步1公里")));
	}

	static String text(Phone phone, String id) {
		return ((android.widget.TextView) phone.view(id)).getText().toString();
	}

	@Test
	public void theMainScreenShowsTheRunLiveAndKeepsTheChosenStat() {
		Phone phone = startRun("13900000006");
		// The slide leaves the lock screen for the main screen while the run keeps recording.
		phone.slide("slidevieww").top(MainActivityNew.class);
		runEast(phone, 1, 3);
		MainActivityNew main = phone.top(MainActivityNew.class);
		assertEquals(1, main.trackPolylines.size());
		// Fixes 1 to 3 draw a single line with three points.
		assertEquals(3, main.trackPolylines.get(0).getPoints().size());
		// Two steps of about 130.1 m make 260 m, shown as 0.26 km; 0.25 is also accepted.
		assertTrue(text(phone, "item_text1"), text(phone, "item_text1").matches("0\\.2[56]公里\n运动距离"));
		assertTrue(text(phone, "item_text3").endsWith("热量消耗"));
		assertTrue(!text(phone, "tvDuration").equals("00:00:00"));
		// Grid item 6 in the third stat slot is stored in UserSession as "6" and switches that
		// slot to altitude, and the lock screen label then follows it.
		phone.click("item_text3").item("gridView", 6).click("radioOkButton");
		assertEquals("6", new UserSession(phone.app).getThirdItem());
		assertTrue(text(phone, "item_text3"), text(phone, "item_text3").matches("[0-9.]+米\\n海拔高度"));
		phone.slide("slide_view").top(LockScreenActivity.class);
		assertEquals("海拔高度", text(phone, "speed_label"));
	}

	@Test
	public void pauseAndResumeAreSpokenAndAPauseAddsNoDistance() {
		Phone phone = startRun("13900000007");
		phone.slide("slidevieww");
		runEast(phone, 1, 2);
		Track track = TrackRecorder.getInstance().getTrack();
		double before = track.getMovingDistance();
		// While paused the button reads 继续, and the last thing spoken is the pause.
		phone.click("startButton");
		assertEquals("继续", text(phone, "startButton"));
		assertEquals(RecordStatus.paused.getValue(), track.getRecordStatus().intValue());
		assertEquals("跑步暂停", spoken().get(spoken().size() - 1));
		long time = TrackRecorder.getInstance().getSimulateTime();
		// A fix during the pause, even one three steps away, must add no distance and must not
		// move the simulated time.
		runEast(phone, 5, 5);
		assertEquals(before, track.getMovingDistance(), 0.001);
		assertEquals(time, TrackRecorder.getInstance().getSimulateTime());
		phone.click("startButton");
		assertEquals("暂停", text(phone, "startButton"));
		assertEquals(RecordStatus.recording.getValue(), track.getRecordStatus().intValue());
		assertEquals("继续跑步", spoken().get(spoken().size() - 1));
		runEast(phone, 6, 7);
		// After resuming at fix 6, only the step from 6 to 7 (about 130 m) is counted; the jump
		// across the pause adds nothing.
		assertEquals(before + 130, track.getMovingDistance(), 5);
	}

	@Test
	public void finishingUploadsTheRunAndOpensItsDetail() throws Exception {
		Phone phone = startRun("13900000008");
		phone.slide("slidevieww");
		runEast(phone, 1, 3);
		long trackId = TrackRecorder.getInstance().getTrack().getId();
		phone.click("finishButton");
		// Finishing asks for confirmation first; the detail screen opens after the upload.
		assertTrue(phone.describe().contains("确定结束本次跑步吗？"));
		phone.click("dialogSureButton");
		phone.waitFor(() -> phone.top() instanceof ShareMytrack, 5000);
		String shown = phone.describe();
		assertTrue(shown, shown.contains("toast: 上传记录成功,获得1个积分"));
		assertEquals("跑步结束", spoken().get(spoken().size() - 1));
		android.content.Intent detail = phone.top().getIntent();
		// The detail screen receives "s" for a successful upload, plus the local track id and the
		// server rid.
		assertEquals("s", detail.getStringExtra("upload"));
		assertEquals(trackId, detail.getLongExtra("Trackid", -1));
		String uid = new UserSession(phone.app).getUserInfo().get("id").toString();
		// The newest record on the first page of the user's records must be this run.
		JSONObject record = new JSONObject(ServerApi.httpPostForm(ServerApi.buildAllRunningRecordUrl(uid, 1), null)).getJSONArray("data").getJSONObject(0);
		assertEquals(detail.getStringExtra("rid"), record.getString("rid"));
		// The server keeps the distance as an integer, so the test compares against the truncated
		// local value.
		assertEquals(TrackManager.getInstance().getTrackById(trackId).getMovingDistance().intValue(), record.getInt("distance"));
		// The rid is the track's getUniqueMack value.
		assertEquals(rid(trackId), record.getString("rid"));
	}

	/** Finishes the run on the main screen after fixes `from` to `to` east; the rid it was uploaded as. */
	static String finishRun(Phone phone, int from, int to) {
		// The phone leaves the lock screen, goes back to the main screen and only then receives
		// the fixes, so the finish button pressed next is the main screen's.
		runEast(home(phone.slide("slidevieww")), from, to);
		phone.click("finishButton").click("dialogSureButton").waitFor(() -> phone.top() instanceof ShareMytrack, 5000);
		return phone.top().getIntent().getStringExtra("rid");
	}

	@Test
	public void aPlainRunAfterAnEventRunIsNotCreditedToTheEvent() throws Exception {
		Phone.account("13900000013", "pw1234");
		// An event is created on the server at 湖滨, at the spot where the phone will be.
		String aid = EventTest.event(user("13900000013", "pw1234").getString("uid"), "夜跑", "湖滨", 30.0, 120.0);
		Phone phone = new Phone().login("13900000013", "pw1234").location(30.0, 120.0, 8);
		phone.click("idlePanel").waitFor(() -> EventTest.rows(phone.view("listView2")).contains("湖滨"), 5000);
		EventTest.itemWith(phone, "listView2", "湖滨").waitFor(() -> phone.describe().contains("开始活动"), 3000);
		// Joining the event from its detail screen starts a run in the same way the start panel
		// does.
		phone.click("activeinfo_join").waitFor(() -> phone.top() instanceof LockScreenActivity, 5000);
		String eventRun = finishRun(phone, 1, 3);
		home(phone).click("startPanel").waitFor(() -> phone.top() instanceof LockScreenActivity, 5000);
		String plainRun = finishRun(phone, 4, 6);
		assertEquals(aid, new JSONObject(ServerApi.httpPostForm(ServerApi.buildRunningRecordUrl(eventRun), null)).getJSONObject("data").getString("aid"));
		// Only the run started from the event carries its aid; the later plain run has an empty
		// aid.
		assertEquals("", new JSONObject(ServerApi.httpPostForm(ServerApi.buildRunningRecordUrl(plainRun), null)).getJSONObject("data").getString("aid"));
	}

	static String minSec(double seconds) {
		// Both parts are truncated to whole seconds and minutes are not capped at 59: 317.9 gives
		// "05:17" and 3725 gives "62:05".
		return String.format("%02d:%02d", (int) seconds / 60, (int) seconds % 60);
	}

	static String rid(long trackId) {
		return TrackManager.getInstance().getTrackById(trackId).getUniqueMack();
	}

	@Test
	public void anUnfinishedRunIsRestoredWhenTheAppStartsAgain() throws Exception {
		Phone phone = startRun("13900000009");
		phone.slide("slidevieww");
		runEast(phone, 1, 3);
		long trackId = TrackRecorder.getInstance().getTrack().getId();
		double metres = TrackRecorder.getInstance().getTrack().getMovingDistance();
		// the process dies mid-run: the recorder and the track stores go with it
		phone.kill();
		Phone.endRun();
		// it stays dead over half an hour: the restored run marks the break
		List<TrackPoint> stored = TrackPointManager.getInstance().getPointsOfTrack(trackId);
		TrackPoint last = stored.get(stored.size() - 1);
		// The last point is moved back 31 minutes, so the restart sees a gap of more than half an
		// hour since the run's last fix.
		last.setTime(last.getTime() - 31 * 60 * 1000L);
		TrackDatabaseManager.getInstance().getTrackPointDao().update(last);
		Phone again = new Phone().launch(10000);
		// The new process reuses the old phone's last position, so its first fix continues from
		// fix 3.
		again.lastFix = phone.lastFix; // the same device
		again.waitFor(() -> again.top() instanceof MainActivityNew && TrackRecorder.getInstance().getTrack() != null, 5000);
		assertEquals(trackId, TrackRecorder.getInstance().getTrack().getId().longValue());
		assertTrue(TrackRecorder.getInstance().isRecording());
		// The restored run keeps its distance of about 260 m (0.26 km) and shows the recording
		// panel again.
		again.waitFor(() -> text(again, "item_text1").startsWith("0.26公里"), 3000);
		assertEquals(View.VISIBLE, again.view("recordingPanel").getVisibility());
		again.back().top(MainActivityNew.class);
		List<TrackPoint> restored = TrackPointManager.getInstance().getPointsOfTrack(trackId);
		// The break is stored as two points at the end of the track: a paused point followed by a
		// resumed point.
		assertEquals(TrackPointStatus.paused.getValue(), restored.get(restored.size() - 2).getPointStatus().intValue());
		assertEquals(TrackPointStatus.resumed.getValue(), restored.get(restored.size() - 1).getPointStatus().intValue());
		runEast(again, 4, 5);
		// Fixes 4 and 5 add about one step of 130 m, within 5 m.
		assertEquals(metres + 130, TrackRecorder.getInstance().getTrack().getMovingDistance(), 5);
	}

	@Test
	public void pushReachesTheUserAndNearbyPeopleAreCardsOnTheMap() throws Exception {
		Phone.account("13900000011", "pw1234");
		JSONObject runner = user("13900000011", "pw1234");
		// The runner is placed about 0.001 degrees north-east of where the viewer's fix will be,
		// so he is close enough to be loaded on the map.
		ServerApi.httpPostForm(ServerApi.buildUpdatePositionUrl(runner.getString("uid"), "31.001,121.001"), null);
		Phone.account("13900000010", "pw1234");
		Phone phone = new Phone().login("13900000010", "pw1234");
		String uid = new UserSession(phone.app).getUserInfo().get("id").toString();
		// The push is retried until JPushServer reports that it reached this user, for up to 8 s.
		phone.waitFor(() -> JPushServer.push(uid, "addComment", "评论", "你好"), 8000);
		phone.location(31.0, 121.0, 8);
		MainActivityNew main = phone.top(MainActivityNew.class);
		android.graphics.Point at = main.aMap.getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(31.001, 121.001));
		// Tapping the runner's marker opens his card; a runner with no runs shows a total of 0.00
		// km.
		phone.waitFor(() -> phone.tap("map", at.x, at.y).describe().contains("总里程:0.00公里"), 5000);
		phone.click("sessionButton");
		// The card's chat button opens a chat with the runner's encrypted userNumber.
		assertEquals(EncryptUtils.encrypt(runner.getString("userNumber"), "running", "md5"), phone.top(ChatActivity.class).getIntent().getStringExtra("userId"));
		home(phone).tap("map", at.x, at.y).click("friendPhotoImageView");
		assertEquals(runner.getString("uid"), phone.top(PersonalMsgActivity.class).getIntent().getStringExtra("uid"));
		// On the card, cancelButton sends a friend request, confirmed by a message.
		home(phone).tap("map", at.x, at.y).click("cancelButton");
		assertTrue(phone.describe().contains("发送请求成功,等待对方验证"));
		// the runner moves on: the map follows a new fix and loads the cards again, none where he was
		ServerApi.httpPostForm(ServerApi.buildUpdatePositionUrl(runner.getString("uid"), "31.003,121.003"), null);
		// A new fix makes the map load nearby people again, so the runner's new position gets a
		// card.
		home(phone).location(31.0005, 121.0005, 8);
		android.graphics.Point now = main.aMap.getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(31.003, 121.003));
		phone.waitFor(() -> phone.tap("map", now.x, now.y).describe().contains("总里程:0.00公里"), 5000).back();
		// The old position is projected again after the map has moved, because the screen point of
		// the same coordinates may change.
		android.graphics.Point was = main.aMap.getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(31.001, 121.001));
		String there = phone.tap("map", was.x, was.y).describe();
		assertFalse(there, there.contains("总里程") || there.contains("1人")); // no card, no marker title
	}

	@Test
	public void aRunUnderFiveMetresIsDiscardedAndOneFinishedOfflineWaitsForUpload() throws Exception {
		Phone phone = startRun("13900000012");
		phone.slide("slidevieww");
		long discarded = TrackRecorder.getInstance().getTrack().getId();
		// Finishing with no fixes after the start gives less than 5 m; the track is deleted and
		// the start panel comes back.
		phone.click("finishButton").click("dialogSureButton");
		assertTrue(phone.describe().contains("toast: 未记录到有效运动(运动总里程小于5米)"));
		assertEquals(null, TrackManager.getInstance().getTrackById(discarded));
		assertEquals(View.VISIBLE, phone.view("startPanel").getVisibility());
		phone.click("startPanel").waitFor(() -> phone.top() instanceof LockScreenActivity, 5000).slide("slidevieww");
		runEast(phone, 1, 2);
		// With the network off the finish still opens the detail screen, but with "f", an empty
		// rid and nothing on the server.
		phone.network(false);
		phone.click("finishButton").click("dialogSureButton").top(ShareMytrack.class);
		assertEquals("f", phone.top().getIntent().getStringExtra("upload"));
		String uid = new UserSession(phone.app).getUserInfo().get("id").toString();
		assertEquals("", rid(phone.top().getIntent().getLongExtra("Trackid", -1)));
		assertEquals(0, new JSONObject(ServerApi.httpPostForm(ServerApi.buildAllRunningRecordUrl(uid, 1), null)).getJSONArray("data").length());
	}
}
