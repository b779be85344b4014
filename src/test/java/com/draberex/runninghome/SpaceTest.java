package com.draberex.runninghome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Posts, points, shop, QR and pictures. */
@RunWith(RobolectricTestRunner.class)
public class SpaceTest {
	/** The chat login and the app's other statics outlive a test: the next one starts as a new process. */
	@After
	public void logout() throws Exception {
		Phone.newProcess();
	}

	static String uid(Phone phone) {
		return new UserSession(phone.app).getUserInfo().get("id").toString();
	}

	/** The server's posts of a user (page 1), as the app reads them. */
	static JSONArray posts(String uid) throws Exception {
		return new JSONObject(ServerApi.httpPostForm(ServerApi.buildGetTrendsUrl(uid, uid, 1), null)).getJSONArray("data");
	}

	static String post(String uid, String say) throws Exception {
		return new JSONObject(ServerApi.httpPostForm(ServerApi.buildSaveTrendsUrl(uid, say, "", "", "", false), null)).getJSONObject("data").getString("tid");
	}

	/** A post with `n` pictures (a multipart upload, as the app's publish sends it); its tid. */
	static String picturePost(String uid, String say, int n) throws Exception {
		org.apache.http.entity.mime.MultipartEntityBuilder b = org.apache.http.entity.mime.MultipartEntityBuilder.create();
		for (int i = 0; i < n; i++) {
			android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
			bm.eraseColor(0xFF2B8CE8 + i);
			java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
			b.addBinaryBody("file", png.toByteArray(), org.apache.http.entity.ContentType.create("image/png"), "p" + i + ".png");
		}
		org.apache.http.client.methods.HttpPost post = new org.apache.http.client.methods.HttpPost(ServerApi.buildSaveTrendsUrl(uid, say, "", "", "", true));
		post.setEntity(b.build());
		String reply = org.apache.http.util.EntityUtils.toString(new org.apache.http.impl.client.DefaultHttpClient().execute(post).getEntity(), "UTF-8");
		return new JSONObject(reply).getJSONObject("data").getString("tid");
	}

	/** A server call by query (as another user or to set things up); its data. */
	static Object call(String query) throws Exception {
		return new JSONObject(ServerApi.httpPostForm(ServerApi.serviceUrl + query, null)).get("data");
	}

	/** Runs the app until the check holds (its requests run in the background); fails after 5 s. */
	static void until(Phone phone, java.util.concurrent.Callable<Boolean> check) {
		phone.waitFor(() -> {
			try {
				return check.call();
			} catch (Exception e) {
				return false;
			}
		}, 5000);
	}

	static int points(String uid) throws Exception {
		return ((JSONObject) call("s=getAmountOfUserPoints&uid=" + uid)).getInt("amount");
	}

	/** The text of the QR code in a picture (ZXing, as the scanner reads a picked picture). */
	static String qrText(android.graphics.Bitmap b) throws Exception {
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		com.google.zxing.LuminanceSource source = new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
		return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source))).getText();
	}

	/**
	 * One's own timeline ten a page; a post's pictures full screen (like, comment, save);
	 * a shared run's page; a post's detail: like and unlike, reply, comment, delete both; pull to
	 * refresh.
	 */
	@Test
	public void postsTimelinePicturesDetailAndDelete() throws Exception {
		Phone.account("13715000009", "pw123456");
		String other = new JSONObject(ServerApi.httpPostForm(ServerApi.buildLoginUrl("13715000009", "", ""), ServerApi.buildPasswordForm("pw123456"))).getJSONObject("data").getString("uid");
		Phone.account("13715000001", "pw123456");
		Phone phone = new Phone().login("13715000001", "pw123456");
		String me = uid(phone);
		for (int i = 1; i <= 10; i++) post(me, "动态" + i);
		call("s=addCommentForTrends&tid=" + posts(me).getJSONObject(0).getString("tid") + "&uid=" + other + "&content=来跑步&reply=");
		String rid = ((JSONObject) call("s=saveRunningRecord&uid=" + me + "&distance=3000&times=900000")).getString("rid");
		String sid = ((JSONObject) call("s=shareRunningRecord&rid=" + rid + "&description=晨跑")).getString("sid");
		call("s=shareInTrends&uid=" + me + "&sid=" + sid + "&say=&title=晨跑&summary=3公里");
		picturePost(me, "有图", 2);

		// the timeline: main menu → own profile → 我的空间, ten a page
		phone.click("addContactsBtn").item("gridView", 4).top(PersonSelfMsgActivity.class);
		phone.click("rl_personinfo_space").top(SpaceListActivity.class);
		phone.waitFor(() -> SpaceListActivity.spaceList.size() == 10, 3000);
		assertTrue(phone.describe().contains("有图"));
		((View) phone.view("xlistview_footer_content").getParent()).performClick();
		phone.waitFor(() -> SpaceListActivity.spaceList.size() == 12, 5000);
		assertEquals("动态1", SpaceListActivity.spaceList.get(11).getSay());

		// the newest post's pictures full screen: like, comment (SendSpaceComments), save one
		phone.click("itemLayout").top(SpaceImagePagerActivity.class);
		assertEquals(2, ((android.support.v4.view.ViewPager) phone.view("pager")).getAdapter().getCount());
		phone.click("praise_likegroup");
		until(phone, () -> SpaceListActivity.spaceList.get(0).getPraises().size() == 1);
		assertEquals(1, posts(me).getJSONObject(0).getJSONArray("praise_list").length());
		phone.click("imagepager_addNewComments_group").top(SendSpaceCommentsActivity.class);
		phone.type("commentSpaceInputContent", "图好").click("commentSpaceSend");
		until(phone, () -> phone.top() instanceof SpaceImagePagerActivity && "1".equals(((android.widget.TextView) phone.view("imagepager_quantity_comment_text")).getText().toString()));
		assertEquals("图好", posts(me).getJSONObject(0).getJSONArray("comment_list").getJSONObject(0).getString("content"));
		java.io.File tracks = new java.io.File(com.draberex.runninghome.utils.track.StoragePaths.getTracksDir());
		int saved = tracks.exists() ? tracks.list().length : 0;
		phone.click("save_layout").waitFor(() -> phone.describe().contains("保存成功"), 3000);
		assertEquals(saved + 1, tracks.list().length);
		phone.back().top(SpaceListActivity.class);

		// the shared run's post (rows 0 and 1 are the list's and the page's headers): its card opens the run's page
		phone.rowClick("spaceList", 3, "itemLayout").top(SpaceItemActivity.class);
		phone.click("goto_det").top(ShareContentShow.class);
		assertEquals(ServerApi.runningBaseUrl + "/pages/share.html?sid=" + sid, shadowOf((android.webkit.WebView) phone.view("web_view")).getLastLoadedUrl());
		phone.back().top(SpaceItemActivity.class);
		// rules: an empty comment is not sent; one on a post deleted meanwhile gets the server's answer
		phone.click("submit_button");
		assertTrue(phone.describe().contains("请输入评论！"));
		call("s=deleteTrends&tid=" + posts(me).getJSONObject(1).getString("tid"));
		phone.type("comment_input", "还在吗").click("submit_button");
		until(phone, () -> phone.describe().contains("动态不存在"));
		phone.back().top(SpaceListActivity.class);

		// 动态10's detail
		phone.rowClick("spaceList", 4, "itemLayout").top(SpaceItemActivity.class);
		assertTrue(phone.describe().contains("动态10"));
		assertTrue(phone.describe().contains("来跑步"));
		// like, then the same menu item takes it back
		phone.click("question_title_more").click("llayout_secondary_comment");
		until(phone, () -> SpaceListActivity.spaceList.get(2).getPraises().size() == 1);
		assertEquals(me, posts(me).getJSONObject(1).getJSONArray("praise_list").getJSONObject(0).getString("uid"));
		phone.click("question_title_more");
		assertEquals("取消", ((android.widget.TextView) phone.view("tv_secondary")).getText().toString());
		phone.click("llayout_secondary_comment");
		until(phone, () -> SpaceListActivity.spaceList.get(2).getPraises().isEmpty());
		assertEquals(0, posts(me).getJSONObject(1).getJSONArray("praise_list").length());
		// a reply to the other user's comment, then a comment of one's own, which one deletes
		phone.item("comment_list", 0).type("comment_input", "一起").click("submit_button");
		until(phone, () -> SpaceListActivity.spaceList.get(2).getComments().size() == 2);
		JSONArray comments = posts(me).getJSONObject(1).getJSONArray("comment_list");
		assertEquals(comments.getJSONObject(0).getString("cid"), comments.getJSONObject(1).getString("reply_cid"));
		phone.type("comment_input", "好文").click("submit_button");
		until(phone, () -> SpaceListActivity.spaceList.get(2).getComments().size() == 3);
		assertEquals(3, posts(me).getJSONObject(1).getJSONArray("comment_list").length());
		phone.item("comment_list", 2).dialogItem(0);
		until(phone, () -> SpaceListActivity.spaceList.get(2).getComments().size() == 2);
		assertEquals(2, posts(me).getJSONObject(1).getJSONArray("comment_list").length());
		assertFalse(phone.describe().contains("好文"));
		// the post itself
		phone.click("deletehuati");
		until(phone, () -> phone.top() instanceof SpaceListActivity);
		assertEquals(10, posts(me).length() + new JSONObject(ServerApi.httpPostForm(ServerApi.buildGetTrendsUrl(me, me, 2), null)).getJSONArray("data").length());
		assertEquals(11, SpaceListActivity.spaceList.size());
		assertFalse(phone.describe().contains("动态10"));
		// pull to refresh: a post made meanwhile (on another phone) comes to the top
		post(me, "另一台手机发的");
		phone.drag("spaceList", 100, 5, 100, 900);
		until(phone, () -> "另一台手机发的".equals(SpaceListActivity.spaceList.get(0).getSay()));
	}

	/**
	 * A post with text, album and camera pictures (nine at most) and the place,
	 * shared to QQ; text posts shared to a WeChat friend and to Weibo; each share earns the server's
	 * points once, which the points screen then shows (totals, summary, sources, rules, 查询); the web
	 * shop: the member query logs in, an order goes to WeChat Pay, which leaves it unpaid.
	 */
	@Test
	public void publishShareForPointsThenPointsAndShop() throws Exception {
		Phone.account("13715000004", "pw123456");
		Phone phone = new Phone().login("13715000004", "pw123456");
		String me = uid(phone);
		int before = points(me);
		phone.gallery(10);
		phone.location(39.9042, 116.4074, 8);
		phone.click("addContactsBtn").item("gridView", 4).click("rl_personinfo_space").top(SpaceListActivity.class);
		phone.click("add_new_topic_to").top(SpaceAddActivity.class);
		phone.click("submitBtn");
		assertTrue(phone.describe().contains("请输入内容"));
		phone.type("etSpaceContent", "今天跑了十公里");
		String place = ((android.widget.TextView) phone.view("tv_location")).getText().toString();
		phone.click("ll_location_layer").top(AlbumActivity.class);
		phone.waitFor(() -> ((android.widget.GridView) phone.view("photo_grid")).getCount() == 10, 3000);
		// all ten tapped in a row: the tenth is refused
		android.widget.GridView grid = (android.widget.GridView) phone.view("photo_grid");
		grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
		for (int i = 0; i < 10; i++) grid.getChildAt(i).findViewById(R.id.togglebutton_select).performClick();
		phone.settle();
		assertTrue(phone.describe().contains("一次最多只能上传9张图片"));
		assertEquals("完成(9/9)", ((android.widget.TextView) phone.view("done_button")).getText().toString());
		// the first off again: eight remain
		phone.rowClick("photo_grid", 0, "togglebutton_select");
		phone.click("done_button").top(SpaceAddActivity.class);
		assertEquals(8, ((android.widget.GridView) phone.view("noScrollgridview")).getAdapter().getCount());
		// and one from the camera (the phone's storage is mounted)
		phone.click("ll_photo");
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, phone.outside().getAction());
		java.io.File shot = new java.io.File(((android.net.Uri) phone.outside().getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath());
		android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(80, 60, android.graphics.Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF33AA55);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
			photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		phone.answer(android.app.Activity.RESULT_OK, null);
		assertEquals(9, ((android.widget.GridView) phone.view("noScrollgridview")).getAdapter().getCount());
		phone.item("share_gridview", 1).click("submitBtn");
		phone.waitFor(() -> phone.describe().contains("获得2个积分"), 5000).top(SpaceAddActivity.class);
		JSONObject post = posts(me).getJSONObject(0);
		assertEquals("今天跑了十公里", post.getString("say"));
		assertEquals(9, post.getJSONArray("trends_pic_list").length());
		assertEquals(place, post.getString("location"));
		assertEquals("39.9042", post.getString("latitude"));
		phone.click("cancelBtn").top(SpaceListActivity.class);

		String[] to = { null, null, null, "微信好友", null, "新浪微博" };
		for (int type : new int[] { 3, 5 }) {
			phone.click("add_new_topic_to").top(SpaceAddActivity.class);
			phone.type("etSpaceContent", "分享到" + to[type]).item("share_gridview", type).click("submitBtn");
			if (type == 5) { phone.top(ShareToSinaweibo.class); phone.click("over"); }
			until(phone, () -> phone.top() instanceof SpaceAddActivity && phone.describe().contains("获得2个积分"));
			phone.click("cancelBtn").top(SpaceListActivity.class);
		}
		assertEquals(before + 6, points(me));
		assertEquals(3, posts(me).length());
		android.os.Bundle qq = com.tencent.tauth.Tencent.shares.get(com.tencent.tauth.Tencent.shares.size() - 1);
		assertEquals("今天跑了十公里", qq.getString("summary"));
		assertTrue(qq.getString("targetUrl").contains("tid=" + posts(me).getJSONObject(2).getString("tid")));
		phone.waitFor(() -> SpaceListActivity.spaceList.size() == 3, 3000);

		// points: totals, summary and sources
		phone.back().back().top(MainActivityNew.class);
		phone.click("addContactsBtn").item("gridView", 3).top(IntegrationActivity.class);
		until(phone, () -> "16".equals(((android.widget.TextView) phone.view("txt_amount")).getText().toString()));
		until(phone, () -> ((android.widget.ListView) phone.view("myIntegration")).getAdapter().getCount() == 4);
		assertTrue(phone.describe().contains("注册奖励"));
		for (int i = 0; i < 2; i++) phone.screenshot(new java.io.File(phone.app.getCacheDir(), "points.png")); // drawn again: the summary's pinned date title
		android.widget.ExpandableListAdapter sources = ((android.widget.ExpandableListView) phone.view("expandableListView1")).getExpandableListAdapter();
		until(phone, () -> sources.getGroupCount() == 2);
		assertEquals("分享积分", sources.getGroup(1));
		assertEquals(3, sources.getChildrenCount(1));
		// the rules page, the third tab
		((android.support.v4.view.ViewPager) phone.view("pager")).setCurrentItem(2);
		android.webkit.WebView rules = (android.webkit.WebView) phone.settle().view("webview_service");
		assertEquals(ServerApi.recordRuleUrl, shadowOf(rules).getLastLoadedUrl());
		assertTrue(ServerApi.httpGetText(ServerApi.recordRuleUrl, null).contains("积分规则"));
		phone.click("top_search").top(MyIntegration.class);
		until(phone, () -> "16".equals(((android.widget.TextView) phone.view("tv_amount")).getText().toString()));
		phone.back().back();

		// the shop: the member query logs in, an order goes to WeChat Pay, which leaves it unpaid
		phone.click("addContactsBtn").item("gridView", 0).top(ShopActivityNew.class);
		android.webkit.WebView web = (android.webkit.WebView) phone.view("webview");
		assertEquals(ServerApi.wapShopUrl, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, ServerApi.hostUrl + "/wapshop/outLogin.aspx?returnUrl=" + java.net.URLEncoder.encode(ServerApi.wapShopUrl, "UTF-8"));
		assertEquals(ServerApi.memberInfoUrl + me, shadowOf(web).getLastLoadedUrl());
		assertTrue(ServerApi.httpGetText(shadowOf(web).getLastLoadedUrl(), null).contains("积分: 16"));
		String order = new JSONObject().put("orderId", "SO1001").put("sessionId", me).put("totalAmount", "59.00").put("orderStatus", "1")
				.put("productCount", 1).put("orderDetails", "跑鞋").toString();
		Object bridge = shadowOf(web).getJavascriptInterface("android");
		bridge.getClass().getMethod("goToUrl", String.class).invoke(bridge, java.net.URLEncoder.encode(order, "UTF-8"));
		until(phone, () -> phone.top() instanceof ShopActivityNew && new com.draberex.runninghome.session.UserPrefs(phone.app).getPayResult() == -2);
		assertTrue(ServerApi.httpGetText(ServerApi.hostUrl + "/wapshop/MemberOrderDetails.aspx?OrderId=SO1001", null).contains("未支付"));
		// the pay answer is acted on once: browsed on in the shop, left and come back to, it does not go back a page
		shadowOf(web).setCanGoBack(true);
		int wentBack = shadowOf(web).getGoBackInvocations();
		phone.stack.get(phone.stack.size() - 1).pause().resume();
		assertEquals(wentBack, shadowOf(web).getGoBackInvocations());
	}

	/**
	 * A head picture from the gallery, cropped; the signature; one's QR card
	 * (with the head picture, decodes to one's uid, saved); another user's timeline as a visitor; a QR
	 * code scanned by the camera shows its text. Pictures are decoded as under the start command,
	 * in native graphics.
	 */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void qrCardSignatureCroppedHeadPictureAndCameraScan() throws Exception {
		Phone.account("13715000008", "pw123456");
		post(new JSONObject(ServerApi.httpPostForm(ServerApi.buildLoginUrl("13715000008", "", ""), ServerApi.buildPasswordForm("pw123456"))).getJSONObject("data").getString("uid"), "鲍勃的动态");
		Phone.account("13715000007", "pw123456");
		Phone phone = new Phone().login("13715000007", "pw123456");
		String me = uid(phone);
		phone.gallery(2);
		phone.click("addContactsBtn").item("gridView", 4).top(PersonSelfMsgActivity.class);
		phone.click("img_personinfo_photo").dialogItem(1);
		assertEquals(android.content.Intent.ACTION_PICK, phone.outside().getAction());
		phone.answer(android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
		phone.top(ClipPictureActivity.class);
		phone.click("ll_layout_title_right").top(PersonSelfMsgActivity.class);
		until(phone, () -> phone.describe().contains("头像上传成功"));
		String head = ((JSONObject) call("s=getUserInfo&myId=" + me + "&uid=" + me)).getJSONObject("user").getJSONObject("headPicture").getString("picAddr");
		assertTrue(head.startsWith("/upload/"));

		phone.click("rl_personinfo_sign").top(SignActivity.class);
		phone.type("personal_signature_edit", "每天五公里").click("confirm_sign").top(PersonSelfMsgActivity.class);
		until(phone, () -> "每天五公里".equals(((JSONObject) call("s=getUserInfo&myId=" + me + "&uid=" + me)).getJSONObject("user").getString("sign")));

		// the QR card: one's code, the head picture in its centre, saved
		phone.click("rl_personinfo_qrcode").top(TwoDimenCodeActivity.class);
		until(phone, () -> ((TwoDimenCodeActivity) phone.top()).avatarBitmap != null && ((TwoDimenCodeActivity) phone.top()).qrBitmap != null);
		android.graphics.drawable.Drawable card = ((android.widget.ImageView) phone.view("iv_qrcode")).getDrawable();
		assertEquals("RunningHome:userinfo?uid=" + me, qrText(((android.graphics.drawable.BitmapDrawable) card).getBitmap()));
		phone.click("btn_save").top(PersonSelfMsgActivity.class);
		assertTrue(new java.io.File(com.draberex.runninghome.utils.track.StoragePaths.getTracksDir(), "RHUser123.jpg").exists());
		phone.back().top(MainActivityNew.class);

		// the scanner: 跑友 → 好友 → search → scan; the preview surface comes up, the camera opens
		phone.click("bottomLeftItem").top(RunFriendActivity.class);
		phone.back().click("tab_friends").click("search").top(SearchFriendActivity.class);
		// on the way, another user's timeline (found by number): shown to a visitor, who cannot post there
		phone.type("et_search", "13715000008").click("searchImgBtn").item("resultList", 0).top(PersonalMsgActivity.class);
		phone.click("space_layout").top(SpaceListActivity.class);
		until(phone, () -> SpaceListActivity.spaceList.size() == 1 && "鲍勃的动态".equals(SpaceListActivity.spaceList.get(0).getSay()));
		assertEquals(View.GONE, phone.view("add_new_topic_to").getVisibility());
		phone.back().back().back().top(SearchFriendActivity.class);
		CaptureActivity scanner = phone.click("addZxingBtn").top(CaptureActivity.class);
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) phone.view("scan_preview")).getFakeSurfaceHolder();
		for (android.view.SurfaceHolder.Callback cb : new java.util.ArrayList<>(holder.getCallbacks())) cb.surfaceCreated(holder);
		phone.settle();
		java.lang.reflect.Field f = com.draberex.runninghome.tools.qrcode.camera.CameraManager.class.getDeclaredField("camera");
		f.setAccessible(true);
		android.hardware.Camera camera = (android.hardware.Camera) f.get(scanner.getCameraManager());
		// a preview frame (landscape NV21) that shows, upright, a QR code inside the scan frame
		android.graphics.Point res = scanner.getCameraManager().getCameraResolution();
		int w = res.x, h = res.y;
		android.graphics.Rect crop = scanner.getCropRect();
		int side = Math.min(crop.width(), crop.height());
		com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter().encode("跑步之家欢迎你", com.google.zxing.BarcodeFormat.QR_CODE, side, side,
				java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
		byte[] frame = new byte[w * h * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 0xFF);
		java.util.Arrays.fill(frame, w * h, frame.length, (byte) 0x80);
		for (int c = 0; c < side; c++)
			for (int r = 0; r < side; r++)
				if (qr.get(c, r)) frame[(crop.top + r) + (h - 1 - (crop.left + c)) * w] = 0;
		shadowOf(camera).invokePreviewCallback(frame);
		phone.waitFor(() -> phone.top() instanceof ResultActivity, 5000);
		assertEquals("跑步之家欢迎你", ((android.widget.TextView) phone.view("tv_barcode_result")).getText().toString());
	}
}
