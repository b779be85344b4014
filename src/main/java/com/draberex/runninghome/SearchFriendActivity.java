/*
 * Adds friends: the user can search by text, open the contact-based and barcode-scanning add
 * screens, or share an invitation carrying their user number through QQ or WeChat. On creation the
 * screen requests a short download link, and handleFriendListResult stores it in
 * ServerApi.downloadShortUrl. Both share paths use that field as their target link, so a share
 * sent before the reply uses whatever value the field already held. Search replies arrive in
 * handleSearchResult and open SearchResultActivity. Both handlers read resultState to choose
 * between timeout, message and success.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.auth.image.BitmapConverter;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.c;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *	加好友
 */
public class SearchFriendActivity extends Activity implements View.OnClickListener {
	public static SearchFriendActivity instance = null;
	Dialog waitDialog;
	private UserSession userSession;
	EditText searchInput;
	/**
	 * Both handlers use the same codes: 1001 success, 1002 timeout, 1003 server message; the
	 * starting value 1000 matches none.
	 */
	int resultState = 1000;
	String searchUrl;
	FriendSearchFetchTask searchTask;
	private Activity activity = SearchFriendActivity.this;
	private IWXAPI wxApi;
	/**
	 * Static, so one instance is created by the first onCreate that finds it null and is reused by
	 * later instances of this screen.
	 */
	private static c tauthApi;// QQ接口主类
	private int qqFlag = 0;
	IUiListener qqListener = new FriendShareAuthListener(SearchFriendActivity.this);

	/**
	 * Appends the current time in milliseconds to the type, or uses the time alone for null; type
	 * "webpage" at 123456 ms gives "webpage123456".
	 */
	private String buildTransactionId(final String type) {
		return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ String.valueOf(System.currentTimeMillis()));
	}

	private void initViews() {
		this.searchInput = (EditText) this.findViewById(R.id.et_search);

	}

	private void shareToQq(Bundle params) {
		tauthApi.a(this, params, qqListener);
	}

	void showKeyboard(View contentView) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(contentView, InputMethodManager.SHOW_FORCED);
	}

	final void handleSearchResult(String message, final String result) {
		if (this.resultState == 1002)
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		else if (this.resultState == 1003) {
			if (StringUtils.isEmpty(message))
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			else
				DialogUtils.showMessageDialog(this, message);
		} else if (this.resultState == 1001) {
			// An empty reply means no match; otherwise the raw reply is passed on unparsed as
			// returnData.
			if (StringUtils.isEmpty(result)) {
				DialogUtils.showMessageDialog(this, "没有找到该用户");
			} else {
				Intent iFilter = new Intent();
				iFilter.setClass(SearchFriendActivity.this, SearchResultActivity.class);
				iFilter.putExtra("returnData", result);
				startActivity(iFilter);
			}
		}
	}

	private void shareToWeChat(boolean canTimeline, boolean canFriend, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = ServerApi.downloadShortUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = this.getResources().getString(R.string.app_name);
		// Needs a "usernumber" entry in the session's user info; the QQ share uses the same
		// invitation text.
		msg.description = "一款好用的运动App!\n我的邀请码:"
				+ userSession.getUserInfo().get("usernumber").toString();

		Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
		// The launcher icon is scaled to 99 by 99 for the thumbnail, and the full-size bitmap is
		// recycled once the scaled copy exists.
		Bitmap bmpCut = Bitmap.createScaledBitmap(thumb, 99, 99, true);
		thumb.recycle();
		msg.thumbData = BitmapConverter.toPngBytes(bmpCut, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = this.buildTransactionId("webpage");
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);
	}

	//设置监听事件
	private void bindListeners() {
		this.findViewById(R.id.backImgBtn).setOnClickListener(this);
		this.findViewById(R.id.searchImgBtn).setOnClickListener(this);
		this.findViewById(R.id.btn_search).setOnClickListener(this);
		this.findViewById(R.id.addZxingBtn).setOnClickListener(this);
		this.findViewById(R.id.qqBtn).setOnClickListener(this);
		this.findViewById(R.id.wxBtn).setOnClickListener(this);
		
		// searchInput must already be set by initViews, which is why onCreate calls initViews
		// before this method.
		searchInput.setOnEditorActionListener(new FriendSearchEditorListener(this));
		searchInput.requestFocus();
		searchInput.setOnClickListener(new FriendSearchClickListener(this));
	}

	final void handleFriendListResult(String message, final String result) {
		if (this.resultState == 1002)
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		else if (this.resultState == 1003) {
			if (StringUtils.isEmpty(message))
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			else
				DialogUtils.showMessageDialog(this, message);
		} else if (this.resultState == 1001) {
			// Success only stores the returned link for later shares; nothing on screen changes.
			ServerApi.downloadShortUrl = result;
			System.out.println(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImgBtn:
			finish();
			break;
		case R.id.searchImgBtn:
			String searchContent = "";
			try {
				// The query is URL-encoded as UTF-8 before it goes into the URL; if encoding
				// fails, the search goes out with an empty query. The request always asks for page
				// 1.
				searchContent = URLEncoder
						.encode(searchInput.getText().toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			searchTask = new FriendSearchFetchTask(this);
			searchUrl = ServerApi.buildSearchUserUrl(searchContent, 1);
			searchTask.execute(searchUrl);
			break;
		case R.id.btn_search:
			startActivity(new Intent(activity,AddContactFriendActivity.class));
			break;
		case R.id.addZxingBtn:
			startActivity(new Intent(activity,CaptureActivity.class));
			break;
		case R.id.qqBtn:
			 Bundle params_qq = new Bundle();
			 String imageUrl =ServerApi.runningBaseUrl + "/picture/runningLog.png";
			 params_qq.putString("imageUrl", imageUrl);
			 params_qq.putString("appName", this.getString(R.string.app_name));
			 params_qq.putInt("req_type", 1);
			 params_qq.putString("targetUrl", ServerApi.downloadShortUrl);
			 params_qq.putString("title", this.getString(R.string.app_name));
			 params_qq.putString("summary", "一款好用的运动App!\n我的邀请码:"
						+ userSession.getUserInfo().get("usernumber").toString());

			 params_qq.putInt("cflag", qqFlag);

			 this.shareToQq(params_qq);
			 break;
		case R.id.wxBtn:
			// Without a ready WeChat client, only a toast is shown.
			if (!ServerApi.isWeChatReady(activity, wxApi)) {
				Toast.makeText(activity, "您没有安装微信", Toast.LENGTH_LONG).show();				
			}else{
				this.shareToWeChat(true, true, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		instance = this;
		waitDialog = new Dialog(activity, R.style.progress_dialog);
		// The session must exist before the link request below, which reads the user's "id" from
		// it.
		userSession = new UserSession(this);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		if (tauthApi == null) {
			tauthApi = c.a("YOUR_QQ_APP_ID", this);
		}
		this.initViews();
		this.bindListeners();
		// Without network the link request is skipped, and shares keep the previous
		// downloadShortUrl.
		if (ServerApi.isNetworkAvailable(this)) {
			FriendListFetchTask task = new FriendListFetchTask(this);
			searchUrl = ServerApi.buildDownloadDwzUrl(userSession.getUserInfo().get("id").toString());
			task.execute(searchUrl);
			System.out.println(searchUrl);
		} else {
			DialogUtils.showMessageDialog(this, "请检查您的网络");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tauthApi != null) {
			tauthApi.a();
		}
	}

}
