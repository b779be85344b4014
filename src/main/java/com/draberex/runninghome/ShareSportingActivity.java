/*
 * Lets the user share a run photo, whose path arrives in the "pathPic" extra, to one of five
 * platforms chosen in a grid. onCreate starts a reverse geocode of the last tracked location,
 * whose result fills address later, and shows a scaled preview. Submit dispatches on
 * platformIndex: 0 uploads the image with text, address and coordinates to the app server, 1 goes
 * through the QQ SDK, 2 and 3 send to WeChat chat or timeline, and 4 opens the Sina Weibo screen.
 * After a WeChat share, onResume fetches points, and handleShareResult reports server outcomes by
 * requestType.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.draberex.runninghome.auth.image.BitmapConverter;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.tracking.LocationTracker;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.MyEditText;
import com.draberex.runninghome.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class ShareSportingActivity extends Activity implements
		View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

	public static ShareSportingActivity instance = null;
	private ImageView previewImage;
	private GridView platformGrid;
	SimpleAdapter platformAdapter;
	private UserSession userStore;
	private IWXAPI wxApi;

	/**
	 * Static, so the QQ SDK object created in the first onCreate is reused by later instances of
	 * this screen.
	 */
	private static Tencent tencent;

	private GeocodeSearch geocoder;// 逆向地理编码类
	/**
	 * Filled by onRegeocodeSearched and null until that callback runs.
	 */
	private String address;
	/**
	 * The "lat,lon" text of the last tracked location, left null when none was available.
	 */
	private String location;

	/**
	 * Local path of the image to share, replaced in onCreate by the "pathPic" extra.
	 */
	private String imagePath = "";

	private Button shareButton;
	private CheckBox addressCheck;// 是否在发布中显示地址

	private ShareSportingTask sendTask;
	private String userId;
	private String shareUrl;

	private MyEditText contentEdit;

	/**
	 * The icon and name arrays are parallel: index i is the same platform in each and matches the
	 * platformIndex cases in onClick, so reordering one means reordering all of them and the
	 * switch.
	 */
	private int[] normalIcons = { R.drawable.share_icon_home_normal,
			R.drawable.share_icon_qq_normal, R.drawable.share_icon_wc_normal,
			R.drawable.share_icon_fc_normal, R.drawable.share_icon_sina_normal };
	private int[] selectedIcons = { R.drawable.share_icon_home_press,
			R.drawable.share_icon_qq_press,
			R.drawable.share_icon_wc_press, R.drawable.share_icon_fc_press,
			R.drawable.share_icon_sina_press };
	private String[] platformNames = { "跑步之家", "QQ", "微信好友", "朋友圈", "新浪微博" };

	boolean addressEnabled = true;
	/**
	 * -1 means no platform is chosen; no case in onClick matches it, so submit does nothing until
	 * it is set.
	 */
	int platformIndex = -1;

	/**
	 * Outcome code read by handleShareResult; the start value 1000 matches none of its branches.
	 */
	int requestType = 1000;
	/**
	 * Sent as cflag in the QQ share bundle.
	 */
	private int shareFlag = 0;

	Handler handler = new ShareSportingHandler(this);
	/**
	 * Used both for the QQ share call and when forwarding a QQ result in onActivityResult.
	 */
	IUiListener authListener = new ShareSportingQqListener(this);

	private SimpleAdapter createPlatformAdapter(int[] normalIcons2,
			String[] platformNames2) {
		// One map per platform; the keys "itemRadioImg" and "itemRadioText" bind to the image and
		// text views of each grid cell, and updatePlatformIcon relies on the same image key.
		ArrayList<HashMap<String, Object>> itemData = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < platformNames2.length; i++) {
			HashMap<String, Object> mapData = new HashMap<String, Object>();
			mapData.put("itemRadioImg", normalIcons2[i]);
			mapData.put("itemRadioText", platformNames2[i]);
			itemData.add(mapData);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, itemData,
				R.layout.share_platform_item, new String[] { "itemRadioImg",
						"itemRadioText" }, new int[] {
						R.id.item_img_radio, R.id.item_text_radio });
		return adapter;
	}

	private String buildTransactionId(String type) {
		// Returns the type followed by the current millisecond count, such as "img" plus that
		// number; a null type gives just the number.
		return type == null ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private void initViews() {
		previewImage = (ImageView) findViewById(R.id.iv_image_preview);
		shareButton = (Button) findViewById(R.id.submit);
		contentEdit = (MyEditText) findViewById(R.id.share_content);
		addressCheck = (CheckBox) findViewById(R.id.cb_show_address);
		addressCheck.setChecked(addressEnabled);
		platformAdapter = createPlatformAdapter(normalIcons, platformNames);
		platformGrid = (GridView) findViewById(R.id.grid_share_platform);
		platformGrid.requestFocus();
		platformGrid.setAdapter(platformAdapter);
		platformGrid.setOnItemClickListener(new ShareSportingItemListener(this));

		// loadPreview needs previewImage and shareButton set above, and it binds the click
		// listeners at its end.
		loadPreview();
	}

	private void shareToQq(Bundle params) {
		tencent.a(this, params, authListener);
	}

	void updatePlatformIcon(SimpleAdapter adapter,
			int position, boolean isSel) {
		// SimpleAdapter.getItem returns the map held in the adapter's list, so changing that map
		// and notifying the adapter redraws this cell with the pressed or normal icon for its
		// index.
		HashMap<String, Object> map = (HashMap<String, Object>) adapter
				.getItem(position);
		if (isSel) {
			map.put("itemRadioImg", selectedIcons[position]);
		} else {
			map.put("itemRadioImg", normalIcons[position]);
		}
		adapter.notifyDataSetChanged();
	}

	private void shareImageToWeixin(boolean ispicUrl, boolean pic,
			int scene) {
		File file = new File(imagePath);
		// A missing file stops the share with a toast that shows the path.
		if (!file.exists()) {
			String err = "文件不存在";
			String str = err + " path = " + imagePath;
			Toast.makeText(ShareSportingActivity.this, str, Toast.LENGTH_LONG)
					.show();
			return;
		}
		WXImageObject imageObject = new WXImageObject();
		imageObject.setImagePath(imagePath);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;

		// The full image is decoded only to make a 99×99 thumbnail, which is PNG-encoded into
		// thumbData; the image itself is sent by path.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 99, 99, true);
		bitmap.recycle();
		msg.thumbData = BitmapConverter.toPngBytes(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransactionId("img");
		req.message = msg;
		// scene 1 posts to the timeline and any other value to a single chat; onClick passes 1 for
		// grid index 3 and 0 for index 2.
		if (scene == 1) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		// The thumbnail is recycled on both outcomes, and only a false return from sendReq shows a
		// failure toast.
		boolean sendResult = wxApi.sendReq(req);
		if (sendResult) {
			thumbBmp.recycle();
			return;
		} else {
			Toast.makeText(ShareSportingActivity.this, "分享失败",
					Toast.LENGTH_LONG).show();
			thumbBmp.recycle();
			return;
		}

	}

	private void loadPreview() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads bounds only; the real decode then uses a fixed inSampleSize of 4, a
		// quarter of each dimension, so a 4000×3000 photo decodes at 1000×750, about one sixteenth
		// of the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inSampleSize = 4;
		options.inJustDecodeBounds = false;
		Bitmap previewBitmap = BitmapFactory.decodeFile(imagePath, options);
		previewImage.setImageBitmap(previewBitmap);

		bindListeners();
	}

	final void handleShareResult(String errMsg,String points) {
		// 1002, and 1003 with an empty error, both show the timeout text; 1003 with text shows the
		// server message.
		if (requestType == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		}else if (requestType == 1003) {// 返回错误消息
			if (StringUtils.isEmpty(errMsg)){
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			}
			else{
				DialogUtils.showMessageDialog(this, errMsg);
			}
		} else if (requestType == 1001) {
			// On success the toast adds the points value to the success text, so points "5"
			// reports that 5 points were earned.
			Toast.makeText(ShareSportingActivity.this,
					getString(R.string.share_success)+",获得"+points+"个积分",
					Toast.LENGTH_LONG).show();
		}
	}

	private void bindListeners() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		shareButton.setOnClickListener(this);
		addressCheck
				.setOnCheckedChangeListener(new ShareSportingCheckListener(this));
	}

	private void submitShare() {
		String content = contentEdit.getText().toString().trim();
		userId = userStore.getUserInfo().get("id").toString();// 获取用户id
		if (!ServerApi.isNetworkAvailable(this)) {
			DialogUtils.showMessageDialog(this, "请检查您的网络");
		} else {
			try {
				// 地址尚未解析出来时按空地址处理
				String addr = address == null ? "" : address;
				// Address and content are URL-encoded as UTF-8 before going into the save URL;
				// with the address box unchecked, address and location are sent empty.
				String addr2 = URLEncoder.encode(addr, "UTF-8");
				if (addressEnabled) {
					shareUrl = ServerApi.buildSaveTrendsUrl(userId,
							URLEncoder.encode(content + "", "UTF-8"), "",
							addr2, location, true);

				} else {
					shareUrl = ServerApi.buildSaveTrendsUrl(userId,
							URLEncoder.encode(content + "", "UTF-8"), "", "",
							"", true);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Content longer than 20 characters after trimming is rejected with a toast, and
			// nothing is uploaded.
			if (contentEdit.getText().toString().trim().length() > 20) {
				Toast.makeText(this, "输入的字数过多！", Toast.LENGTH_LONG).show();
				return;
			}
			uploadImage(imagePath, shareUrl);
		}
	}

	final void fetchSharePoints() {
		if (!ServerApi.isNetworkAvailable(this)) {
			DialogUtils.showMessageDialog(this, "请检查您的网络");
		} else {
			// A new ShareSportingTask runs the points URL built for this user.
			userId = userStore.getUserInfo().get("id").toString();// 获取用户id
			sendTask = new ShareSportingTask(this);
			String shareUrl= ServerApi.buildShareGetPointsUrl(userId);
			sendTask.execute(shareUrl);
		}
	}

	public void requestAddress(LatLonPoint latilong) {
		// Reverse lookup with radius 200 in AMap coordinates; the result arrives later in
		// onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latilong, 200,
				GeocodeSearch.AMAP);
		geocoder.getFromLocationAsyn(query);

	}

	public void uploadImage(String imagePath, String sendUrl) {
		ProgressDialog progress = new ProgressDialog(this);
		RequestParams params = new RequestParams();
		// The image file goes as the multipart body field "image" in a POST to the URL built by
		// submitShare, and the progress dialog and this activity are handed to
		// ShareSportingUploadCallback.
		params.addBodyParameter("image", new File(imagePath));
		HttpUtils instance = new HttpUtils();
		System.out.println(sendUrl);
		instance.send(HttpMethod.POST, sendUrl, params,
				new ShareSportingUploadCallback(this, progress));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Only a QQ result with request code 10103 that came back RESULT_OK is forwarded with
		  // authListener; the Sina screen's request code 10000 and all others are ignored here.
		  if (requestCode == 10103) {// QQ分享结果
	            if(resultCode == RESULT_OK) {
		Tencent.a(data, authListener);
	            }
		  }
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.submit:
			switch (this.platformIndex) {
			case 0:// 跑步之家
				submitShare();// 发送数据并返回积分数量
				break;
			case 1:// qq
				Bundle params = new Bundle();
				// The QQ bundle carries the local image path and the app name, plus the req_type
				// and cflag values.
				params.putString("imageLocalUrl", imagePath);
				params.putString("appName", getString(R.string.app_name));
				params.putInt("req_type", 5);
				params.putInt("cflag", shareFlag);
				shareToQq(params);
				break;
			case 2:// 微信好友
				// Both WeChat cases check isWeChatReady first and show a toast otherwise.
				if (ServerApi.isWeChatReady(this, wxApi)) {
					ShareSportingActivity.this.shareImageToWeixin(true, true,
							0);
				} else {
					Toast.makeText(this, "您没有安装微信", Toast.LENGTH_LONG).show();
				}
				break;
			case 3:// 朋友圈
				if (ServerApi.isWeChatReady(this, wxApi)) {
					ShareSportingActivity.this.shareImageToWeixin(true, true,
							1);
				} else {
					Toast.makeText(this, "您没有安装微信", Toast.LENGTH_LONG).show();
				}
				break;
			case 4:// 新浪微博
				
					// The Sina screen receives the typed text, the local image path and the weibo
					// share type, and is started with request code 10000.
					Intent intent = new Intent(ShareSportingActivity.this, ShareToSinaweibo.class);
					intent.putExtra("content", contentEdit.getText() + "");
					intent.putExtra("picpathlocal", imagePath);
					intent.putExtra(ShareToSinaweibo.shareTypeKey, ShareToSinaweibo.shareTypeWeibo);
				
					startActivityForResult(intent, 10000);
				
				
				break;
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_sporting);

		instance = this;
		Intent intent = getIntent();
		// imagePath must be set before initViews, since loadPreview decodes from it.
		imagePath = intent.getStringExtra("pathPic");
		userStore = new UserSession(this);

		wxApi = WXAPIFactory.createWXAPI(ShareSportingActivity.this,
				"YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		// Created only while the static field is still empty.
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}

		geocoder = new GeocodeSearch(this);// 初始化地理编码

		geocoder.setOnGeocodeSearchListener(this);

		// Without a last location no address lookup runs and location stays null; the warning
		// dialog is shown, but the screen still opens.
		if (LocationTracker.getInstance().getLastLocation() != null) {

			double lat = LocationTracker.getInstance().getLastLocation()
					.getLatitude();
			double lon = LocationTracker.getInstance().getLastLocation()
					.getLongitude();

			this.requestAddress(new LatLonPoint(lat, lon));// 将纬度，经度输入转为文字地址
			// For example, latitude 31.2 and longitude 121.5 give "31.2,121.5".
			location = lat + "," + lon;// 经纬度
		} else {
			DialogUtils.showMessageDialog(this, "未获取到您的位置信息");
		}

		initViews();
	}

	/**
	 * Left empty because requestAddress issues only reverse lookups.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 with a non-null formatted address stores a real address; every other code
		// or missing result sets it to "", so after the callback address is never null.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				address = result.getRegeocodeAddress().getFormatAddress();

			} else {
				address = "";
			}
		} else if (rCode == 27) {
			address = "";
		} else if (rCode == 32) {
			address = "";
		} else {
			address = "";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static flag is cleared before fetching, so each completed WeChat share triggers one
		// points request.
		if (WXEntryActivity.shareCompleted) {
			WXEntryActivity.shareCompleted = false;
			fetchSharePoints();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (null != tencent) {
			tencent.a();
		}
	}
}
