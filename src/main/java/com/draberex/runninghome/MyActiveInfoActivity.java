/*
 * Shows one activity owned by the signed-in user and lets the owner edit it, change its cover,
 * delete it or start it. onCreate reads the activity id from the intent, builds the views and
 * sends a detail request; handleDetailResponse parses that result, fills the views through
 * fillViews and then asks for the member list, which handleMembersResponse draws. Edits, deletion,
 * start and image uploads each go through their own task or HTTP call, and the matching handle
 * method branches on the shared responseCode field before closing the loading dialog: 1001 takes
 * the success path, while 1002 and 1003 show an error dialog. Camera, gallery, crop and picker
 * screens report back through onActivityResult. The picture lists, the refresh flag and the
 * current instance are static, so other screens can reach them and they outlive any one instance.
 */
package com.draberex.runninghome;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.RequestParams;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.entity.ActiveDetail;
import com.draberex.runninghome.entity.UserInfo;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.AnimationLoader;
import com.draberex.runninghome.utils.BitmapSaver;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.StoragePaths;
import com.draberex.runninghome.utils.track.TimeUtils;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.view.RoundImage;
import com.draberex.runninghome.view.wheelView.WheelPicker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActiveInfoActivity extends Activity implements
		View.OnClickListener {
	Context context = this;
	/**
	 * Status of the last request, read by every handle method: 1001 leads to parsing or success,
	 * and 1002 and 1003 lead to an error dialog. The start value 1000 matches none of them, so a
	 * handler that sees it only closes the loading dialog.
	 */
	int responseCode = 1000;
	/**
	 * Filled from the "aid" intent extra in initData and put into every request URL and launched
	 * screen.
	 */
	String activeId = "";

	private UserSession userInfo;
	private String userId;
	private String requestUrl;
	
	/**
	 * Picture paths relative to ServerApi.uploadBaseUrl, rebuilt by fillViews; pictureNames holds
	 * the matching picture ids at the same index. Both are static, so all instances share one
	 * copy.
	 */
	public static ArrayList<String> pictureUrls = new ArrayList<String>();
	public static ArrayList<String> pictureNames = new ArrayList<String>();
	
	BitmapUtils bitmapUtils;

	/**
	 * Set in initData; the static fixOrientation uses it as the context for BitmapSaver, and
	 * initViews reads it for screen metrics, so initData must run first.
	 */
	public static MyActiveInfoActivity instance = null;
	/**
	 * When true, onResume redraws the picture row from the static lists; showPictures sets it back
	 * to false.
	 */
	public static boolean needRefresh = false;

	private ViewFlipper viewFlipper;
	private Animation slideInNextAnim, slideOutNextAnim, slideInPrevAnim,
			slideOutPrevAnim;

	private RelativeLayout headerLayout;
	private RoundImage ownerAvatarView;
	TextView titleView;
	private TextView ownerNameView;
	private TextView descriptionView;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView distanceView;
	private TextView memberCountView;
	TextView addressView;
	ImageView coverImageView;

	private Button startButton;
	private Button deleteButton;
	private ViewGroup memberContainer;
	private ViewGroup pictureContainer;
	private View memberItemView;
	private View pictureItemView;
	private ActiveDetail activeDetail;
	/**
	 * Each request kind keeps its latest task in its own field; a new task replaces the reference
	 * and the earlier one is not cancelled.
	 */
	private ActiveInfoFetchTask detailTask;
	private ActiveInfoSubmitTask loadMembersTask;
	private ActiveInfoModifyTask updateFieldTask;
	private ActiveInfoDeleteTask deleteTask;
	private ActiveInfoReloadTask loadTask;

	/**
	 * Compared with the result code, not the request code, in onActivityResult: a screen returning
	 * 1004 with a "clippath" extra starts the cover upload.
	 */
	private final int clipRequestCode = 1004;
	/**
	 * Last end time built from the picker, kept so handleUpdateResponse can show the same text
	 * once the server accepts it.
	 */
	private String pickedTime = null;

	/**
	 * Camera target files set by takePhoto; onActivityResult reads each photo back from these
	 * fields rather than from the returned intent.
	 */
	private File bgPhotoFile;
	private File coverPhotoFile;

	WheelPicker wheelPicker;
	/**
	 * Filled in initData with 100 entries: index 0 is the no-limit label and index k (1 to 99)
	 * holds the number k + 1.
	 */
	List<String> numberOptions = new ArrayList<String>();
	/**
	 * Members from the last member-list response; handleInviteResponse sends a message to each
	 * one.
	 */
	private List<UserInfo> memberList = new ArrayList<UserInfo>();

	/**
	 * Read by handleUpdateResponse for update type 4 as the text after the slash in the member
	 * count.
	 */
	String limitSuffix;
	
	int selectedIndex = -1;

	Dialog loadingDialog;
	TextView loadingText;

	String bgImageUrl;
	private String activeName;
	/**
	 * Taken from the detail response's "canStart" value; 0 leaves the start button without a click
	 * listener.
	 */
	private int canStart;
	private String infoTag = "INFO";

	Handler handler = new MyActiveInfoHandler(this);
	
	/**
	 * Returns a new bitmap of the whole source, rotated by degree through a matrix with filtering,
	 * while the source is left as it was. For example, a 90 degree turn of a 4000x3000 image gives
	 * 3000x4000.
	 */
	private static Bitmap rotateBitmap(int degree, Bitmap srcBitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);

		int width = srcBitmap.getWidth();
		int height = srcBitmap.getHeight();

		srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix,
				true);
		return srcBitmap;
	}

	// Rotates the bitmap upright according to its EXIF orientation and saves the rotated copy back to the path.
	@SuppressLint("NewApi")
	@TargetApi(5)
	private static Bitmap fixOrientation(String path, Bitmap srcBitmap) {
		// Stays 0 when the EXIF data can't be read or holds any other orientation, so such images
		// come back unchanged.
		int degree = 0;

		try {
			ExifInterface exif = new ExifInterface(path);

			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (ori) {
			case ExifInterface.ORIENTATION_NORMAL:
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();

		}

		// Only a 90, 180 or 270 turn makes a new bitmap and calls BitmapSaver; for 0 the decoded
		// bitmap is returned as it was given.
		switch (degree) {
		case 0:
			break;
		case 90:
			srcBitmap = rotateBitmap(90, srcBitmap);
			BitmapSaver.save(instance, srcBitmap, path, "", "");
			break;
		case 180:
			srcBitmap = rotateBitmap(180, srcBitmap);
			BitmapSaver.save(instance, srcBitmap, path, "", "");
			break;
		case 270:
			srcBitmap = rotateBitmap(270, srcBitmap);
			BitmapSaver.save(instance, srcBitmap, path, "", "");
			break;
		}

		return srcBitmap;

	}

	/**
	 * Prepares non-view state: the loading dialog that does not close on an outside touch, the
	 * activity id, the user id from the session and the member-limit options. It also sets
	 * instance, which initViews needs.
	 */
	private void initData() {
		instance = this;
		loadingDialog = new Dialog(this, 2131361818);
		View loadingView = View.inflate(this, 2130903251,
				null);
		loadingText = (TextView) loadingView.findViewById(2131231685);
		loadingDialog.setContentView(loadingView);
		loadingDialog.setCanceledOnTouchOutside(false);

		activeId = getIntent().getStringExtra("aid");
		userInfo = new UserSession(context);
		userId = userInfo.getUserInfo().get("id").toString();
		bitmapUtils = new BitmapUtils(context);
		// Starting at 1 and putting the label in its place means there is no entry for a limit of
		// 1.
		for (int i = 1; i <= 100; i++) {
			if (i == 1) {
				numberOptions.add("无限制");
			} else {
				numberOptions.add(String.valueOf(i));
			}
		}
		
	}

	/**
	 * Opens the member screen as the activity's owner; type is sent as a string, with 0 from the
	 * member row and 1 from another button.
	 */
	final void openMemberList(int type) {
		Intent intent = new Intent();
		intent.setClass(this, ActiveMemberActivity.class);
		intent.putExtra("aid", activeId);
		intent.putExtra("isMyactive", true);
		intent.putExtra("name", activeName);
		intent.putExtra("type", type + "");
		startActivity(intent);
	}

	/**
	 * Sends one field change to the server, with type choosing the field; handleUpdateResponse
	 * treats 1 as the name, 4 as the maximum members and 5 as the end time. Empty input is refused
	 * with a toast and nothing is sent.
	 */
	void updateActiveField(String value, int type) {
		if (StringUtils.isEmpty(value)) {
			Toast.makeText(context, "不能为空！", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			// From here on the value is URL-encoded. That encoded form is what
			// ActiveInfoModifyTask receives.
			value = URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on the platform, so in practice this branch does not run;
			// if it did, the raw value would be sent.
			e.printStackTrace();
		}

		// The URL is stored in the shared requestUrl field, which later requests overwrite.
		requestUrl = ServerApi.buildUpdateActivityInfoUrl(activeId, userId,
				value, type);
		updateFieldTask = new ActiveInfoModifyTask(this, type, value);
		updateFieldTask.execute(requestUrl);
		System.out.println(requestUrl);
	}

	/**
	 * Uploads the cropped cover file as a multipart POST field named "bgimg". The progress dialog
	 * and the bitmap are passed to ActiveImageUploadCallback. An empty activity id stops with a
	 * toast before any request is made.
	 */
	private void uploadBackground(String path, Bitmap bitmap, String activeID) {
		if (StringUtils.isEmpty(activeID)) {
			Toast.makeText(context, "无效的活动，请重新创建！", Toast.LENGTH_LONG)
					.show();
			return;
		}
		String requestUrl = ServerApi.buildUpdateActivityHeadPicUrl(activeID);
		System.out.println(requestUrl);
		ProgressDialog pd = new ProgressDialog(this);
		RequestParams params = new RequestParams();
		params.addBodyParameter("bgimg", new File(path));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, requestUrl, params,
				new ActiveImageUploadCallback(this, pd, bitmap));
	}

	/**
	 * On success it reads "canStart" and the "activity" object, fills the views and only then
	 * requests the member list. Any parse failure shows a toast, and the member request is
	 * skipped.
	 */
	void handleDetailResponse(String message, String response) {
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");

		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(message)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");

			} else {
				DialogUtils.showMessageDialog(this, message);

			}
		} else if (responseCode == 1001) {
			try {
				JSONObject jsonObject=new JSONObject(response);
				canStart=jsonObject.optInt("canStart");
				// optString returns the "activity" value as text, which is parsed again into an
				// object; a missing key gives an empty string, whose parse throws and is caught
				// below.
				activeDetail = ActiveDetail.parseActivity(new JSONObject(jsonObject.optString("activity")));
				fillViews();
				loadDetail();
			} catch (Exception e) {
				Toast.makeText(context, "解析异常", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

		}

		// The loading dialog is closed whichever branch ran.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * On success it confirms with a toast and refreshes only what the edit changed: the cached
	 * activeName for type 1, the member count for type 4 and the end time for type 5.
	 */
	final void handleUpdateResponse(String message, String response,
			int type, String value) {
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");

		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(message)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");

			} else {
				DialogUtils.showMessageDialog(this, message);

			}
		} else if (responseCode == 1001) {
			Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
			switch (type) {
			case 1:
				activeName = titleView.getText().toString();
				break;
			case 4:
				// Shows text such as "3/20", with the count from the detail loaded earlier and
				// limitSuffix after the slash.
				memberCountView.setText(activeDetail.getCurMembers() + "/" + limitSuffix);
				break;
			case 5:
				endTimeView.setText(pickedTime);
				break;
			}

		}

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Rebuilds the picture row with one inflated item per URL, its label hidden. Each image loads
	 * from uploadBaseUrl plus the stored path, and each item gets a listener that opens the
	 * pictures. Clearing needRefresh here is what stops onResume from drawing the row again.
	 */
	void showPictures(ArrayList<String> picUrls,ArrayList<String> Names) {
		needRefresh = false;
		pictureContainer.removeAllViews();

		for (int i = 0; i < picUrls.size(); i++) {
			pictureItemView = LayoutInflater.from(this).inflate(
					2130903077, null);
			ImageView image = (ImageView) pictureItemView
					.findViewById(2131230949);
			TextView textView = (TextView) pictureItemView
					.findViewById(2131230951);
			textView.setVisibility(View.GONE);
			bitmapUtils.a(2130837580);
			bitmapUtils.b(2130837580);
			bitmapUtils.a(image,ServerApi.uploadBaseUrl+picUrls.get(i));
			pictureItemView.setPadding(10, 10, 10, 10);
			pictureItemView.setOnClickListener(new ActiveInfoViewPicListener(this));
			pictureContainer.addView(pictureItemView);
		}
	}

	/**
	 * Rebuilds the member row from two parallel lists, which must be the same length because names
	 * are read at the image list's index. An empty image path shows a default avatar, a path
	 * containing ServerApi.httpScheme is used as a full URL, and any other path is appended to
	 * uploadBaseUrl.
	 */
	private void showMembers(List<String> playerImages,
			List<String> playerNames) {
		memberContainer.removeAllViews();

		for (int i = 0; i < playerImages.size(); i++) {
			memberItemView = LayoutInflater.from(this).inflate(
					2130903077, null);
			RoundImage image = (RoundImage) memberItemView
					.findViewById(2131230949);
			TextView textView = (TextView) memberItemView
					.findViewById(2131230951);
			textView.setText(playerNames.get(i));
			bitmapUtils.a(2130837580);
			bitmapUtils.b(2130837580);
			if (StringUtils.isEmpty(playerImages.get(i))) {
				image.setImageResource(2130838075);
			} else {
				if (playerImages.get(i)
						.contains(ServerApi.httpScheme)) {
					bitmapUtils.a(image, playerImages.get(i));
				} else {
					bitmapUtils.a(image, ServerApi.uploadBaseUrl
							+ playerImages.get(i));
				}
			}
			memberItemView.setPadding(10, 10, 10, 10);
			memberItemView.setOnClickListener(new ActiveInfoTabListener(this));
			memberContainer.addView(memberItemView);
		}
	}

	/**
	 * Looks up the views and wires their clicks: most go to onClick, while the address text gets
	 * its own MyActiveInfoClickListener.
	 */
	private void initViews() {
		viewFlipper = (android.widget.ViewFlipper) findViewById(2131231049);
		slideInNextAnim = AnimationLoader.loadExitAnimation(context);
		slideOutNextAnim = AnimationLoader.loadReverseEnterAnimation(context);
		slideInPrevAnim = AnimationLoader.loadEnterAnimation(context);
		slideOutPrevAnim = AnimationLoader.loadReverseExitAnimation(context);

		headerLayout = (RelativeLayout) findViewById(2131230836);
		// The header is as wide as the screen and 0.57 of that as its height, truncated, so a
		// screen 1080 pixels wide gives a 1080x615 header.
		ScreenMetrics metrics = new ScreenMetrics(instance);
		int screenWidth = metrics.getWidth();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				screenWidth, (int) (0.57 * screenWidth));
		headerLayout.setLayoutParams(layoutParams);

		ownerAvatarView = (RoundImage) findViewById(2131231039);
		titleView = (TextView) findViewById(2131231030);
		ownerNameView = (TextView) findViewById(2131231040);
		descriptionView = (TextView) findViewById(2131231036);
		startTimeView = (TextView) findViewById(2131231031);
		endTimeView = (TextView) findViewById(2131231033);
		distanceView = (TextView) findViewById(2131231038);
		memberCountView = (TextView) findViewById(2131231035);
		addressView = (TextView) findViewById(2131231047);
		startButton = (Button) findViewById(2131231048);
		coverImageView = (ImageView) findViewById(2131231027);
		deleteButton = (Button) findViewById(2131230756);
		deleteButton.setText("删除活动");
		memberContainer = (ViewGroup) findViewById(2131231044);
		pictureContainer = (ViewGroup) findViewById(2131231046);

		// Every view given this listener needs a case in onClick, which dispatches on the view id.
		coverImageView.setOnClickListener(this);
		findViewById(2131230754).setVisibility(View.GONE);
		findViewById(2131231030).setOnClickListener(this);
		findViewById(2131231032).setOnClickListener(this);
		findViewById(2131231037).setOnClickListener(this);
		findViewById(2131231034).setOnClickListener(this);
		findViewById(2131230756).setOnClickListener(this);
		findViewById(2131231028).setOnClickListener(this);
		findViewById(2131231029).setOnClickListener(this);
		findViewById(2131231232).setOnClickListener(this);
		findViewById(2131230752).setOnClickListener(this);
		findViewById(2131230753).setOnClickListener(this);
		findViewById(2131231041).setOnClickListener(this);
		findViewById(2131230755).
				setOnClickListener(this);
		findViewById(2131230756).
				setOnClickListener(this);
		findViewById(2131231045).setOnClickListener(this);
		addressView
				.setOnClickListener(new MyActiveInfoClickListener(this));

	}

	/**
	 * Starts the camera, which writes into a new time-stamped .jpg in the app picture folder.
	 * Request code 1022 targets the activity-picture file and 1007 the cover file; any other code
	 * starts nothing. Without mounted external storage it only shows a toast.
	 */
	final void takePhoto(int requestCode) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		switch (requestCode) {

		case 1022:
			coverPhotoFile = new File(StoragePaths.getMyPicDir(),
					System.currentTimeMillis() + ".jpg");
			startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(coverPhotoFile)), requestCode);
			break;
		case 1007:
			bgPhotoFile = new File(StoragePaths.getMyPicDir(),
					System.currentTimeMillis() + ".jpg");
			startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
							MediaStore.EXTRA_OUTPUT, Uri.fromFile(bgPhotoFile)),
					requestCode);
			break;

		}
	}

	/**
	 * On success it sets two static DialogUtils flags and closes this screen; on an error the
	 * screen stays open behind a dialog.
	 */
	final void handleDeleteResponse(String message, String response) {
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");

		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(message)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");

			} else {
				DialogUtils.showMessageDialog(this, message);

			}
		} else if (responseCode == 1001) {
			Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
			DialogUtils.isShowing = true;
			DialogUtils.isCancelable = true;
			finish();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * An edit dialog prefilled with the text of addressView, with the cursor at the end;
	 * ActiveInfoTitleEditListener gets both the field and the dialog.
	 */
	final void showAddressDialog() {
		Dialog dialog = new Dialog(context, 2131361818);
		View view = View.inflate(context, 2130903225, null);
		dialog.setContentView(view);
		final EditText editText = (EditText) view
				.findViewById(2131231579);
		editText.setText(addressView.getText());
		editText.setSelection(editText.length()); 
		Button submitButton = (Button) view
				.findViewById(2131231580);
		submitButton.setOnClickListener(new ActiveInfoTitleEditListener(this,editText, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	final void pickImage(int requestCode) {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * On success the response is read as a JSON array of users. memberList is replaced, and each
	 * member is drawn with their nickname, or their user number when the nickname is empty. A
	 * JSONException stops at the failing entry, so memberList keeps the users parsed before it and
	 * the row is not redrawn.
	 */
	final void handleMembersResponse(String message, String response) {
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(message)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, message);
			}
		} else if (responseCode == 1001) {
			memberList.clear();
			try {
				JSONArray jsonArray = new JSONArray(response);
				List<String> memberImages = new ArrayList<String>();
				List<String> memberNames = new ArrayList<String>();
				memberImages.clear();
				memberNames.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					UserInfo userInfo = UserInfo.parseUserInfo(jsonArray
							.getJSONObject(i));
					memberList.add(userInfo);
					memberImages.add(userInfo.getPicAddr());
					memberNames.add(StringUtils.isEmpty(userInfo.getNickname()) ? userInfo.getUserNumber():userInfo.getNickname());
				}

				showMembers(memberImages, memberNames);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Follows the same pattern as showAddressDialog, using the title text and
	 * ActiveInfoNameEditListener.
	 */
	private void showTitleDialog() {
		Dialog dialog = new Dialog(context, 2131361818);
		View view = View.inflate(context, 2130903222,
				null);
		dialog.setContentView(view);
		final EditText editText = (EditText) view
				.findViewById(2131231579);
		editText.setText(titleView.getText());
		editText.setSelection(editText.length()); 
		Button submitButton = (Button) view
				.findViewById(2131231580);
		submitButton.setOnClickListener(new ActiveInfoNameEditListener(this,
				editText, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * On success it sends a message to the other members, opens DjsActivity for this activity and
	 * finishes this screen. Each branch closes the loading dialog itself.
	 */
	final void handleInviteResponse(String message, String response) {
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(message)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, message);
			}
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} else if (responseCode == 1001) {
			// notify every other member that the activity has begun
			for (int i = 0; i < memberList.size(); i++) {
				// Both user numbers go through the same EncryptUtils call, so equal numbers give
				// equal results and the owner is skipped; the result also serves as the
				// conversation id and the receipt target.
				String fromRunNumber=EncryptUtils.encrypt(userInfo.getUserInfo().get("usernumber")
						.toString(), "running", "md5");
				String toRunNumber=EncryptUtils.encrypt(memberList.get(i).getUserNumber(),
						"running",
						"md5");
				if(!fromRunNumber.equals(toRunNumber)){
					EMConversation conversation = EMChatManager.getInstance()
							.getConversation(
									toRunNumber);
					final EMMessage sendMessage = EMMessage
							.createSendMessage(EMMessage.Type.TXT);
					// The body is the Map.toString text of buildShareParams, such as {aid=...,
					// content=...}, and it carries the attribute "active_begin" set to "begin".
					TextMessageBody txtBody = new TextMessageBody(
							buildShareParams().toString());
					sendMessage.addBody(txtBody);
					sendMessage.setAttribute("active_begin", "begin");
					sendMessage.setReceipt(toRunNumber);
					conversation.addMessage(sendMessage);
					// The callback methods are empty, so a failed send does not stop the loop or
					// the move to the next screen.
					EMChatManager.getInstance().sendMessage(sendMessage, new EMCallBack() {

						@Override
						public void onError(int code, String error) {

						}

						@Override
						public void onProgress(int progress, String status) {


						}

						@Override
						public void onSuccess() {

						}
					});
				}
			}
			Intent intent=new Intent(this,DjsActivity.class);
			intent.putExtra("aid",activeId);
			startActivity(intent);
			finish();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Opens the member-limit wheel, preselected from the loaded detail; if no detail has loaded
	 * yet, it does nothing.
	 */
	private void showMaxMemberPicker() {
		if (activeDetail == null) {
			return;
		}
		View view = LayoutInflater.from(this).inflate(
				2130903235, null);
		ScreenMetrics metrics = new ScreenMetrics(this);
		wheelPicker = new WheelPicker(view);
		wheelPicker.screenHeight = metrics.getHeight();
		String initValue = "";
		int max = 0;
		// An empty maximum, or the no-limit label this picker sends, is treated as 0, which selects
		// the no-limit entry.
		if (StringUtils.isEmpty(activeDetail.getMaxMembers()) || activeDetail.getMaxMembers().equals(numberOptions.get(0))) {
			max = 0;
		} else {
			// A stored maximum that is not empty, not the label and not a number makes parseInt
			// throw here.
			max = Integer.parseInt(activeDetail.getMaxMembers());
		}
		int index = 0;
		if (max != 0) {
			// numberOptions.get(1) is "2", so the index is max - 1: a maximum of 10 gives index 9,
			// which holds "10".
			index = max - Integer.parseInt(numberOptions.get(1)) + 1;
		}
		wheelPicker.setData(index, numberOptions, initValue, true);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(view).show();
		dialog.setCanceledOnTouchOutside(true);
		Button setButton = (Button) view
				.findViewById(2131231614);
		setButton.setOnClickListener(new ActiveInfoChoiceConfirmListener(this,dialog));
	}

	/**
	 * Copies the loaded activeDetail into the views, rebuilds the static picture lists and sets up
	 * the start button. The member count reads "current/max", or "current/无限制" when no maximum is
	 * stored, so 3 members with a maximum of 10 show "3/10".
	 */
	private void fillViews() {
		titleView.setText(activeDetail.getName());
		descriptionView.setText(activeDetail.getLocation());
		startTimeView.setText(TimeUtils.formatTime(activeDetail.getStartTime()));
		endTimeView.setText(TimeUtils.formatTime(activeDetail.getEndTime()));
		distanceView.setText(activeDetail.getDistance());
		addressView.setText(activeDetail.getDescription());
		if (StringUtils.isEmpty(activeDetail.getMaxMembers())) {
			memberCountView.setText(activeDetail.getCurMembers() + "/"
					+ "无限制");
		} else {
			memberCountView.setText(activeDetail.getCurMembers()
					+ "/" + activeDetail.getMaxMembers());
		}
		bgImageUrl = activeDetail.getHeadPicture();
		activeName = activeDetail.getName();
		// Without a head picture a bundled background is shown; with one, the image loads from
		// uploadBaseUrl plus the stored path.
		if (StringUtils.isEmpty(bgImageUrl)) {
			coverImageView.setBackgroundResource(2130837507);
		} else {
			bitmapUtils.a(ServerApi.uploadBaseUrl+bgImageUrl);
			bitmapUtils.b(ServerApi.uploadBaseUrl+bgImageUrl);
			bitmapUtils.a(2130837580);
			bitmapUtils.b(2130837580);
			bitmapUtils.a(coverImageView, ServerApi.uploadBaseUrl+bgImageUrl);
		}
		if (StringUtils.isEmpty(activeDetail.getUser().getNickname())) {
			ownerNameView.setText(activeDetail.getUser().getUserNumber());
		} else {
			ownerNameView.setText(activeDetail.getUser().getNickname());
		}
		String personIcon = activeDetail.getUser().getPicAddr();
		// The owner avatar follows the same URL rule as showMembers.
		if (!StringUtils.isEmpty(personIcon)) {
			if (personIcon.contains(ServerApi.httpScheme)) {
				bitmapUtils.a(ownerAvatarView, personIcon);
			}else{
				bitmapUtils.a(ownerAvatarView, ServerApi.uploadBaseUrl+personIcon);
			}
		}else{
			ownerAvatarView.setBackgroundResource(2130838075);
		}
		// Both lists are cleared first so that a reload does not append to the earlier pictures.
		pictureUrls.clear();
		pictureNames.clear();
		for (int i = 0; i < activeDetail.getPictures().size(); i++) {
			pictureUrls.add(activeDetail
					.getPictures().get(i).getPicAddr());
			pictureNames.add(activeDetail
					.getPictures().get(i).getPicId());
		}
		showPictures(pictureUrls,pictureNames);

		startButton.setVisibility(View.VISIBLE);
		startButton.setText("开始活动");
		// canStart 0 gives a different background and no click listener, so tapping does nothing;
		// any other value wires the button to onClick, which calls startActive.
		if (canStart==0) {
			startButton.setBackgroundResource(2130837551);
		} else {
			startButton.setBackgroundResource(2130837560);
			startButton.setOnClickListener(this);
		}
	}

	/**
	 * After a network check it sends the delete request at once, with no confirmation step;
	 * handleDeleteResponse covers the outcome.
	 */
	private void deleteActive() {
		if (!ServerApi.isNetworkAvailable(this)) {
			DialogUtils.showMessageDialog(this, "请检查您的网络");
			return;
		}
		deleteTask = new ActiveInfoDeleteTask(this);
		requestUrl = ServerApi.buildDeleteActivityUrl(activeId, userId);
		deleteTask.execute(requestUrl);
		System.out.println(requestUrl);
	}

	/**
	 * Requests the activity's full member list through ActiveInfoSubmitTask; without a network it
	 * shows a message from a string resource.
	 */
	private void loadDetail() {
		if (ServerApi.isNetworkAvailable(this)) {
			loadMembersTask = new ActiveInfoSubmitTask(this);
			requestUrl = ServerApi.buildActivityAllMembersUrl(activeId);
			loadMembersTask.execute(requestUrl);
			System.out.println(requestUrl);
		} else {
			DialogUtils.showMessageDialog(this,getString(2131296569));
		}
	}

	/**
	 * Builds the fields of the start notice from the session: sender id, avatar, display name (the
	 * user number when the nickname entry is null), activity id and name, and a content line
	 * formatted from a string resource with activeName.
	 */
	private Map<String, String> buildShareParams() {
		String uid = userInfo.getUserInfo().get("id").toString();
		String fromrunname = userInfo.getUserInfo().get("nickname").toString();
		String usernumber = userInfo.getUserInfo().get("usernumber")
				.toString();
		String headurl = userInfo.getUserInfo().get("headurl").toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("fromuid", uid);
		params.put("fromheadPortraitAddress", headurl);
		params.put("content", String.format(resolveString(this, 2131296620), activeName));
		params.put("aid", activeId);
		params.put("activename", activeName);
		if (fromrunname == null) {
			params.put("fromrunname", usernumber);
		} else {
			params.put("fromrunname", fromrunname);
		}
		return params;
	}

	/**
	 * Sends the begin request through ActiveInfoReloadTask without a network check first, unlike
	 * deletion and detail loading.
	 */
	private void startActive() {
		String requestUrl = ServerApi.buildBeginActivityUrl(userId, activeId);
		loadTask = new ActiveInfoReloadTask(this);
		loadTask.execute(requestUrl);
	}

	 String resolveString(Context context, int id) {
		return context.getResources().getString(id);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 1007:
			if (bgPhotoFile != null && bgPhotoFile.exists()) {
				String path = bgPhotoFile.getAbsolutePath();
				// The bounds-only decode reads the size, but inSampleSize is fixed at 4 whatever
				// that size is, so a 4000x3000 photo decodes to 1000x750.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);
				options.inSampleSize = 4;
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				// The rotated bitmap is not passed on; the crop screen only gets the path.
				bitmap = fixOrientation(path, bitmap);
				Intent intent2 = new Intent();
				intent2.setClass(context,
						ClipPictureActivity.class);
				intent2.putExtra("picturePath", path);
				intent2.putExtra("type", "bg");
				startActivityForResult(intent2, 1019);
			}
			break;
		case 1008:
			if(intent!=null){
				Uri selectedImage = intent.getData();
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(selectedImage,
						filePathColumns, null, null, null);
				String picturePath = null;

				// The media store gives the file path through the DATA column. When the query
				// gives no row or no such column, the Uri's own path is tried, which only works for file Uris.
				if (c != null && c.moveToFirst() && c.getColumnIndex(filePathColumns[0]) >= 0) {
					int columnIndex = c.getColumnIndex(filePathColumns[0]);
					picturePath = c.getString(columnIndex);
					c.close();
				} else {
					if (c != null)
						c.close();
					picturePath = selectedImage.getPath();
					File file = new File(selectedImage.getPath());
					if (!file.exists()) {
						Toast toast = Toast.makeText(this,"找不到图片", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				}
				// The picture is copied into the app picture folder, so the orientation step works
				// on the copy; a null result is reported as a missing image.
				picturePath = BitmapSaver.copy(picturePath, StoragePaths.getMyPicDir());
				if (picturePath == null) {
					Toast toast = Toast.makeText(this,"找不到图片", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picturePath, options);
				// This is a half-size decode, against quarter size for camera photos.
				options.inSampleSize = 2;
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
				bitmap = fixOrientation(picturePath, bitmap);
				Intent intent2 = new Intent();
				intent2.setClass(context,
						ClipPictureActivity.class);
				intent2.putExtra("picturePath", picturePath);
				intent2.putExtra("type", "bg");
				startActivityForResult(intent2, 1020);
			}
			break;
		case 1009:
			if (intent != null) {
				titleView.setText(intent.getStringExtra("content"));
			}
			break;
		case 1011:
			if (intent != null) {
				// The returned distance text is shown with "km" appended.
				distanceView.setText(intent.getStringExtra("content") + "km");
			}
			break;
		case 1012:
			if (intent != null) {
				addressView.setText(intent.getStringExtra("content"));
			}
			break;
		case 1022:
			// The activity picture is uploaded as taken, with no rotation or cropping, through
			// ActiveImageUploadTask.
			if (coverPhotoFile != null && coverPhotoFile.exists()) {
				String path = coverPhotoFile.getAbsolutePath();
				String requestUrl = ServerApi.buildUploadActivityPicUrl(
						activeId, userInfo.getUserInfo().get("id").toString());
				new ActiveImageUploadTask(this, context, requestUrl, path).execute(new String[0]);
			}
			break;
		}

		switch (resultCode) {
		case 1018:
			if (intent != null) {
				// Each date part arrives as a string extra and is parsed; a missing extra makes
				// parseInt throw.
				int year = Integer.parseInt(intent.getStringExtra("year"));
				int month = Integer.parseInt(intent.getStringExtra("month"));
				int day = Integer.parseInt(intent.getStringExtra("day"));
				int hour = Integer.parseInt(intent.getStringExtra("hour"));
				int minute = Integer.parseInt(intent.getStringExtra("minute"));
				// Fields are not zero-padded, so hour 9 and minute 5 give "9:5".
				pickedTime = year + "-" + month + "-" + day + " " + hour
						+ ":" + minute;
				// Sent as update type 5, so handleUpdateResponse shows pickedTime in the end time
				// view once the server accepts it.
				updateActiveField(pickedTime, 5);
			}
			break;
		case clipRequestCode:
			if (intent != null) {
				String clipPicturePath = intent.getExtras().getString(
						"clippath");
				// The cropped file is decoded at full size and handed to uploadBackground together
				// with its path.
				Bitmap bitmap = BitmapFactory.decodeFile(clipPicturePath);
				if (ServerApi.isNetworkAvailable(this)) {
					if (!StringUtils.isEmpty(clipPicturePath)) {
						uploadBackground(clipPicturePath, bitmap, activeId);
					}
				} else {
					DialogUtils.showMessageDialog(this, "您的网络没连接好，请检查后重试！");
				}
			}
			break;
		case 1017:
			// Drops the last entry of the static URL list, and any exception, such as on an empty
			// list, is only logged. It then fetches the detail again, which rebuilds the lists.
			try {
				if(pictureUrls!=null){
					pictureUrls.remove(pictureUrls.size()-1);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			if (!ServerApi.isNetworkAvailable(this)) {
				DialogUtils.showMessageDialog(this, "请检查您的网络");
				break;
			}
			detailTask = new ActiveInfoFetchTask(this);
			requestUrl = ServerApi.buildActivityUrl(activeId, userId);
			detailTask.execute(requestUrl);
			System.out.println(requestUrl);
			break;
		}

	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view id; a registered id with no case here does nothing.
		switch (view.getId()) {
		case 2131231028:
			finish();
			break;
		case 2131231029:
			// The flip only happens once the detail has loaded.
			if (activeDetail != null) {
				viewFlipper.setInAnimation(slideInPrevAnim);
				viewFlipper.setOutAnimation(slideOutPrevAnim);
				viewFlipper.showNext();
			}
			break;
		case 2131231048:
			startActive();
			break;
		case 2131231232:
			viewFlipper.setInAnimation(slideInNextAnim);
			viewFlipper.setOutAnimation(slideOutNextAnim);
			viewFlipper.showNext();
			break;
		case 2131231027:
			// The three choices are take photo, album and view cover;
			// ActiveInfoImageDialogListener acts on the chosen index.
			String[] choices = { "拍照", "相册", "查看封面" };
			AlertDialog myDlg = new AlertDialog.Builder(this)
					.setItems(choices, new ActiveInfoImageDialogListener(this))
					.create();
			myDlg.getWindow().setGravity(Gravity.CENTER);
			myDlg.setCanceledOnTouchOutside(true);
			myDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			myDlg.show();
			break;
		case 2131231030:
			showTitleDialog();
			break;
		case 2131231034:
			showMaxMemberPicker();
			break;
		case 2131231032:
			// Started with request code 1010, which the request-code switch has no branch for; the
			// result-code switch reads a picked time under 1018.
			Intent intent4 = new Intent(this, SelectActiveTimeActivity.class);
			intent4.putExtra("type", "modify");
			startActivityForResult(intent4,
					1010);
			break;
		case 2131231037:
			Intent intent5 = new Intent();
			intent5.setClass(this, ModifyAtiveInfo.class);
			intent5.putExtra("aid", activeId);
			// Type 2 and the current distance text, including any "km" suffix, go to the edit
			// screen; its result returns under 1011.
			intent5.putExtra("type", 2);
			intent5.putExtra("content", distanceView.getText()
					+ "");
			startActivityForResult(intent5,
					1011);
			break;
		case 2131230753:
			Intent intent2 = new Intent(this, ActiveShareActivity.class);
			intent2.putExtra("fm_path", bgImageUrl);
			intent2.putExtra("active_name", activeName);
			intent2.putExtra("aid", activeId);
			startActivity(intent2);
			break;
		case 2131230756:
			deleteActive();
			break;
		case 2131230752:
			Intent intent27 = new Intent();
			intent27.setClass(this, ActivePickContactsActivity.class);
			intent27.putExtra("aid", activeId);
			intent27.putExtra("name", activeName);
			startActivity(intent27);
			break;
		case 2131231041:
			openMemberList(0);
			break;
		case 2131230755:
			openMemberList(1);
			break;
		case 2131231045:
			Intent intent278 = new Intent(context, ShowActivePic.class);
			intent278.putExtra("aid", activeId);
			intent278.putExtra("isMyactive", true);
			// Started with 1023, which has no request-code branch; a result code of 1017 triggers
			// the reload.
			startActivityForResult(intent278, 1023);
			break;
		}
	}

	/**
	 * The no-title feature is requested before setContentView, as the platform requires.
	 * needRefresh is set before the network check, so the first onResume draws the row from
	 * whatever the static lists hold. Without a network no detail request is made.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(2130903086);
		initData();
		initViews();
		needRefresh=true;

		if (!ServerApi.isNetworkAvailable(this)) {
			DialogUtils.showMessageDialog(this, "请检查您的网络");
			return;
		}
		detailTask = new ActiveInfoFetchTask(this);
		requestUrl = ServerApi.buildActivityUrl(activeId, userId);
		detailTask.execute(requestUrl);
		System.out.println(requestUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the flag and the lists are static, setting needRefresh to true before this
		// screen resumes is enough to get the row redrawn.
		if(needRefresh){
			showPictures(pictureUrls,pictureNames);
		}
	}
}
