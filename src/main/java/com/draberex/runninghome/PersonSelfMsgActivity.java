/*
 * Shows the profile of the user whose id is held in the session store and lets that user edit it.
 * On each resume it asks the server for the profile, or, when offline, reads cached values from
 * the session store; either way the values land in shared string and id fields that refreshViews
 * copies into the views. Each edit is picked in a wheel picker, a small text dialog or a child
 * screen, then sent as one URL request through an async task whose outcome is judged by the shared
 * responseCode field. Head and background pictures come from the camera or the gallery, are
 * rotated upright and cropped in ClipPictureActivity, and are then uploaded. onCreate has to run
 * before anything else, because it looks up every view, loads the region names and the picker
 * lists, and sets the static sInstance that the static helpers use as their Context.
 */
package com.draberex.runninghome;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.PathUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.database.GroupDao;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emutils.ImageCache;
import com.draberex.runninghome.emutils.ImageKeys;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.BitmapSaver;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.CircularImage;
import com.draberex.runninghome.view.wheelView.WheelPicker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so a single onClick serves the back button, every profile row, the
 * space area and both pictures that bindListeners registers.
 */
public class PersonSelfMsgActivity extends Activity implements OnClickListener {

	Activity activity = this;
	/**
	 * Built when the field is initialised, before onCreate. It supplies the user id and the
	 * offline copy of the profile, and onUpdateResult writes successful edits back into it.
	 */
	UserSession djUtils = new UserSession(this);
	TextView nicknameView, genderView, ageView, weightView, dailyRunningView,
			marathonView, heightView;
	String nickname = "";
	String gender = "";
	CircularImage userphoto;
	Dialog loadingDialog;
	private String mSignature = "";
	BitmapUtils bitmapUtils;
	private String mAge = "";
	private String mDailyRunning = "";
	private String mTelephone = "";

	private TextView mPointsView;
	private TextView mMileageView;

	/**
	 * amount holds the balance parsed by onBalanceResult; mPoints is the points text from the
	 * profile or the cache.
	 */
	private int amount;
	private String mPoints;
	/**
	 * Maps each region id to its name. It is loaded from region.js in onCreate, and refreshViews
	 * uses it to turn the three region ids into address text.
	 */
	private Map<Integer, String> regionNames;
	List<EMUser> contacts;

	/**
	 * mPicContainer holds the trend thumbnails, and mPicItemView refers to the most recent one
	 * inflated by showPictures.
	 */
	private ViewGroup mPicContainer;
	private View mPicItemView;
	private PersonInfoUpdateTask userInfoTask;
	String mUserId = "";
	/**
	 * Reused both for the user-info request in loadUserInfo and for the points request in
	 * loadLatestTrends.
	 */
	private String requestUrl;
	private PersonAvatarUpdateTask trendsTask;
	private PersonSelfMsgTask updateTask;
	/**
	 * The last update URL built by updateField or updateAddress.
	 */
	private String updateUrl;
	/**
	 * Province, city and county ids. They stay 0 until a profile is loaded, a cached value is read
	 * or the address screen returns.
	 */
	private int mProvince = 0;
	private int mCityName = 0;
	private int mCounty = 0;
	private String provinceName = "";
	private String cityName = "";
	private String countyName = "";
	private String detailAddress;
	private String level = "";
	private String height = "";
	private String weight = "";
	/**
	 * Set in choosePicture just before the camera starts, so that onActivityResult can find the
	 * photo under 1005 (head) or 1007 (background).
	 */
	private File cameraFile;
	private File bgCameraFile;
	String headPictureAddress = "";
	String bgPictureAddress = "";
	private String marathonScore = "";
	/**
	 * When this is non-zero, showPictures puts the new badge on the first thumbnail only.
	 */
	private int unreadCount = 0;
	String userNumber = "";
	private String dailyRunning = "";
	ImageView bgImageView;
	protected List<GroupInfo> entityList;
	private String mileage = "";
	private RelativeLayout spaceLayout;
	public static boolean sNeedReload = false;
	public static String sCachedText = "";
	private TextView mLevelView;
	private TextView mAddressView;
	private TextView mSignView;
	private String fullAddress = "";
	private TextView mAccountView;
	private RelativeLayout headLayout;
	/**
	 * Set in onCreate. fixOrientation and showPictures use it as a Context, so it is null until
	 * the first onCreate has run.
	 */
	public static PersonSelfMsgActivity sInstance = null;

	/**
	 * Returns a new bitmap rotated by the given number of degrees about the origin. createBitmap
	 * with filtering set to true smooths the result; a 100x50 bitmap turned 90 degrees becomes
	 * 50x100.
	 */
	private static Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(orientation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static Bitmap fixOrientation(String filePath, Bitmap bitmap) {
		ExifInterface exif;
		int orientation = 0;
		try {
			exif = new ExifInterface(filePath);
			int rotate = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (rotate) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				orientation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				orientation = 270;
				break;
			// An undefined orientation falls through to default, so no rotation is applied.
			case ExifInterface.ORIENTATION_UNDEFINED:

			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Kept apart from the EXIF switch so that rotating and saving happen only after reading
		// the tag has finished, including when reading it failed.
		switch (orientation) {
		case 90:
			bitmap = rotateBitmap(90, bitmap);
			BitmapSaver.save(sInstance, bitmap, filePath, "", "");
			break;
		case 180:
			bitmap = rotateBitmap(180, bitmap);
			BitmapSaver.save(sInstance, bitmap, filePath, "", "");
			break;
		case 270:
			bitmap = rotateBitmap(270, bitmap);
			BitmapSaver.save(sInstance, bitmap, filePath, "", "");
			break;
		default:
			break;
		}
		return bitmap;
	}

	/**
	 * Joins the space-separated address parts into one string. Text before a '|' may have up to
	 * three parts, and the text after the '|' is appended. For example "A B C|D" gives "ABCD" and
	 * "A B" gives "AB". Any other part count matches no case and yields an empty string. The input
	 * must have text after its first '|', because split drops trailing empty strings and "A|"
	 * would have no second element to index.
	 */
	public static String joinAddressParts(String source) {
		String target = "";
		if (source.contains("|")) {
			String part1 = source.split("\\|")[0];
			String part2 = source.split("\\|")[1];
			switch (part1.split(" ").length) {
			case 1:
				target = part1.split(" ")[0] + part2;
				break;
			case 2:
				target = part1.split(" ")[0] + part1.split(" ")[1] + part2;
				break;
			case 3:
				target = part1.split(" ")[0] + part1.split(" ")[1]
						+ part1.split(" ")[2] + part2;
				break;
			default:
				break;
			}
		} else {
			switch (source.split(" ").length) {
			case 1:
				target = source.split(" ")[0];
				break;
			case 2:
				target = source.split(" ")[0] + source.split(" ")[1];
				break;
			case 3:
				target = source.split(" ")[0] + source.split(" ")[1]
						+ source.split(" ")[2];
				break;
			case 4:
				target = source.split(" ")[0] + source.split(" ")[1]
						+ source.split(" ")[2] + source.split(" ")[3];
				break;
			default:
				break;
			}
		}
		return target;
	}

	WheelPicker wp;
	/**
	 * Wheel option lists filled once by loadPickerOptions. The pickers convert between a shown
	 * value and its position in the list by subtracting the first entry.
	 */
	List<String> hglist = new ArrayList<String>();
	List<String> tzlist = new ArrayList<String>();
	List<String> agelist = new ArrayList<String>();
	List<String> sexlist = new ArrayList<String>();
	/**
	 * Request codes passed to startActivityForResult. nicknameRequestCode, regionRequestCode and
	 * clipRequestCode are also compared against result codes in onActivityResult.
	 */
	private final int signRequestCode = 1000;
	private final int nicknameRequestCode = 1001;
	private final int addressRequestCode = 1002;
	private final int regionRequestCode = 1003;
	private final int clipRequestCode = 1004;
	/**
	 * Match the type argument of uploadHeadPicture: 0 selects the head picture URL and 1 the
	 * background URL.
	 */
	private final int headPicType = 0;
	private final int bgPicType = 1;

	/**
	 * Builds the picker lists. Heights run 80 to 220, which is 141 entries. Weights start at 20.0
	 * and rise by 0.1; formatting each value to one decimal hides the tiny drift from adding 0.1
	 * repeatedly, so entry i reads as 20.0 + i/10. Ages run 5 to 99, which is 95 entries. Genders
	 * are male then female, giving the 0 and 1 positions used by showGenderPicker. Each call
	 * appends, so it must run only once per activity.
	 */
	private void loadPickerOptions() {
		DecimalFormat form = new DecimalFormat("######0.0");
		for (int i = 80; i <= 220; i++) {
			hglist.add(String.valueOf(i));
		}
		for (double d = 20; d <= 220; d += 0.1) {
			tzlist.add(String.valueOf(form.format(d)));
		}
		for (int i = 5; i < 100; i++) {
			agelist.add(String.valueOf(i));
		}
		String[] ss = { getString(R.string.pub_personinfo_str_gender_male),
				getString(R.string.pub_personinfo_str_gender_female) };
		for (int i = 0; i < ss.length; i++) {
			sexlist.add(ss[i]);
		}
	}

	/**
	 * Posts the picked file as the multipart part "headPic" to the head URL when type is 0 or the
	 * background URL when type is 1. Any other type leaves the URL empty. An empty user id shows a
	 * toast and sends nothing. HeadImageUploadCallback receives the progress dialog, the type, the
	 * bitmap and the path, so the response is handled there.
	 */
	private void uploadHeadPicture(final String filePath, final Bitmap bitmap,
			final int type) {

		String uid = djUtils.getUserInfo().get("id").toString();
		String requestUrl = "";
		if (StringUtils.isEmpty(uid)) {
			Toast.makeText(PersonSelfMsgActivity.this, "请先登录！", Toast.LENGTH_LONG)
					.show();
		} else {
			if (type == 0) {
				requestUrl = ServerApi.buildUpdateHeadPicUrl(uid);
				System.out.println(requestUrl);
			} else if (type == 1) {
				requestUrl = ServerApi.buildUpdateBackgroundUrl(uid);
				System.out.println(requestUrl);
			}
			ProgressDialog progressDialog = new ProgressDialog(
					PersonSelfMsgActivity.this);
			RequestParams params = new RequestParams();
			params.addBodyParameter("headPic", new File(filePath));
			HttpUtils http = new HttpUtils();
			http.send(HttpMethod.POST,
					requestUrl, params,
					new HeadImageUploadCallback(this, progressDialog, type,
							bitmap, filePath));
		}
	}

	/**
	 * Passed to PersonSelfMsgTask and handed back to onUpdateResult, where addressType selects
	 * saveAddress and any other value selects saveField.
	 */
	private int fieldType = 1;
	private int addressType = 2;

	/**
	 * 更新单个字段
	 * 
	 * @param field
	 * @param value
	 */
	void updateField(String field, String value) {
		// Builds a URL that carries the field name and its UTF-8, URL-encoded value, then runs it
		// on PersonSelfMsgTask. Without a network it only shows a message dialog.
		if (ServerApi.isNetworkAvailable(this)) {
			updateTask = new PersonSelfMsgTask(this, field, value,
					fieldType);
			try {
				// Java requires every platform to support UTF-8, so the catch cannot fire here and
				// updateUrl is assigned before execute.
				updateUrl = ServerApi.buildUpdateUserFieldUrl(mUserId, field,
						URLEncoder.encode(value, "UTF-8"));
				// Saves the nickname currently shown, because a successful update pushes it to the
				// chat server as the user's nick.
				RunApplication.getInstance().sessionKey = nicknameView.getText().toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			updateTask.execute(updateUrl);
		} else {
			DialogUtils.showMessageDialog(activity, "请检查您的网络");
		}
	}

	/**
	 * Reads the shared responseCode. 1002 and 1003 show a failure dialog. 1001 updates the chat
	 * nickname from sessionKey, then saves either the four address values or the single field to
	 * the session store. Any other code, including the starting 1000, does nothing.
	 */
	void onUpdateResult(String field, String value, int type) {

		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(activity, "服务器响应超时,修改失败"); // 超时
		} else if (responseCode == 1003) {
			DialogUtils.showMessageDialog(activity, "服务器响应超时,修改失败");
		} else if (responseCode == 1001) {
			EMChatManager.getInstance().updateCurrentUserNick(
					RunApplication.getInstance().sessionKey);

			if (type == addressType) {
				djUtils.saveAddress(mProvince, mCityName, mCounty,
						detailAddress);
			} else {
				djUtils.saveField(field, value);
			}
		}
	}

	/**
	 * Shared status read by onUpdateResult, onUserInfoResult and onBalanceResult. Its starting
	 * value of 1000 matches none of their branches.
	 */
	int responseCode = 1000;

	/**
	 * Runs on every resume. Online, it starts PersonInfoUpdateTask with the user-info URL, passing
	 * the user's own id for both ids, and does not touch the views. Offline, it copies the cached
	 * profile from the session store, hides the space area and redraws at once.
	 */
	private void loadUserInfo() {
		mUserId = djUtils.getUserInfo().get("id").toString();
		if (ServerApi.isNetworkAvailable(this)) {
			userInfoTask = new PersonInfoUpdateTask(this);
			requestUrl = ServerApi.buildUserInfoUrl(mUserId, mUserId);
			userInfoTask.execute(requestUrl);
			System.out.println(requestUrl);
		} else {
			DialogUtils.showMessageDialog(activity, "请检查您的网络");
			// The cache uses its own keys, such as "licheng" and "detailaddr". Region values are
			// cast to Integer, so the store must hold them as Integer objects. userNumber,
			// marathonScore and dailyRunning are not cached, so they keep their earlier values.
			mTelephone = djUtils.getUserInfo().get("tel").toString();
			detailAddress = djUtils.getUserInfo().get("detailaddr").toString();
			nickname = djUtils.getUserInfo().get("nickname").toString();
			mSignature = djUtils.getUserInfo().get("sign").toString();
			gender = djUtils.getUserInfo().get("gender").toString();
			mAge = djUtils.getUserInfo().get("age").toString();
			mileage = djUtils.getUserInfo().get("licheng").toString();
			level = djUtils.getUserInfo().get("lvl").toString();
			mPoints = djUtils.getUserInfo().get("points").toString();
			weight = djUtils.getUserInfo().get("weight").toString();
			height = djUtils.getUserInfo().get("height").toString();
			mProvince = (Integer) djUtils.getUserInfo().get("province");
			mCityName = (Integer) djUtils.getUserInfo().get("city");
			mCounty = (Integer) djUtils.getUserInfo().get("county");
			spaceLayout.setVisibility(View.GONE);
			refreshViews();
		}
	}

	/**
	 * Sends the three region ids and the URL-encoded detail address in one request. It uses
	 * addressType so that a 1001 reply stores all four values through saveAddress.
	 */
	private void updateAddress(String address) {
		if (ServerApi.isNetworkAvailable(this)) {
			updateTask = new PersonSelfMsgTask(this, "", "", addressType);
			try {
				updateUrl = ServerApi.buildUpdateUserInfoUrl(mUserId,
						mProvince, mCityName, mCounty,
						URLEncoder.encode(address, "UTF-8"));
				RunApplication.getInstance().sessionKey = nicknameView.getText().toString();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			System.out.println(updateUrl);
			updateTask.execute(updateUrl);
		} else {
			DialogUtils.showMessageDialog(activity, "请检查您的网络");
		}
	}

	/**
	 * Handles the profile response using the shared responseCode. On 1001 it fills every profile
	 * field, the picture addresses and the trend picture list from the "user" object, then calls
	 * refreshViews. Keys that are missing become "" or 0.
	 */
	final void onUserInfoResult(String responseCodeMessage, String jsonString) {
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(activity, "服务器响应超时,查询失败"); // 超时
		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(responseCodeMessage)) {
				DialogUtils.showMessageDialog(activity, "服务器响应超时,查询失败");
			} else {
				DialogUtils.showMessageDialog(activity, responseCodeMessage);
			}
		} else if (responseCode == 1001) {
			try {
				// optString returns an object's toString, so this works whether "user" is a nested
				// JSON object or a string holding JSON. If "user" is absent, the result is "", and
				// parsing it throws JSONException, which shows the parse-error toast. Fields
				// already assigned before the throw keep their new values.
				String userDetail = new JSONObject(jsonString).optString("user");
				JSONObject json = new JSONObject(userDetail);
				mTelephone = json.optString("tel");
				nickname = json.optString("nickname");
				mSignature = json.optString("sign");
				gender = json.optString("gender");
				mAge = json.optString("age");
				mileage = json.optString("mileage");
				level = json.optString("lvl");
				height = json.optString("height");
				weight = json.optString("weight");
				dailyRunning = json.optString("theDailyRunning");
				marathonScore = json.optString("marathonScore");
				userNumber = json.optString("userNumber");
				mPoints = json.optString("points");
				mProvince = json.optInt("province");
				mCityName = json.optInt("city");
				mCounty = json.optInt("county");
				detailAddress = json.optString("detailAddr");
				unreadCount = json.optInt("unreadCP");

				// headPicture and bgPicture are objects whose picAddr holds the path. When either
				// is missing, its address becomes "" and refreshViews falls back to a default
				// image.
				String headPicObj = json.optString("headPicture", "");
				if (StringUtils.isEmpty(headPicObj)) {
					headPictureAddress = "";
				} else {
					headPictureAddress = new JSONObject(headPicObj)
							.optString("picAddr");
				}
				String bgObj = json.optString("bgPicture", "");
				if (StringUtils.isEmpty(bgObj)) {
					bgPictureAddress = "";
				} else {
					bgPictureAddress = new JSONObject(bgObj)
							.optString("picAddr");
				}

				// Cleared first so that a reload replaces the thumbnails instead of adding to
				// them.
				latestTrendPictures.clear();
				JSONArray array = json.optJSONArray("latestTrendsPicAddrList");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						latestTrendPictures.add(array.getString(i));
					}
				}
				refreshViews();
			} catch (JSONException e) {
				Toast.makeText(PersonSelfMsgActivity.this, "解析错误",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

	/**
	 * Has two stages. The first switch is keyed on resultCode: 1001 carries a "sign" extra that is
	 * shown and sent with updateField; 1003 carries the address text and the three region ids;
	 * 1004 carries a cropped picture path, and the requestCode chooses its type. The second stage
	 * runs only for RESULT_OK, which is -1 and so never equals those codes. It handles camera and
	 * album results by preparing the file and starting ClipPictureActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// In these branches getExtras() must not be null, or the call throws.
		case nicknameRequestCode:
			mSignView.setText(data.getExtras().getString("sign"));
			updateField("sign", data.getExtras().getString("sign"));
			break;
		case regionRequestCode:
			fullAddress = data.getExtras().getString("adress");
			detailAddress = data.getExtras().getString("detailAddr");
			mProvince = data.getExtras().getInt("p_id");
			mCityName = data.getExtras().getInt("c_id");
			mCounty = data.getExtras().getInt("c_c_id");
			mAddressView.setText(joinAddressParts(fullAddress));
			updateAddress(detailAddress);
			break;
		case clipRequestCode:
			String clipPath = data.getExtras().getString("clippath");
			Bitmap bitmap = BitmapFactory.decodeFile(clipPath);
			if (ServerApi.isNetworkAvailable(this)) {
				// Head crops come back under 1009 (camera) or 1010 (album), and background crops
				// under 1018 or 1019. For example, tapping the head photo leads through
				// choosePicture(1005, 1006), the camera, request 1005, ClipPictureActivity under
				// 1009, and finally uploadHeadPicture(path, bitmap, 0).
				if (requestCode == 1009 || requestCode == 1010) {
					uploadHeadPicture(clipPath, bitmap, 0);
				} else if (requestCode == 1018 || requestCode == 1019) {
					uploadHeadPicture(clipPath, bitmap, 1);
				}
			} else {
				DialogUtils.showMessageDialog(this, "您的网络没连接好，请检查后重试！");
			}
			break;
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Camera head photo. The first decode reads only the bounds, and the fixed
			// inSampleSize of 4 then decodes at a quarter of the width and height. fixOrientation
			// rewrites the file upright before ClipPictureActivity opens it.
			case 1005: {
				if (cameraFile != null && cameraFile.exists()) {
					String filePath = cameraFile.getAbsolutePath();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, options);
					options.inSampleSize = 4;
					options.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
					fixOrientation(filePath, bitmap);
					Intent intent = new Intent();
					intent.setClass(this, ClipPictureActivity.class);
					intent.putExtra("picturePath", filePath);
					startActivityForResult(intent, 1009);
				}
				break;
			}
			case 1006: {
				if (data != null) {
					Uri selectedImg = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor c = getContentResolver().query(selectedImg,
							filePathColumn, null, null, null);
					String filePath = null;
					if (c != null && c.moveToFirst() && c.getColumnIndex(filePathColumn[0]) >= 0) {
						// The MediaStore DATA column gives a file path. When the query gives no row
						// with it, the URI path is used as the file path and must exist.
						int columnIndex = c.getColumnIndex(filePathColumn[0]);
						filePath = c.getString(columnIndex);
						c.close();
					} else {
						if (c != null)
							c.close();
						filePath = selectedImg.getPath();
						if (!(new File(selectedImg.getPath())).exists()) {
							Toast toast = Toast.makeText(this, "找不到图片",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
					}
					// Copies the gallery file into the app image folder, so the rotation that
					// fixOrientation saves changes the copy and not the gallery original. A null
					// copy path ends the flow with a toast.
					filePath = BitmapSaver.copy(filePath, PathUtil.getInstance().getImagePath().getPath());
					if (filePath == null) {
						Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
						return;
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, options);
					// Gallery pictures are decoded at half size, while camera shots use a quarter.
					options.inSampleSize = 2;
					options.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
					fixOrientation(filePath, bitmap);
					Intent intent = new Intent();
					intent.setClass(this, ClipPictureActivity.class);
					intent.putExtra("picturePath", filePath);
					startActivityForResult(intent, 1010);
				}
				break;
			}
			// Background camera shot. Unlike the head flow, it shows the rotated bitmap in
			// bgImageView right away, then crops with the "bg" type extra under 1018.
			case 1007: {
				if (bgCameraFile != null && bgCameraFile.exists()) {
					String filePath = bgCameraFile.getAbsolutePath();
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, options);
					options.inSampleSize = 4;
					options.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
					bitmap = fixOrientation(filePath, bitmap);
					bgImageView.setImageBitmap(bitmap);
					bgImageView.setScaleType(ScaleType.CENTER_CROP);
					Intent intent = new Intent();
					intent.setClass(this, ClipPictureActivity.class);
					intent.putExtra("picturePath", filePath);
					intent.putExtra("type", "bg");
					startActivityForResult(intent, 1018);
				}
				break;
			}
			// Background gallery picture. It follows the same copy, decode and rotate steps as
			// 1006, but crops under 1019.
			case 1008: {
				if (data != null) {
					Uri selectedImg = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor c = getContentResolver().query(selectedImg,
							filePathColumn, null, null, null);
					String filePath = null;
					if (c != null && c.moveToFirst() && c.getColumnIndex(filePathColumn[0]) >= 0) {
						int columnIndex = c.getColumnIndex(filePathColumn[0]);
						filePath = c.getString(columnIndex);
						c.close();
					} else {
						if (c != null)
							c.close();
						filePath = selectedImg.getPath();
						if (!(new File(selectedImg.getPath())).exists()) {
							Toast toast = Toast.makeText(this, "找不到图片",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
					}
					filePath = BitmapSaver.copy(filePath, PathUtil.getInstance().getImagePath().getPath());
					if (filePath == null) {
						Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT).show();
						return;
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, options);
					options.inSampleSize = 2;
					options.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
					bitmap = fixOrientation(filePath, bitmap);
					bgImageView.setScaleType(ScaleType.CENTER_CROP);
					Intent intent = new Intent();
					intent.setClass(this, ClipPictureActivity.class);
					intent.putExtra("picturePath", filePath);
					intent.putExtra("type", "bg");
					startActivityForResult(intent, 1019);
				}
				break;
			}
			}
		}
	}

	/**
	 * Every view field must be looked up here before bindListeners and refreshViews use it.
	 */
	private void findViews() {
		mPicContainer = (ViewGroup) findViewById(R.id.linear_personinfo_photo_container);
		mSignView = (TextView) findViewById(R.id.tv_personinfo_sign);
		mLevelView = (TextView) findViewById(R.id.tv_personinfo_level);
		mAddressView = (TextView) findViewById(R.id.tv_personinfo_address);

		genderView = (TextView) findViewById(R.id.tv_personinfo_gender);
		ageView = (TextView) findViewById(R.id.tv_personinfo_age);
		weightView = (TextView) findViewById(R.id.tv_personinfo_weight);
		dailyRunningView = (TextView) findViewById(R.id.tv_personinfo_theDailyRunning);
		nicknameView = (TextView) findViewById(R.id.tv_personinfo_nickname);
		mAccountView = (TextView) findViewById(R.id.tv_personinfo_account);
		marathonView = (TextView) findViewById(R.id.tv_personinfo_marathonScore);
		heightView = (TextView) findViewById(R.id.tv_personinfo_height);
		userphoto = (CircularImage) findViewById(R.id.img_personinfo_photo);
		mPointsView = (TextView) findViewById(R.id.tv_personinfo_points);
		mMileageView = (TextView) findViewById(R.id.tv_personinfo_mileage);
		bgImageView = (ImageView) findViewById(R.id.img_personinfo_bg);
		spaceLayout = (RelativeLayout) findViewById(R.id.rl_personinfo_space);
		headLayout = (RelativeLayout) findViewById(R.id.rl_personinfo_head);
	}

	private void bindListeners() {
		findViewById(R.id.iv_option_back).setOnClickListener(this);
		spaceLayout.setOnClickListener(this);
		findViewById(R.id.rl_personinfo_sign).setOnClickListener(this);
		findViewById(R.id.rl_personinfo_address).setOnClickListener(this);
		findViewById(R.id.rl_personinfo_height).setOnClickListener(this);
		findViewById(R.id.rl_personinfo_weight).setOnClickListener(this);
		findViewById(R.id.rl_personinfo_gender).setOnClickListener(this);
		findViewById(R.id.rl_personinfo_age).setOnClickListener(this);
		findViewById(R.id.tv_personinfo_nickname).setOnClickListener(this);
		findViewById(R.id.rl_personinfo_marathonscore).setOnClickListener(this);
		findViewById(R.id.rl_personinfo_theDailyRunning)
				.setOnClickListener(this);
		findViewById(R.id.rl_personinfo_qrcode).setOnClickListener(this);
		userphoto.setOnClickListener(this);
		bgImageView.setOnClickListener(this);
	}

	/**
	 * Relative picture paths. showPictures adds uploadBaseUrl in front of each one.
	 */
	private ArrayList<String> latestTrendPictures = new ArrayList<String>();

	/**
	 * Rebuilds the thumbnail row from latestTrendPictures. Each side is (screen width - 150dp in
	 * pixels) / 4 - 20. With a 1080-pixel screen and 150dp converting to 450 pixels, that is 630 /
	 * 4 - 20 = 137 pixels, with integer division.
	 */
	private void showPictures() {
		mPicContainer.removeAllViews();

		ScreenMetrics sm = new ScreenMetrics(this);
		int width = sm.getWidth();

		int picWidth = (width - StringUtils.dip2px(sInstance, 150)) / 4 - 20;
		int picHeight = picWidth;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picWidth, picHeight);

		for (int i = 0; i < latestTrendPictures.size(); i++) {
			mPicItemView = LayoutInflater.from(this).inflate(
					R.layout.view_personinfo_photo_item, null);
			ImageView photoIView = (ImageView) mPicItemView
					.findViewById(R.id.img_personinfo_photo_item);
			ImageView newIView = (ImageView) mPicItemView
					.findViewById(R.id.img_personinfo_photo_new);

			photoIView.setLayoutParams(params);
			bitmapUtils.a(R.drawable.bg_personinfo_space_photo);
			bitmapUtils.b(R.drawable.bg_personinfo_space_photo);
			// RGB_565 stores two bytes per pixel and no alpha, which halves the memory of the
			// default ARGB_8888.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.display(photoIView, ServerApi.uploadBaseUrl
					+ latestTrendPictures.get(i));

			// A tap on any thumbnail opens the space through OpenSpaceClickListener.
			mPicItemView.setOnClickListener(new OpenSpaceClickListener(this));
			if (unreadCount == 0) {
				newIView.setVisibility(View.GONE);
			} else {
				if (i == 0) {
					newIView.setVisibility(View.VISIBLE);
				} else {
					newIView.setVisibility(View.GONE);
				}
			}
			mPicContainer.addView(mPicItemView);
		}
	}

	/**
	 * Opens a text dialog filled with the current daily-running text, with the cursor placed at
	 * the end. ProfileTextEditListener handles the OK button.
	 */
	private void showDailyRunningDialog() {
		final Dialog dialog = new Dialog(activity,
				com.draberex.runninghome.R.style.show_head_dialog);
		View view = View.inflate(activity,
				com.draberex.runninghome.R.layout.view_personinfo_edit, null);
		dialog.setContentView(view);
		EditText ed_content = (EditText) view
				.findViewById(com.draberex.runninghome.R.id.ed_personinfo_content);
		ed_content.setText(dailyRunningView.getText());

		Editable etextable = ed_content.getText();
		Selection.setSelection(etextable, etextable.length());
		Button btn_ok = (Button) view
				.findViewById(com.draberex.runninghome.R.id.btn_persioninfo_edit_ok);
		btn_ok.setOnClickListener(new ProfileTextEditListener(this,
				ed_content, dialog));
		dialog.show();
	}

	/**
	 * Finds the wheel position from the age shown. Empty or 0 gives position 15, which is age 20
	 * because the list starts at 5. Otherwise the position is the age minus 5, so 30 gives 25.
	 * Text that is not an integer makes parseInt throw.
	 */
	private void showAgePicker() {
		final View wpview = LayoutInflater.from(this).inflate(
				R.layout.view_time_chooser, null);
		ScreenMetrics sm = new ScreenMetrics(this);
		wp = new WheelPicker(wpview);
		wp.screenHeight = sm.getHeight();
		int a = 0;
		if (StringUtils.isEmpty(ageView.getText())) {
			a = 0;
		} else {
			a = Integer.parseInt(ageView.getText().toString());
		}
		if (a == 0) {
			wp.setData(15, agelist, "", true);
		} else {
			int p = a - Integer.parseInt(agelist.get(0));
			wp.setData(p, agelist, "", true);
		}

		AlertDialog ad = new AlertDialog.Builder(this).setView(wpview).show();
		ad.setCanceledOnTouchOutside(true);
		Button keyok = (Button) wpview.findViewById(R.id.dialog_btn_commit);
		keyok.setOnClickListener(new AgeSelectListener(this, ad));
	}

	/**
	 * Edits the nickname in a dialog that closes on an outside tap. NicknameEditListener handles
	 * OK.
	 */
	private void showNicknameDialog() {
		final Dialog dialog = new Dialog(activity,
				com.draberex.runninghome.R.style.show_head_dialog);
		View view = View.inflate(activity,
				com.draberex.runninghome.R.layout.view_personinfo_nickname_edit,
				null);
		dialog.setContentView(view);
		EditText ed_content = (EditText) view
				.findViewById(com.draberex.runninghome.R.id.ed_personinfo_nickname_content);
		ed_content.setText(nicknameView.getText());
		ed_content.setSelection(ed_content.length());
		Button btn_ok = (Button) view
				.findViewById(com.draberex.runninghome.R.id.btn_persioninfo_nickname_edit_ok);
		btn_ok.setOnClickListener(new NicknameEditListener(this,
				ed_content, dialog));

		dialog.setCanceledOnTouchOutside(true); // 单击空白处 取消
		dialog.show();
	}

	/**
	 * Selects position 1 (female) only when the text is non-empty and is not the male string.
	 * Otherwise it selects 0, so an empty gender starts on male.
	 */
	private void showGenderPicker() {
		final View wpview = LayoutInflater.from(this).inflate(
				R.layout.view_time_chooser, null);
		ScreenMetrics sm = new ScreenMetrics(this);
		wp = new WheelPicker(wpview);
		wp.screenHeight = sm.getHeight();
		int a = !StringUtils.isEmpty(genderView.getText()) && !genderView
				.getText().toString()
				.equals(getString(R.string.pub_personinfo_str_gender_male)) ? 1
				: 0;

		wp.setData(a, sexlist, "", false);

		AlertDialog ad = new AlertDialog.Builder(this).setView(wpview).show();
		ad.setCanceledOnTouchOutside(true);
		Button keyok = (Button) wpview.findViewById(R.id.dialog_btn_commit);
		keyok.setOnClickListener(new GenderSelectListener(this, ad));
	}

	/**
	 * Finds the wheel position from the weight shown as weight * 10 - 200, truncated. For example
	 * 65.5 gives 455, and tzlist[455] is "65.5". Empty or 0 gives position 300, which is 50.0.
	 */
	private void showWeightPicker() {
		final View wpview = LayoutInflater.from(this).inflate(
				R.layout.view_time_chooser, null);
		ScreenMetrics sm = new ScreenMetrics(this);
		wp = new WheelPicker(wpview);
		wp.screenHeight = sm.getHeight();
		double a = 0;
		if (StringUtils.isEmpty(weightView.getText())) {
			a = 0;
		} else {
			a = Double.parseDouble(weightView.getText().toString());
		}
		if (a > 0) {
			int p = (int) (a * 10 - Double.parseDouble(tzlist.get(0)) * 10);
			wp.setData(p, tzlist, "", true);
		} else {
			wp.setData(300, tzlist, "", true);
		}
		AlertDialog ad = new AlertDialog.Builder(this).setView(wpview).show();
		Button keyok = (Button) wpview.findViewById(R.id.dialog_btn_commit);
		keyok.setOnClickListener(new WeightSelectListener(this, ad));
	}

	/**
	 * Uses plain text input, so the score can be entered in any format. MarathonScoreEditListener
	 * handles OK.
	 */
	private void showMarathonDialog() {
		final Dialog dialog = new Dialog(activity,
				com.draberex.runninghome.R.style.show_head_dialog);
		View view = View.inflate(activity,
				com.draberex.runninghome.R.layout.view_personinfo_edit, null);
		dialog.setContentView(view);
		EditText ed_content = (EditText) view
				.findViewById(com.draberex.runninghome.R.id.ed_personinfo_content);
		ed_content
				.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
		ed_content.setText(marathonView.getText());

		Editable etextable = ed_content.getText();
		Selection.setSelection(etextable, etextable.length());

		Button btn_ok = (Button) view
				.findViewById(com.draberex.runninghome.R.id.btn_persioninfo_edit_ok);
		btn_ok.setOnClickListener(new MarathonScoreEditListener(this, ed_content,
				dialog));
		dialog.show();
	}

	/**
	 * An empty or 0 height gives position 110, which is 190 because the list starts at 80.
	 * Otherwise the position is the height minus 80, so 175 gives 95.
	 */
	private void showHeightPicker() {
		final View wpview = LayoutInflater.from(this).inflate(
				R.layout.view_time_chooser, null);
		ScreenMetrics sm = new ScreenMetrics(this);
		wp = new WheelPicker(wpview);
		wp.screenHeight = sm.getHeight();
		int a = 0;
		if (StringUtils.isEmpty(heightView.getText())) {
			a = 0;
		} else {
			a = Integer.parseInt(heightView.getText().toString());
		}
		if (a == 0) {
			wp.setData(110, hglist, "", true);
		} else {
			int p = a - Integer.parseInt(hglist.get(0));
			wp.setData(p, hglist, "", true);
		}
		AlertDialog ad = new AlertDialog.Builder(this).setView(wpview).show();
		Button keyok = (Button) wpview.findViewById(R.id.dialog_btn_commit);
		keyok.setOnClickListener(new HeightSelectListener(this, ad));
	}

	/**
	 * Copies the shared fields into the views and starts the points request each time it runs. The
	 * nickname falls back to userNumber when empty. Region names are replaced only when the lookup
	 * gives text, so an unknown id keeps the previous name in the address.
	 */
	private void refreshViews() {
		loadLatestTrends();
		mSignView.setText(mSignature);
		genderView.setText(gender);
		heightView.setText(height);
		weightView.setText(weight);
		ageView.setText(mAge);
		mLevelView.setText(level);
		dailyRunningView.setText(dailyRunning);
		if (!StringUtils.isEmpty(mileage)) {
			mMileageView.setText(mileage + "km");
		} else {
			mMileageView.setText("0km");
		}
		mPointsView.setText(mPoints);
		if (latestTrendPictures != null && !latestTrendPictures.isEmpty()) {
			showPictures();
		}
		if (nickname.equals("")) {
			nicknameView.setText(userNumber);
		} else {
			nicknameView.setText(nickname);
		}
		mAccountView.setText("(" + userNumber + ")");
		if (!StringUtils.isEmpty(regionNames.get(mProvince))) {
			provinceName = regionNames.get(mProvince);
		}
		if (!StringUtils.isEmpty(regionNames.get(mCityName))) {
			cityName = regionNames.get(mCityName);
		}
		if (!StringUtils.isEmpty(regionNames.get(mCounty))) {
			countyName = regionNames.get(mCounty);
		}
		fullAddress = provinceName + cityName + countyName + detailAddress;
		if (StringUtils.isEmpty(fullAddress)) {
			mAddressView.setText("");
		} else {
			mAddressView.setText(fullAddress);
		}
		marathonView.setText(marathonScore);
		// With no head address, the icon is chosen by gender: empty or female gets head_icon and
		// male gets icon_male_photo. Any other gender text leaves the image unchanged.
		if (StringUtils.isEmpty(headPictureAddress)) {
			if (StringUtils.isEmpty(gender)) {
				userphoto.setImageResource(R.drawable.head_icon);
			} else if (gender
					.equals(getString(R.string.pub_personinfo_str_gender_male))) {
				userphoto.setImageResource(R.drawable.icon_male_photo);
			} else if (gender
					.equals(getString(R.string.pub_personinfo_str_gender_female))) {
				userphoto.setImageResource(R.drawable.head_icon);
			}
		} else {
			// A full URL containing the http scheme is used as is. Any other value is treated as a
			// path under uploadBaseUrl, both for display and for the local copy check.
			if (headPictureAddress.contains(ServerApi.httpScheme)) {
				bitmapUtils.display(userphoto, headPictureAddress);
				downloadPicIfMissing(headPictureAddress);
			} else {
				bitmapUtils.display(userphoto, ServerApi.uploadBaseUrl
						+ headPictureAddress);
				downloadPicIfMissing(ServerApi.uploadBaseUrl
						+ headPictureAddress);
			}

		}
		// Offline, only the scale type is set, and bgImageView keeps whatever image it already
		// shows.
		if (!ServerApi.isNetworkAvailable(activity)) {
			bgImageView.setScaleType(ScaleType.CENTER_CROP);
		} else {
			if (!StringUtils.isEmpty(bgPictureAddress)) {
				bitmapUtils.display(bgImageView, ServerApi.uploadBaseUrl
						+ bgPictureAddress);
			}
		}
	}

	/**
	 * Requests the user-points URL through PersonAvatarUpdateTask. It runs on every refreshViews,
	 * and offline it shows the network dialog instead.
	 */
	private void loadLatestTrends() {
		if (!ServerApi.isNetworkAvailable(this)) {
			DialogUtils.showMessageDialog(this, "请检查您的网络");
		} else {
			String uid = djUtils.getUserInfo().get("id").toString();
			trendsTask = new PersonAvatarUpdateTask(PersonSelfMsgActivity.this);
			requestUrl = ServerApi.buildUserPointsUrl(uid);
			trendsTask.execute(requestUrl);
		}
	}

	/**
	 * Uses ImageKeys to find the local path for the URL. If that path is empty, nothing is done.
	 * If the file exists but is not in ImageCache, or the file does not exist, it downloads again
	 * with a bearer token from the chat manager and an octet-stream Accept header. A file that
	 * exists and is cached is left alone.
	 */
	private void downloadPicIfMissing(String picUrl) {
		String localPath = ImageKeys.getLocalPath(picUrl);
		if (localPath.equals("")) {

		} else {
			if (localPath != null && new File(localPath).exists()) {
				if (ImageCache.getInstance().get(localPath) == null) {
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("Authorization", "Bearer "
							+ EMChatManager.getInstance().getAccessToken());
					maps.put("Accept", "application/octet-stream");
					downloadFile(picUrl, maps);
				}
			} else {
				if (picUrl != null) {
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("Authorization", "Bearer "
							+ EMChatManager.getInstance().getAccessToken());
					maps.put("Accept", "application/octet-stream");
					downloadFile(picUrl, maps);
				}

			}
		}

	}

	/**
	 * Handles the balance response using the shared responseCode. On 1001 it shows the integer
	 * "amount" in the points view, with 0 when the key is missing, and a parse error shows a
	 * toast. The loading dialog is dismissed only in this branch.
	 */
	final void onBalanceResult(String responseCodeMessage, String jsonString) {
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(activity, "服务器响应超时,查询失败"); // 超时
		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(responseCodeMessage)) {
				DialogUtils.showMessageDialog(activity, "服务器响应超时,查询失败");
			} else {
				DialogUtils.showMessageDialog(activity, responseCodeMessage);
			}
		} else if (responseCode == 1001) {
			try {
				try {
					JSONObject json = new JSONObject(jsonString);
					amount = json.optInt("amount");
					mPointsView.setText(amount + "");
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PersonSelfMsgActivity.this, "解析异常",
							Toast.LENGTH_LONG).show();
				}

				DialogUtils.dismissDialog(loadingDialog);
			} finally {
				DialogUtils.dismissDialog(loadingDialog);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Rows either open a child screen for a result, show a picker or dialog, or start a screen
		// without waiting for a result (QR code and space).
		switch (v.getId()) {
		case R.id.iv_option_back:
			finish();
			break;
		case R.id.rl_personinfo_sign:

			Intent intent = new Intent(activity, SignActivity.class);
			intent.putExtra("sign", mSignView.getText() + "");
			startActivityForResult(intent, signRequestCode);
			break;
		case R.id.rl_personinfo_gender:
			showGenderPicker();
			break;
		case R.id.rl_personinfo_age:
			showAgePicker();
			break;
		case R.id.tv_personinfo_nickname:
			showNicknameDialog();
			break;
		case R.id.rl_personinfo_height:
			showHeightPicker();

			break;
		case R.id.rl_personinfo_weight:

			showWeightPicker();

			break;
		case R.id.rl_personinfo_address:
			Intent addressIntent = new Intent(activity, AdressActivity.class);
			addressIntent.putExtra("p_id", mProvince);
			addressIntent.putExtra("c_id", mCityName);
			addressIntent.putExtra("c_c_id", mCounty);
			addressIntent.putExtra("detailaddr", detailAddress);
			addressIntent.putExtra("from", "personinfo");
			startActivityForResult(addressIntent, addressRequestCode);
			break;
		case R.id.rl_personinfo_theDailyRunning:

			showDailyRunningDialog();
			break;
		case R.id.rl_personinfo_marathonscore:

			showMarathonDialog();
			break;
		case R.id.rl_personinfo_qrcode:
			Intent qrCodeIntent = new Intent(activity,
					TwoDimenCodeActivity.class);
			qrCodeIntent.putExtra("uid", mUserId);
			qrCodeIntent.putExtra("headPortraitAddress", headPictureAddress);
			startActivity(qrCodeIntent);

			break;

		case R.id.rl_personinfo_space:
			Intent spaceIntent = new Intent(this, SpaceListActivity.class);
			spaceIntent.putExtra("uid", mUserId);
			spaceIntent.putExtra("headPortraitAddress", headPictureAddress);
			spaceIntent.putExtra("nickname", nickname);
			spaceIntent.putExtra("gender", gender);
			startActivity(spaceIntent);
			break;
		case R.id.img_personinfo_photo:
			// The head picture uses 1005 and 1006, and the background uses 1007 and 1008, which
			// onActivityResult tells apart.
			choosePicture(1005, 1006);
			break;
		case R.id.img_personinfo_bg:
			choosePicture(1007, 1008);
			break;
		}
	}

	/** Takes the head (1005 camera, 1006 album) or background (1007, 1008) picture. */
	private void choosePicture(final int cameraCode, final int albumCode) {
		new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The file is named after the current time in milliseconds inside the app
					// image folder, and the camera writes its full-size photo there through
					// EXTRA_OUTPUT.
					File file = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
					// Any code other than 1005 stores the file as the background camera file.
					if (cameraCode == 1005)
						cameraFile = file;
					else
						bgCameraFile = file;
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), cameraCode);
				} else {
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), albumCode);
				}
			}
		}).show();
	}

	/**
	 * requestWindowFeature must come before setContentView. sInstance, regionNames and bitmapUtils
	 * are set here because refreshViews and the static helpers rely on them once onResume starts
	 * loading.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_personmsg);
		sInstance = this;
		regionNames = AdressActivity.loadRegions(activity, "region.js");
		bitmapUtils = new BitmapUtils(this);
		loadingDialog = new Dialog(activity,
				com.draberex.runninghome.R.style.show_head_dialog);
		contacts = new ArrayList<EMUser>();
		loadPickerOptions();
		findViews();
		bindListeners();
	}

	/**
	 * Reloads the profile each time the screen returns, so changes made in child screens are
	 * fetched again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadUserInfo();
	}

	/**
	 * Copies the application's chat users into contacts, skipping the two entries keyed
	 * "item_new_friends" and "item_groups".
	 */
	final void loadContacts() {
		contacts.clear();
		Map<String, EMUser> users = RunApplication.getInstance().getUsers();
		Iterator<Entry<String, EMUser>> itor = users.entrySet().iterator();
		while (itor.hasNext()) {
			Entry<String, EMUser> entry = itor.next();
			if (!entry.getKey().equals("item_new_friends")
					&& !entry.getKey().equals("item_groups")) {
				contacts.add(entry.getValue());
			}
		}

		for (int i = 0; i < contacts.size(); i++) {
			EMUser u = contacts.get(i);
			contacts.remove(i);
			contacts.add(i, u);
		}
	}

	/**
	 * Fills entityList from the application's friend map, skipping the same two keys. entityList
	 * must already be set, because clear is called on it first.
	 */
	final void loadGroups() {
		entityList.clear();
		GroupDao gDao = new GroupDao(this);
		Map<String, GroupInfo> users = RunApplication.getInstance().getFriends();
		Iterator<Entry<String, GroupInfo>> itor = users.entrySet().iterator();
		while (itor.hasNext()) {
			Entry<String, GroupInfo> entry = itor.next();
			if (!(entry.getKey()).equals("item_new_friends")
					&& !entry.getKey().equals("item_groups")) {
				entityList.add(entry.getValue());
			}
		}
	}

	/**
	 * Saves to the image folder under the last segment of the remote path. For example
	 * ".../a/b/pic.jpg" becomes "<image folder>/pic.jpg", and a path without '/' is used whole.
	 * The transfer runs on a new thread with HttpFileManager against the chat storage URL, and
	 * OfflineFileCallback receives the local path.
	 */
	public void downloadFile(String remoteFilePath,
			Map<String, String> localMaps) {
		String localPath = "";
		if (remoteFilePath.contains("/")) {
			localPath = PathUtil.getInstance().getImagePath().getAbsolutePath()
					+ "/"
					+ remoteFilePath.substring(remoteFilePath.lastIndexOf("/") + 1);
		} else {
			localPath = PathUtil.getInstance().getImagePath().getAbsolutePath()
					+ "/" + remoteFilePath;
		}

		HttpFileManager httpFileMgr = new HttpFileManager(this,
				EMChatConfig.getInstance().getStorageUrl());
		OfflineFileCallback callback = new OfflineFileCallback(this, localPath);
		new Thread(new PersonSelfMsgDownloadRunnable(this, httpFileMgr, remoteFilePath,
				localPath, localMaps, callback)).start();
	}

}
