/*
 * Runs the screen for creating a running activity: the user sets a name, start place, start and
 * end time, people limit and sign, picks a cover and extra photos, and submits. Clicks in onClick
 * launch pickers or dialogs. Their results return through onActivityResult, which stores them in
 * fields such as startTime, endTime, startLatLng, coverPath and imagePaths. submitActive validates
 * those fields and executes a CreateActiveTask on the built URL. handleCreateResponse then reads
 * the new activity id and uploads the cover, or else the extra photos, or closes the screen.
 * onCreate must set the static currentInstance before initViews, because ScreenMetrics and
 * fixImageOrientation read it.
 */
package com.draberex.runninghome;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.BitmapSaver;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.StoragePaths;
import com.draberex.runninghome.view.MyEditText;
import com.draberex.runninghome.view.RoundImage;
import com.draberex.runninghome.view.wheelView.WheelPicker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateActiveActivityNew extends Activity implements
		android.view.View.OnClickListener {
	Activity activityRef = this;
	private ImageView coverImageView, avatarView;
	private ImageView photoHintIcon, photoPickButton;
	private TextView nicknameText;
	private TextView startAddressText, startTimeText, endTimeText;
	private ViewGroup imageGrid;
	private TextView signText;
	/**
	 * Set in onCreate. The static fixImageOrientation saves through it, and initViews builds its
	 * ScreenMetrics from it, so both depend on onCreate having run first.
	 */
	public static CreateActiveActivityNew currentInstance = null;
	private BitmapUtils imageBitmapUtils, headBitmapUtils;
	private View itemView;
	private UserSession userInfo;
	private String userId;
	private RelativeLayout coverLayout;
	/**
	 * Both are set together when the clip screen returns result code 1004. handleCreateResponse
	 * uploads a cover only when both are non-null.
	 */
	private Bitmap coverBitmap = null;
	private String coverPath = null;
	/**
	 * Both are kept as "yyyy-MM-dd HH:mm" text, the pattern compareDateTime parses. startTime
	 * stays null until the first start pick, and onClick relies on that. endTime is reset to ""
	 * when it is no longer later than the start.
	 */
	private String startTime = null, endTime = null;
	WheelPicker numberWheel;
	Dialog introDialog;
	/**
	 * 1002 is handled as a server timeout. The initial 1000, or any other unlisted value, makes
	 * handleCreateResponse do nothing.
	 */
	int responseState = 1000;// 1003 代表联网错误 1001代表请求成功
	// 定义发送请求的地址
	private String requestUrl;
	Handler handler = new CreateActiveHandler(this);

	public CreateActiveActivityNew() {
	}

	/**
	 * Returns a new bitmap rotated clockwise by angle degrees. createBitmap sizes the output to
	 * hold the rotated image, so a 90 or 270 turn swaps width and height, and filtering smooths
	 * the resampling.
	 */
	private static Bitmap rotateBitmap(int angle, Bitmap bitmap) {

		Matrix matrix = new Matrix();

		matrix.postRotate(angle);

		bitmap = Bitmap
				.createBitmap(bitmap, 0, 0, bitmap.getWidth(),

						bitmap.getHeight(), matrix, true);

		return bitmap;

	}

	/**
	 * Reads the EXIF orientation tag of the file at selectedImagePath. For a 90, 180 or 270 tag it
	 * rotates the bitmap by that much and writes it back over the same path, so anything that
	 * later reads the file by path sees it upright. Any other tag, or an IOException while reading
	 * EXIF, leaves rotate at 0 and returns the bitmap untouched. The save goes through
	 * currentInstance, so onCreate must have run.
	 */
	@SuppressLint("NewApi")
	@TargetApi(5)
	private static Bitmap fixImageOrientation(String selectedImagePath,
			Bitmap bitmap) {

		int rotate = 0;

		try {

			ExifInterface exif = new ExifInterface(selectedImagePath);

			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {

			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		// 旋转后的图片覆盖保存到原路径
		switch (rotate) {

		case 90:
			bitmap = rotateBitmap(90, bitmap);
			BitmapSaver.save(currentInstance, bitmap, selectedImagePath, "", "");
			break;

		case 180:
			bitmap = rotateBitmap(180, bitmap);
			BitmapSaver.save(currentInstance, bitmap, selectedImagePath, "", "");
			break;

		case 270:
			bitmap = rotateBitmap(270, bitmap);
			BitmapSaver.save(currentInstance, bitmap, selectedImagePath, "", "");
			break;

		}
		return bitmap;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_create_activity);
		// Assigned before initViews, which builds a ScreenMetrics from this static field.
		CreateActiveActivityNew.currentInstance = this;
		showActiveNotice();
		introDialog = new Dialog(this, R.style.Dialog_Fullscreen);
		initViews();
		// Fills the people list that showPeopleDialog indexes into; it runs once per creation,
		// since the lists are never cleared.
		initOptions();
	}

	/**
	 * Shows a full-screen notice about pledging points, with the trailing 积分规则 text carrying the
	 * clickable PointsRuleSpan. LinkMovementMethod is what lets taps reach the span, and the
	 * transparent highlight hides the tap colour. Any exception while building the dialog is
	 * logged, and the screen carries on without the notice.
	 */
	private void showActiveNotice() {
		try {
			final Dialog tipDialog = new Dialog(this, R.style.Dialog_Fullscreen);// 创建自定义样式dialog
			String notice = "活动需知:\n\n" + "创建活动需要抵押您的部分积分;\n"
					+ "抵押的积分将在活动完成后返还到您的账户中;\n" + "活动人数必需要多于2人，少于2人将当作个人跑步，"
					+ "并且不赠送双倍积分;\n\n" + "详请点击查看积分规则";

			SpannableString noticeSpan = new SpannableString(notice);
			View view = View.inflate(this, R.layout.common_notice_layout, null);
			tipDialog.setContentView(view);
			// With both flags off, neither back nor an outside touch closes the notice; only the
			// listener on its confirm button can.
			tipDialog.setCanceledOnTouchOutside(false);
			tipDialog.setCancelable(false);
			TextView noticeTextView = (TextView) view.findViewById(R.id.tipText);
			Button confirmBtn = (Button) view
					.findViewById(R.id.confirm);
			confirmBtn.setOnClickListener(new DialogDismissListener(this,tipDialog));
			// 最后四个字可点击
			noticeSpan.setSpan(new PointsRuleSpan(this),
					(notice.length() - 4), notice.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			noticeTextView.setHighlightColor(Color.TRANSPARENT);
			noticeTextView.append(noticeSpan);
			noticeTextView.setMovementMethod(LinkMovementMethod.getInstance());
			tipDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Launches the camera to write to a new .jpg named by the current time in the head picture
	 * directory. The File is kept in captureFile for request 1005, which leads to the clip screen,
	 * or in listCaptureFile for 1021, which feeds the photo grid. onActivityResult looks for it
	 * there. Any other request code, or unmounted external storage, launches nothing.
	 */
	void openCamera(int requestCode) {
		String state = android.os.Environment.getExternalStorageState();
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照",
					Toast.LENGTH_SHORT).show();
		} else {
			switch (requestCode) {
			case 1005:
				captureFile = new File(StoragePaths.getHeadPicDir(),
						System.currentTimeMillis() + ".jpg");
				startActivityForResult(
						new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(captureFile)), requestCode);
				break;
			case 1021:
				listCaptureFile = new File(StoragePaths.getHeadPicDir(),
						System.currentTimeMillis() + ".jpg");
				startActivityForResult(
						new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(listCaptureFile)), requestCode);
				break;
			}

		}
	}

	private CreateActiveTask createTask;

	private File captureFile;
	private File listCaptureFile;

	String activeId = "";

	/**
	 * Posts the file at path as the multipart part "bgimg" to the cover upload URL built from
	 * activeID. UploadProgressCallback receives the progress dialog. The shared requestUrl field
	 * is overwritten.
	 */
	private void uploadCoverImage(String path, final Bitmap bitmap,
			String activeID) {
		this.requestUrl = ServerApi.buildUpdateActivityHeadPicUrl(activeID);
		ProgressDialog pDialog = new ProgressDialog(this);
		RequestParams param = new RequestParams();
		param.addBodyParameter("bgimg", new File(path));
		HttpUtils hc = new HttpUtils();
		hc.send(HttpMethod.POST, requestUrl, param, new UploadProgressCallback(this, pDialog));
	}

	/**
	 * Acts on responseState after the create request. 1002 and 1003 show error dialogs, and 1003
	 * prefers the server's msg when it is non-empty. For 1001, s is parsed as JSON and its "aid"
	 * is kept in activeId, then exactly one follow-up runs: the cover upload first, else the photo
	 * upload when imagePaths has entries, else the DialogUtils flags are set and the screen
	 * finishes. A JSON parse failure is only logged, and the screen stays open.
	 */
	void handleCreateResponse(String msg, String s) {
		if (responseState == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时,创建失败");
		} else if (responseState == 1003) {
			if (StringUtils.isEmpty(msg)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时,创建失败");
			} else {
				DialogUtils.showMessageDialog(this, msg);
			}
		} else if (responseState == 1001) {
			JSONObject response;
			try {
				response = new JSONObject(s);
				activeId = response.optString("aid");
				if (coverBitmap != null && coverPath != null) {
					uploadCoverImage(coverPath, coverBitmap, activeId);
				} else if(imagePaths != null && !imagePaths.isEmpty()){
					if (imagePaths.size() > 0)
						uploadActiveImages(imagePaths, activeId);
				}else{
					DialogUtils.isShowing = true;
					DialogUtils.isCancelable = true;
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	ArrayList<String> imagePaths = new ArrayList<String>();

	/**
	 * Rebuilds the grid from scratch with one tile per path plus a trailing add-picture tile. With
	 * 2 paths the loop runs i = 0, 1, 2, and i == 2 becomes the add tile. Each image tile passes
	 * its index i to its click and long-click listeners, so those indexes match the list only as
	 * of this call.
	 */
	void refreshImageGrid(ArrayList<String> paths) {
		imageGrid.removeAllViews();
		for (int i = 0; i < paths.size() + 1; i++) {
			if (i == paths.size()) {
				// 末尾的添加图片按钮
				itemView = LayoutInflater.from(this).inflate(
						R.layout.square_pic_item, null);
				ImageView photoImageView = (ImageView) itemView
						.findViewById(R.id.picImage);
				photoImageView.setImageResource(R.drawable.button_add_picture);
				itemView.setPadding(10, 10, 10, 10);
				itemView.setOnClickListener(new PhotoPickerClickListener(this));
				imageGrid.addView(itemView);
			} else {
				itemView = LayoutInflater.from(this).inflate(
						R.layout.square_pic_item2, null);
				RoundImage photoImageView = (RoundImage) itemView
						.findViewById(R.id.picImage);
				imageBitmapUtils.display(photoImageView, paths.get(i));
				itemView.setPadding(10, 10, 10, 10);
				itemView.setOnClickListener(new ImagePagerClickListener(this,i));
				itemView.setOnLongClickListener(new ImageLongClickListener(this,i));
				imageGrid.addView(itemView);
			}
		}

	}

	/**
	 * Posts every path as its own multipart file, named activeimg0, activeimg1 and so on in list
	 * order. The upload URL is built from aid and the logged-in user's id, and
	 * CreateActiveUploadCallback gets the progress dialog.
	 */
	void uploadActiveImages(List<String> paths, String aid) {
		this.requestUrl = ServerApi.buildUploadActivityPicUrl(aid, userInfo
				.getUserInfo().get("id").toString());
		System.out.println(requestUrl);
		ProgressDialog pDialog = new ProgressDialog(this);
		RequestParams param = new RequestParams();
		for (int i = 0; i < paths.size(); i++) {
			param.addBodyParameter("activeimg" + i, new File(paths.get(i)));
			System.out.println(paths.get(i));
		}
		HttpUtils hc = new HttpUtils();
		hc.send(HttpMethod.POST, requestUrl, param, new CreateActiveUploadCallback(this, pDialog));
	}

	/**
	 * Returns -1 when startTime is before endTime, 1 when it is after, and 0 when both fall on the
	 * same minute. Any exception while parsing, such as on a null argument, is caught and also
	 * yields 0. Callers that test for -1 therefore treat unparsable input as not earlier.
	 */
	private static int compareDateTime(String startTime, String endTime) {
		int state = 0;
		// 注意：传过来的时间格式必须要和这里填入的时间格式相同
		DateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		try {
			Date date1 = formater.parse(startTime);
			Date date2 = formater.parse(endTime);
			if (date1.before(date2)) {
				state = -1;
			} else if (date1.after(date2)) {
				state = 1;
			} else {
				state = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	private List<String> distanceOptions = new ArrayList<String>();

	/**
	 * Fills distanceOptions with one-decimal strings from 0.5 upward in steps of 0.1.
	 * peopleOptions gets 100 entries: index 0 is "无限制" in place of 1, then "2" to "100" at indexes
	 * 1 to 99. The lists are never cleared, so a second call would append duplicates.
	 */
	private void initOptions() {

		DecimalFormat df = new DecimalFormat("######0.0");// 格式化小数，不足的补0
		// The step is a repeated double addition, and DecimalFormat rounds each value for display,
		// e.g. 0.5 + 0.1 prints as "0.6".
		for (double i = 0.5; i <= 10; i += 0.1) {// 添加0.5-10区间距离，间隔0.1公里

			distanceOptions.add(String.valueOf(df.format(i)));// 返回的是String类型

		}

		for (int k = 1; k <= 100; k++) {// 添加1-100区间人数，间隔1人

			if (k == 1) {
				peopleOptions.add("无限制");
			} else {
				peopleOptions.add(String.valueOf(k));
			}

		}

	}

	final void pickImage(int PHOTO_REQUEST_IMAGE) {
		final Intent intentFromGallery;
		if (Build.VERSION.SDK_INT < 19) {
			intentFromGallery = new Intent();
			intentFromGallery.setType("image/*");
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);

		} else {
			intentFromGallery = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intentFromGallery, PHOTO_REQUEST_IMAGE);

	}

	/**
	 * Binds the views and routes their clicks to this activity's onClick, sizes the cover and
	 * fills the user's avatar and name from UserSession.
	 */
	private void initViews() {
		imageGrid = (ViewGroup) findViewById(R.id.unity_pick_image_images_grid2);
		imageBitmapUtils = new BitmapUtils(this);
		coverLayout = (RelativeLayout) findViewById(R.id.cover_layout);
		ScreenMetrics screenMetrics = new ScreenMetrics(
				CreateActiveActivityNew.currentInstance);
		int width = screenMetrics.getWidth();
		// 封面高度为屏幕宽度的0.57倍
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, (int) (width*0.57));
		coverLayout.setLayoutParams(layoutParams);
		View backBtn = findViewById(R.id.create_active_back);
		backBtn.setOnClickListener(this);
		View submitBtn = findViewById(R.id.create_active_submit);
		submitBtn.setOnClickListener(this);
		photoPickButton = (ImageView) findViewById(R.id.photo_pick);
		photoHintIcon = (ImageView) findViewById(R.id.photo_hint);
		photoPickButton.setOnClickListener(this);
		coverImageView = (ImageView) findViewById(R.id.cover_image);
		coverImageView.setOnClickListener(this);
		activeNameText = (TextView) findViewById(R.id.active_name);
		View activeNameEdtBtn = findViewById(R.id.active_name_edit_btn);
		activeNameEdtBtn.setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.avatar);
		nicknameText = (TextView) findViewById(R.id.nickname);
		startAddressText = (TextView) findViewById(R.id.start_text);
		startTimeText = (TextView) findViewById(R.id.start_time_text);
		View startTimeSlt = findViewById(R.id.start_time_choice);
		startTimeSlt.setOnClickListener(this);
		endTimeText = (TextView) findViewById(R.id.end_time_text);
		View endTimeSlt = findViewById(R.id.end_time_choice);
		endTimeSlt.setOnClickListener(this);
		distanceText = (TextView) findViewById(R.id.distance_text);
		View distanceSlt = findViewById(R.id.distance_choice);
		distanceSlt.setOnClickListener(this);
		maxPeopleText = (TextView) findViewById(R.id.max_people_text);
		View maxPeopleSlt = findViewById(R.id.max_people_choice);
		maxPeopleSlt.setOnClickListener(this);
		signText = (TextView) findViewById(R.id.sign);
		headBitmapUtils = new BitmapUtils(this);
		View startLocationPicker = findViewById(R.id.start_location_btn);
		startLocationPicker.setOnClickListener(this);
		userInfo = new UserSession(this);
		// Each of the session keys read here (id, headurl, gender, nickname, usernumber) must map
		// to a value, or toString throws.
		userId = userInfo.getUserInfo().get("id").toString();
		String headUrl = userInfo.getUserInfo().get("headurl").toString();
		String gender = userInfo.getUserInfo().get("gender").toString();
		// With no head URL the avatar is a bundled drawable. The female one is used only when
		// gender equals R.string.female; every other case, including an empty gender, gets the
		// male one.
		if (StringUtils.isEmpty(headUrl)) {
			if (StringUtils.isEmpty(gender)) {
				avatarView.setBackgroundResource(R.drawable.default_man_head);
			} else {
				if (gender.equals(getString(R.string.female))) {
					avatarView.setBackgroundResource(R.drawable.default_female_head);
				} else if (gender.equals(getString(R.string.male))) {
					avatarView.setBackgroundResource(R.drawable.default_man_head);
				} else {
					avatarView.setBackgroundResource(R.drawable.default_man_head);
				}
			}

		} else {
			// A URL that already contains the scheme is loaded as it is; anything else is a
			// relative path joined to uploadBaseUrl. Both branches configure headBitmapUtils the
			// same way, and RGB_565 uses two bytes per pixel against four for ARGB_8888.
			if (headUrl.contains(ServerApi.httpScheme)) {

				headBitmapUtils.a(R.drawable.default_head);
				headBitmapUtils.b(R.drawable.default_head);
				headBitmapUtils.configDefaultBitmapConfig(android.graphics.Bitmap.Config.RGB_565);
				headBitmapUtils.display(avatarView, headUrl);
			} else {
				headBitmapUtils.a(R.drawable.default_head);
				headBitmapUtils.b(R.drawable.default_head);
				headBitmapUtils.configDefaultBitmapConfig(android.graphics.Bitmap.Config.RGB_565);
				headBitmapUtils.display(avatarView, ServerApi.uploadBaseUrl + headUrl);
			}

		}
		// Falls back to the user number when the nickname is empty.
		if (StringUtils.isEmpty(userInfo.getUserInfo().get("nickname").toString())) {
			nicknameText.setText(userInfo.getUserInfo().get("usernumber")
					.toString());
		} else {
			nicknameText.setText(userInfo.getUserInfo().get("nickname").toString());
		}
		// imagePaths is still empty at this point, so the grid shows only the add tile.
		refreshImageGrid(imagePaths);
	}

	TextView activeNameText;
	TextView distanceText;
	TextView maxPeopleText;
	private int startYear;
	private int startMonth;
	private int startDay;

	/**
	 * Checks the name, start address, distance and people limit in that order, stopping at the
	 * first empty one with a toast. It then needs a network connection, a start time and an end
	 * time before it builds the create URL and executes CreateActiveTask on it.
	 */
	private void submitActive() {

		if (StringUtils.isEmpty(activeNameText.getText().toString())) {
			Toast.makeText(this, "活动名称不能为空！", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(startAddressText.getText().toString())) {
			Toast.makeText(this, "起始地点不能为空！", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(distanceText.getText().toString())) {
			Toast.makeText(this, "距离不能为空！", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(maxPeopleText.getText().toString())) {
			Toast.makeText(this, "人数上限不能为空！", Toast.LENGTH_LONG).show();
		} else {
			String activeName = activeNameText.getText().toString().trim();
			String startAddress = startAddressText.getText().toString().trim();
			String maxPeople = maxPeopleText.getText().toString().trim();
			// Choosing "无限制" sends an empty people limit.
			if (maxPeople.equals("无限制")) {
				maxPeople = "";
			} else {
				maxPeople = maxPeopleText.getText().toString().trim();
			}
			String sign = signText.getText().toString().trim();

			// 进行网络状态判断
			boolean net = ServerApi.isNetworkAvailable(this);
			if (!net) {// 如果没网，就给出提示
				DialogUtils.showMessageDialog(this, "请检查您的网络");
			} else {
				// 创建创建活动的任务
				createTask = new CreateActiveTask(this);
				String encodedActiveName = "";
				String encodedStartAddress = "";
				String encodedSign = "";
				if (!StringUtils.isEmpty(startTime)) {
					// The escaped times are kept in locals, so the startTime and endTime fields
					// keep their spaces. Times are escaped by hand here, while
					// name, address and sign go through URLEncoder.
					String sendStartTime = startTime.replace(" ", "%20");
					if (!StringUtils.isEmpty(endTime)) {
						String sendEndTime = endTime.replace(" ", "%20");
						try {
							encodedActiveName = URLEncoder.encode(activeName,
									"UTF-8");
							encodedStartAddress = URLEncoder.encode(
									startAddress, "UTF-8");
							encodedSign = URLEncoder.encode(sign, "UTF-8");
							// startLatLng, from the map picker result, and the category field are
							// placed in the URL without encoding.
							requestUrl = ServerApi.buildCreateActivityUrl(
									encodedActiveName, userId, encodedStartAddress,
									startLatLng, sendStartTime, sendEndTime, category,
									maxPeople, encodedSign);
							createTask.execute(requestUrl);
							System.out.println(requestUrl);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(this, "请选择结束时间", Toast.LENGTH_LONG)
								.show();
					}

				} else {
					Toast.makeText(this, "请选择开始时间", Toast.LENGTH_LONG).show();
				}

			}
		}

	}

	/**
	 * 1001 and 1004 are matched against result codes in onActivityResult, not request codes.
	 * signRequestCode is the request code that the 1001 branch requires.
	 */
	private final int signRequestCode = 1000, selectRequestCode = 1001,
			clipRequestCode = 1004;
	private String startAddress = "", startLatLng = "";

	/**
	 * Edits the activity name in a dialog filled with the current text, with the cursor placed at
	 * its end. TextEditConfirmListener gets the edit box and the dialog to apply the value.
	 */
	private void showNameDialog() {
		final Dialog signDialog = new Dialog(activityRef, R.style.Dialog_Fullscreen);// 创建自定义样式dialog
		View view = View.inflate(activityRef, R.layout.edit_name_sign_layout,
				null);
		signDialog.setContentView(view);
		EditText signContent = (EditText) view.findViewById(R.id.edit_name);
		signContent.setText(activeNameText.getText());
		signContent.setMaxEms(20);
		signContent.setSelection(signContent.length());
		Button confirmBtn = (Button) view
				.findViewById(R.id.name_confirm);
		confirmBtn.setOnClickListener(new TextEditConfirmListener(this,signContent, signDialog));
		signDialog.setCanceledOnTouchOutside(true);
		signDialog.show();

	}

	/**
	 * Opens the sign input dialog. Unlike the name dialog it starts empty, and
	 * TextInputConfirmListener gets the input box and the dialog.
	 */
	private void showSignDialog() {
		final Dialog signDialog = new Dialog(activityRef, R.style.Dialog_Fullscreen);// 创建自定义样式dialog
		View view = View.inflate(activityRef, R.layout.edit_sign_layout, null);
		signDialog.setContentView(view);
		MyEditText signContent = (MyEditText) view.findViewById(R.id.edit_sign);
		Button confirmBtn = (Button) view
				.findViewById(R.id.sign_confirm);
		confirmBtn.setOnClickListener(new TextInputConfirmListener(this,signContent, signDialog));
		signDialog.show();

	}

	List<String> peopleOptions = new ArrayList<String>();

	/**
	 * Shows the people-limit wheel with the current value preselected. i is the stored limit, or 0
	 * for an empty limit or "无限制". For a number the wheel index is i - 2 + 1 = i - 1, because
	 * peopleOptions holds "2" at index 1. A limit of 5, for example, selects index 4, which holds
	 * "5".
	 */
	private void showPeopleDialog() {
		View peopleView = LayoutInflater.from(this).inflate(
				R.layout.common_choice_picker, null);
		ScreenMetrics screenMetrics = new ScreenMetrics(this);
		numberWheel = new WheelPicker(peopleView);
		numberWheel.screenHeight = screenMetrics.getHeight();

		int i = 0;
		if (!StringUtils.isEmpty(maxPeopleText.getText().toString())) {
			if (maxPeopleText.getText().toString().equals("无限制")) {
				i = 0;
			} else {
				i = Integer.parseInt(maxPeopleText.getText().toString());
			}

		} else {
			i = 0;
		}

		// 与选择框下标有差值
		int j = i != 0 ? i - Integer.parseInt(peopleOptions.get(1)) + 1 : 0;

		numberWheel.setData(j, peopleOptions, "", true);

		final AlertDialog dialog = new AlertDialog.Builder(this).setView(
				peopleView).show();

		dialog.setCanceledOnTouchOutside(true);
		Button peopleConfirmButton = (Button) peopleView
				.findViewById(R.id.choice_sure_btn);
		peopleConfirmButton.setOnClickListener(new ChoiceSelectListener(this,dialog));

	}

	String category = "";

	/**
	 * Runs two separate switches. The first keys on the result code the child screen returns (1001
	 * sign, 1004 clip, 1013 start time, 1015 end time). The second keys on the request code this
	 * screen sent, so one result can pass through both. Early returns skip the rest, including
	 * super.onActivityResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case selectRequestCode:
			if (requestCode == signRequestCode) {
				// 获得intent传递过来的值
				Bundle bundle = data.getExtras();
				// 取出string变量
				String sign = bundle.getString("sign");

				signText.setText(sign);
			}
			break;
		case clipRequestCode:
			photoHintIcon.setVisibility(View.GONE);
			photoPickButton.setVisibility(View.GONE);
			// The clip screen's output path becomes the cover. The file is decoded without
			// sampling and kept so that handleCreateResponse can check for a cover.
			coverPath = data.getExtras().getString("clippath");
			coverBitmap = BitmapFactory.decodeFile(coverPath);
			coverImageView.setImageBitmap(coverBitmap);
			coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			break;

		case 1013:
			startYear = Integer.parseInt(data.getStringExtra("year"));
			startMonth = Integer.parseInt(data.getStringExtra("month"));
			startDay = Integer.parseInt(data.getStringExtra("day"));
			int startHour = Integer.parseInt(data.getStringExtra("hour"));
			int startMinute = Integer.parseInt(data.getStringExtra("minute"));
			// Single digits get a leading zero, e.g. month 3, day 7, hour 9 and minute 5 become
			// "03", "07", "09" and "05", so the text fits the pattern compareDateTime parses.
			String day = startDay + "";
			String month = startMonth + "";
			String minute = startMinute + "";
			String hour = startHour + "";
			if (startMonth < 10) {
				month = "0" + startMonth;
			}
			if (startDay < 10) {
				day = "0" + startDay;
			}
			if (startMinute < 10) {
				minute = "0" + startMinute;
			}
			if (startHour < 10) {
				hour = "0" + startHour;
			}
			startTime = startYear + "-" + month + "-" + day + " " + hour + ":"
					+ minute;
			startTimeText.setText(startTime);
			// An end time that is not strictly later than the new start is cleared from both field
			// and view.
			if (!StringUtils.isEmpty(endTime)
					&& compareDateTime(startTime, endTime) != -1) {
				endTime = "";
				endTimeText.setText("");
			}
			break;
		case 1015:
			int endYear = Integer.parseInt(data.getStringExtra("year"));
			int endMonth = Integer.parseInt(data.getStringExtra("month"));
			int endDay = Integer.parseInt(data.getStringExtra("day"));
			int endHour = Integer.parseInt(data.getStringExtra("hour"));
			int endMinute = Integer.parseInt(data.getStringExtra("minute"));
			String day1 = endDay + "";
			String month1 = endMonth + "";
			String minute1 = endMinute + "";
			String hour1 = endHour + "";
			if (endDay < 10) {
				day1 = "0" + endDay;
			}
			if (endMonth < 10) {
				month1 = "0" + endMonth;
			}
			if (endHour < 10) {
				hour1 = "0" + endHour;
			}
			if (endMinute < 10) {
				minute1 = "0" + endMinute;
			}
			endTime = endYear + "-" + month1 + "-" + day1 + " " + hour1 + ":"
					+ minute1;
			// The end must be strictly later than the start at minute precision. An equal or
			// earlier one is dropped with a toast, and the return skips the request-code switch.
			if (compareDateTime(startTime, endTime) == -1) {
				endTimeText.setText(endTime);
			} else {
				endTime = "";
				Toast.makeText(activityRef, "结束时间不能早于开始时间！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			break;
		}

		// Request codes 1005 and 1006 lead to the clip screen, whose result later arrives as
		// result code 1004. 1012, 1020 and 1021 are applied directly.
		switch (requestCode) {
		case 1005:
			if (captureFile != null && captureFile.exists()) {
				String filePath = captureFile.getAbsolutePath();
				// Decoding at inSampleSize 4 loads a quarter of each dimension, a sixteenth of the
				// pixels. fixImageOrientation rewrites the captured file upright before the clip
				// screen reads it by path.
				Options opts2 = new Options();
				opts2.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opts2);
				opts2.inSampleSize = 4;
				opts2.inJustDecodeBounds = false;
				Bitmap bitmap2 = BitmapFactory.decodeFile(filePath, opts2);
				bitmap2 = fixImageOrientation(filePath, bitmap2);
				Intent intent = new Intent();
				intent.setClass(activityRef, ClipPictureActivity.class);
				intent.putExtra("picturePath", filePath);
				intent.putExtra("type", "fm");
				startActivityForResult(intent, 1009);
			}
			break;
		case 1006:
			if (data != null) {
				if (null != data.getData()) {
					Uri imgUri = data.getData();
					// Resolves the picked Uri to a file path through the media DATA column,
					// falling back to the Uri's own path.
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(imgUri, proj,
							null, null, null);
					String path = null;
					// The file-existence check only runs when the resolver gives no row with the
					// path. With one, the DATA column value is used as is.
					if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(proj[0]) >= 0) {
						// 获取游标当前位置的字段下标
						int columnIndex = cursor
								.getColumnIndex(proj[0]);
						// 返回值
						path = cursor.getString(columnIndex);
						cursor.close();
					}
					else {
						if (cursor != null)
							cursor.close();
						path = imgUri.getPath();
						File file = new File(imgUri.getPath());
						if (!file.exists()) {
							Toast toast = Toast.makeText(this, "找不到图片",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
					}
					// The picture is copied into the head picture directory, so the rotation
					// write-back and clipping act on the copy and not on the picked file. A null
					// result from the copy stops here with a toast.
					String filePath = BitmapSaver.copy(path, StoragePaths.getHeadPicDir());
					if (filePath == null) {
						Toast toast = Toast.makeText(this, "找不到图片",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					Options opts = new Options();
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, opts);
					// Sampling at 2 halves each dimension, so a quarter of the pixels are decoded.
					int rate = 2;
					opts.inSampleSize = rate;
					opts.inJustDecodeBounds = false;
					Bitmap image = BitmapFactory.decodeFile(filePath, opts);
					image = fixImageOrientation(filePath, image);
					Intent intent = new Intent();
					intent.setClass(activityRef, ClipPictureActivity.class);
					intent.putExtra("picturePath",filePath);
					intent.putExtra("type", "fm");
					startActivityForResult(intent,
							1010);
				}
			}
			break;
		case 1012:
			// 获得intent传递过来的值
			if (data != null) {
				Bundle bundle1 = data.getExtras();
				startAddress = bundle1.getString("startadress");
				// startLatLng is stored here and later passed into the create URL by submitActive.
				startLatLng = bundle1.getString("latlng");
				startAddressText.setText(startAddress);
			}
			break;
		case 1020:
			// Backing out of the album returns no data.
			ArrayList<String> mDataSource = data == null ? null : (ArrayList<String>) data
					.getExtras().getSerializable("dataList");
			if (mDataSource != null) {
				// The album's list replaces the current paths wholesale rather than being
				// appended, then the grid is rebuilt.
				imagePaths.clear();
				imagePaths.addAll(mDataSource);
				refreshImageGrid(imagePaths);
			}
			break;

		case 1021:
			if (listCaptureFile != null && listCaptureFile.exists()) {
				String picPath = listCaptureFile.getAbsolutePath();
				// A camera shot is appended to the existing paths, so earlier picks stay.
				imagePaths.add(picPath);
				refreshImageGrid(imagePaths);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Dispatches the clicks registered in initViews by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_active_back:
			finish();
			break;
		case R.id.create_active_submit:
			submitActive();
			break;
		case R.id.photo_pick:
			// photo_pick and cover_image both offer the same two choices, 拍照 and 相册, but route
			// them to different listeners.
			String[] items = new String[] { "拍照", "相册" };
			AlertDialog imagePickDialog = new AlertDialog.Builder(this)
					.setItems(items, new CreateActiveDialogListener(this))
					.create();
			imagePickDialog.getWindow().setGravity(Gravity.CENTER);
			imagePickDialog.setCanceledOnTouchOutside(true);
			// The window feature is requested before show, which it must precede.
			imagePickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			imagePickDialog.show();
			break;
		case R.id.cover_image:
			String[] items1 = new String[] { "拍照", "相册" };
			AlertDialog imagePickDialog1 = new AlertDialog.Builder(this)
					.setItems(items1, new ConfirmDialogListener(this))
					.create();
			imagePickDialog1.getWindow().setGravity(Gravity.CENTER);
			imagePickDialog1.setCanceledOnTouchOutside(true);
			imagePickDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			imagePickDialog1.show();
			break;
		case R.id.active_name_edit_btn:
			showNameDialog();
			break;
		case R.id.start_location_btn:
			Intent i = new Intent();
			i.setClass(this, PickLocationMap.class);
			startActivityForResult(i, 1012);
			break;
		case R.id.start_time_choice:
			// The start picker uses request 1014 and the end picker 1016, while their results are
			// matched by the result codes 1013 and 1015 in onActivityResult.
			Intent intent = new Intent(activityRef, SelectActiveTimeActivity.class);
			intent.putExtra("type", "start");
			startActivityForResult(intent, 1014);
			break;
		case R.id.end_time_choice:
			// startTime is null only before the first start pick, because no shown code sets it
			// back to null, so this check guards only that first case.
			if (startTime == null) {
				Toast.makeText(activityRef, "还未设定起始时间！", Toast.LENGTH_LONG)
						.show();
			} else {
				Intent intent1 = new Intent(activityRef,
						SelectActiveTimeActivity.class);
				intent1.putExtra("type", "end");
				startActivityForResult(intent1, 1016);
			}
			break;
		case R.id.distance_choice:
			showSignDialog();
			break;
		case R.id.max_people_choice:
			showPeopleDialog();
			break;
		}
	}
}
