/*
 * Share screen for one event. onCreate reads the cover path, event name and id from the intent and
 * the user id from the session, then builds a three-cell grid of share targets whose taps go to
 * ActiveShareItemClickListener. The confirm button sends the URL-encoded description to the share
 * endpoint through ProgressJsonTask. handleShareResponse then builds a common Bundle and
 * dispatches on selectedIndex to QQ, QQ空间 or 新浪微博. After a share, fetchShareInfo asks for points
 * and handleScoreResponse reports them by responseCode.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.lidroid.xutils.BitmapUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享活动：选一个分享方式（QQ、QQ空间、新浪微博），先向服务器取活动的分享链接，再交给所选平台；
 * 分享完成后领取分享积分。
 */
public class ActiveShareActivity extends Activity implements View.OnClickListener {
	/**
	 * Static and overwritten by every onCreate, so it points at the most recently created screen.
	 */
	public static ActiveShareActivity instance = null;
	/**
	 * Static, so the Tencent instance is created on the first onCreate and reused by later
	 * screens.
	 */
	static Tencent tencentAuth;
	Activity activity = this;
	IUiListener shareListener = new ActiveShareLogListener(this);
	/** -1 until a share target is picked. */
	int selectedIndex = -1;
	SimpleAdapter gridAdapter;
	/**
	 * Starts at 1000. handleScoreResponse treats 1001 as success, 1002 as a timeout and 1003 as a
	 * server message; any other value shows nothing.
	 */
	int responseCode = 1000;
	Dialog dialog;
	String localImagePath;
	boolean hasLocalImage;
	EditText descriptionEdit;
	String shareUrl;
	private String coverPath, activeName, activeId, userId;
	// parallel arrays, indexed by grid position
	private int[] normalIcons = { R.drawable.qqnomal, R.drawable.qzonenomal, R.drawable.weibonomal };
	private int[] selectedIcons = { R.drawable.qqselect, R.drawable.qzoneselect, R.drawable.weiboselect };
	private String[] targetNames = { "QQ", "QQ空间", "新浪微博" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activeshare);
		instance = this;
		coverPath = getIntent().getStringExtra("fm_path");
		activeName = getIntent().getStringExtra("active_name");
		activeId = getIntent().getStringExtra("aid");
		// The session map must contain an id entry, or toString throws.
		userId = new UserSession(this).getUserInfo().get("id").toString();
		if (tencentAuth == null) {
			tencentAuth = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		dialog = new Dialog(this, R.style.loading_dialog);
		dialog.setContentView(View.inflate(this, R.layout.loading_progress_dialog, null));
		((TextView) findViewById(R.id.activeshare_name)).setText(activeName);
		// The cover is only fetched when a path is given, and the path is relative to
		// uploadBaseUrl.
		if (!StringUtils.isEmpty(coverPath)) {
			new BitmapUtils(this).display((ImageView) findViewById(R.id.activeshare_background),
					ServerApi.uploadBaseUrl + coverPath);
		}
		descriptionEdit = (EditText) findViewById(R.id.activeshare_content);
		descriptionEdit.setText("我在跑步之家发现了活动「" + activeName + "」，一起来跑吧！");
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// Grid position i pairs targetNames[i] with normalIcons[i]. The same index later picks the
		// branch in handleShareResponse: 0 is QQ, 1 is QQ空间, 2 is 新浪微博.
		for (int i = 0; i < targetNames.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("itemRadioImg", normalIcons[i]);
			item.put("itemRadioText", targetNames[i]);
			items.add(item);
		}
		gridAdapter = new SimpleAdapter(this, items, R.layout.share_grid_item, new String[] {
				"itemRadioImg", "itemRadioText" }, new int[] { R.id.itemRadioImg, R.id.itemRadioText });
		GridView grid = (GridView) findViewById(R.id.gridview_share);
		grid.setAdapter(gridAdapter);
		grid.setOnItemClickListener(new ActiveShareItemClickListener(this));
		findViewById(R.id.activeshare_titlebar).setOnClickListener(this);
		findViewById(R.id.share_sure_btn).setOnClickListener(this);
	}

	/**
	 * Edits the row map in place: SimpleAdapter returns the map held in its list, so changing the
	 * image entry and notifying redraws that cell. Example: index 2 with selected true shows
	 * selectedIcons[2].
	 */
	final void updateIcon(SimpleAdapter adapter, int index, boolean selected) {
		HashMap<String, Object> item = (HashMap<String, Object>) adapter.getItem(index);
		item.put("itemRadioImg", selected ? selectedIcons[index] : normalIcons[index]);
		adapter.notifyDataSetChanged();
	}

	/** Asks for this share's points, after a share has completed. */
	final void fetchShareInfo() {
		if (ServerApi.isNetworkAvailable(this)) {
			new JsonRequestTask(this).execute(ServerApi.buildShareGetPointsUrl(userId));
		}
	}

	final void handleScoreResponse(String message, String data) {
		// Example: data "0" shows 分享成功, while data "5" shows 分享成功,获得5个积分.
		if (responseCode == 1001) {
			Toast.makeText(this, "0".equals(data) ? "分享成功" : "分享成功,获得" + data + "个积分",
					Toast.LENGTH_LONG).show();
		} else {
			showShareResult(message, data);
		}
	}

	final void showShareResult(String message, String data) {
		// A 1003 reply with an empty message falls back to the timeout text; other codes show no
		// dialog.
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (responseCode == 1003) {
			DialogUtils.showMessageDialog(this, StringUtils.isEmpty(message) ? "服务器响应超时" : message);
		}
	}

	/** The server gave the event's share link: hand it to the chosen target. */
	final void handleShareResponse(String message, String data) {
		// Reply data that is not JSON, or that lacks shareUrl, leaves shareUrl empty, and the
		// share still goes ahead.
		try {
			shareUrl = new JSONObject(data).optString("shareUrl");
		} catch (JSONException e) {
			shareUrl = "";
		}
		String imageUrl = ServerApi.uploadBaseUrl + coverPath;
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", activeName);
		params.putString("summary", descriptionEdit.getText().toString());
		params.putString("targetUrl", shareUrl);
		params.putString("appName", getString(R.string.app_name));
		// Only 0 to 2 do anything; onClick already rejects a negative index before the request is
		// sent.
		switch (selectedIndex) {
		case 0:
			// QQ takes imageUrl as one string, while the QQ空间 branch puts a list under the same
			// key.
			params.putString("imageUrl", imageUrl);
			tencentAuth.a(this, params, new ActiveShareToastListener(this));
			break;
		case 1:
			ArrayList<String> images = new ArrayList<String>();
			images.add(imageUrl);
			params.putStringArrayList("imageUrl", images);
			// The QQ空间 share runs on a new thread rather than on the UI thread.
			new Thread(new ShareDataRunnable(this, params)).start();
			break;
		case 2:
			new ShareImageTask(this).execute(new String[] { imageUrl });
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activeshare_titlebar:
			finish();
			break;
		case R.id.share_sure_btn:
			// Selection is checked before the network, so with nothing picked the toast appears
			// even when offline.
			if (selectedIndex < 0) {
				Toast.makeText(this, "请选择分享方式", Toast.LENGTH_LONG).show();
			} else if (!ServerApi.isNetworkAvailable(this)) {
				DialogUtils.showMessageDialog(this, "请检查您的网络");
			} else {
				try {
					// Encoded because the text goes into a URL. UTF-8 is always supported, so the
					// catch only logs.
					String description = URLEncoder.encode(descriptionEdit.getText().toString(), "UTF-8");
					new ProgressJsonTask(this).execute(ServerApi.buildShareActivityUrl(description, activeId));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
}
