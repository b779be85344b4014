/*
 * Shows one group's profile screen, where a user can chat, join, leave or dissolve the group, and
 * where the owner can edit the name, slogan, introduction, location, head picture and background.
 * onCreate reads the group id and intent extras, then starts a detail request. parseGroupDetail
 * turns the JSON reply into fields, decides membership and calls refreshViews, which sets labels,
 * visibility and the owner-only click handlers. Server replies are handled by methods that branch
 * on the shared responseCode field (1001 success, 1002 timeout, 1003 server message), and each
 * request writes its URL into requestUrl before running. Picture changes go from camera or album
 * through an orientation fix to ClipPictureActivity, then to uploadGroupImage, and
 * applyUploadedImage stores the returned server path; onActivityResult routes each step by request
 * code and result code.
 */
package com.draberex.runninghome;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.database.GroupDao;
import com.draberex.runninghome.emactivity.ExitGroupDialog;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.entity.Member;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.AnimationLoader;
import com.draberex.runninghome.utils.BitmapSaver;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.StoragePaths;
import com.draberex.runninghome.view.CircularImage;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Static references set in onCreate. initViews reads currentActivity for screen metrics and dp
	 * sizes, so it must be assigned before initViews runs.
	 */
	public static GroupInfoActivity instance;
	public static GroupInfoActivity currentActivity = null;

	private TextView memberNameView, addressView;
	TextView introView;

	private LinearLayout membersRow, khRow, introRow, locationRow, headRow;
	private Button chatButton;
	private CircularImage headView;
	private ImageView backgroundView;
	private RelativeLayout adminPanel;
	private CheckBox muteCheckBox;
	UserSession userSession;
	private BitmapUtils imageLoader;
	private ImageView ownerHeadView;
	/**
	 * groupId is the app server's id used in every ServerApi URL; hxGroupId is the chat SDK id
	 * used to clear the conversation and open ChatActivity.
	 */
	String groupId, hxGroupId;
	private List<Member> members;
	private GroupInfo group;
	private GroupInfoTask groupInfoLoadTask; // 获取群组详细资料
	private GroupInfoRefreshTask deleteTask;
	GroupSettingTask locationTask;
	private String locationAddress;
	private File cameraFile;// 群组头像拍照
	private File bgCameraFile;// 群组背景拍照
	private String cropImageResultPath;
	private String cropBgImageResultPath;// 群组背景裁剪后路径
	private ImageView memberPhoto1, memberPhoto2, memberPhoto3, memberPhoto4,
			memberPhoto5, memberPhoto6;

	private GroupDao groupDao;
	Dialog loadingDialog;
	private ViewFlipper flipper;
	private Animation inFromLeft, outToLeft, inFromRight, outToRight;
	private Button exitOrDeleteBtn;
	/**
	 * Request codes for startActivityForResult. onActivityResult acts on them only when resultCode
	 * is RESULT_OK, except the crop codes, which come back with clipResultCode.
	 */
	private static final int REQUEST_CODE_ADMIN_TO_DELETE = 1;
	private static final int REQUEST_CODE_ADMIN_DELETE = 2;
	private static final int REQUEST_CODE_EXIT_DELETE_CHATTING_HISTORY = 3;
	private static final int REQUEST_CODE_ADD_USER = 21;
	private static final int REQUEST_CODE_GET_ICON_BY_PAI = 1005;
	private static final int REQUEST_CODE_SET_ICON = 1006;
	private static final int REQUEST_CODE_GET_BG_BY_PAI = 1007;
	private static final int REQUEST_CODE_SET_BG = 1008;
	private static final int REQUEST_CODE_CROP_ICON = 1009;
	private static final int REQUEST_CODE_CROP_ICON_FROM_ALBUM = 1010;
	private static final int REQUEST_CODE_GET_ADDRESS = 1014;
	private static final int REQUEST_CODE_CROP_BG = 1018;

	TextView nameView, khView;

	Context context = this;
	/**
	 * Filled from UserSession in onCreate and compared with ownerId to decide which actions are
	 * owner-only.
	 */
	private String myUserId = "";

	/** 群名称 */
	String groupName = "";
	private String ownerId = "";

	/** 群头像地址 */
	String headUrl = "";

	/** 群背景图 */
	String bgUrl = "";

	/** 群口号 */
	private String groupKh = "";

	/** 群位置 */
	private String groupAddress = "";

	/** 群介绍 */
	private String groupIntroduce = "";

	/** 我在群里的昵称 */
	private String myNickInGroup = "";

	/** 群主头像地址 */
	private String ownerHeadUrl = "";

	/** 群主昵称 */
	private String memberName = "";

	/** 是否由群聊进入 */
	private String isFromChat = "";

	/** 请求地址 */
	String requestUrl = "";

	/** 请求返回码 */
	int responseCode = 1000;

	private final int clipResultCode = 1004;// 裁剪后结果值，结果在requestCode
											// 1009，1010，1018，1019中
	/** 编辑群信息返回值 */
	private int contentResultCode = 1020;
	/**
	 * Which text field the last edit came from: 1 name, 2 slogan, 3 introduction. onClick sets it,
	 * and it is read when a result with contentResultCode arrives; -1 means no edit yet.
	 */
	private int editField = -1;
	private String uploadedHeadUrl = "";// 群组头像上传后返回的路径
	private String uploadedBgUrl = "";// 群组背景图上传后返回的路径
	/**
	 * True when the current user is the owner or appears in the loaded member list. It drives the
	 * chat button label, the admin panel and the IsmyGroup extra passed to MemberActivity, and a
	 * 1001 reply in showRequestError sets it too.
	 */
	private boolean isMember = false;
	private String joinFlag = "false";
	/**
	 * Latitude/longitude text of the group location, taken from the intent, the details reply or
	 * the map picker, and passed unencoded into the location update URL.
	 */
	private String position = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_profile);
		// Set before initViews, which reads currentActivity for the screen width and dp
		// conversions.
		currentActivity = this;
		instance = this;

		groupDao = new GroupDao(this);
		userSession = new UserSession(this);
		imageLoader = new BitmapUtils(this);
		// Assumes the session holds an "id" entry, because the value of get("id") is dereferenced
		// directly.
		myUserId = userSession.getUserInfo().get("id").toString();// 获取保存的用户id
		// groupId and userSession must be ready before initViews, which reads the saved mute
		// setting for groupId.
		groupId = getIntent().getStringExtra("groupid");

		initAnimations();
		initViews();

		// With no network only a message is shown, so refreshViews never runs and the owner-only
		// click handlers are never attached.
		if (ServerApi.isNetworkAvailable(this)) {
			groupInfoLoadTask = new GroupInfoTask(this);
			// The URL is kept in requestUrl, which every request in this class overwrites before
			// it executes.
			requestUrl = ServerApi.buildGroupUrl(groupId);
			groupInfoLoadTask.execute(requestUrl);
			System.out.println(requestUrl + "url");

		} else {
			DialogUtils.showMessageDialog(GroupInfoActivity.this,
					getString(R.string.network_hint1));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static instance set in onCreate.
		instance = null;
	};

	@Override
	protected void onResume() {
		super.onResume();
	};

	/**
	 * 按角度旋转图片
	 */

	private static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		// createBitmap returns a new bitmap with the rotation applied and filtering on. For 90 or
		// 270 degrees the sides swap, so a 400x300 input comes back as 300x400.
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
				.getHeight(), matrix, true);
		return bitmap;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private static Bitmap fixPhotoOrientation(String oldPath, Bitmap bitmap) {
		// degree stays 0 when the EXIF data cannot be read or holds any value other than the three
		// plain rotations, such as a mirrored one; the bitmap and the file are then left
		// unchanged.
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(oldPath);
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (ori) {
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
		switch (degree) {
		case 90:
			bitmap = rotateBitmap(90, bitmap);
			// Only the path is handed on to ClipPictureActivity, so the rotated bitmap is written
			// back over oldPath to make the file itself upright. For album picks this rewrites a
			// private copy of the picked file.
			BitmapSaver.save(currentActivity, bitmap, oldPath, "", "");
			break;
		case 180:
			bitmap = rotateBitmap(180, bitmap);
			BitmapSaver.save(currentActivity, bitmap, oldPath, "", "");
			break;
		case 270:
			bitmap = rotateBitmap(270, bitmap);
			BitmapSaver.save(currentActivity, bitmap, oldPath, "", "");
			break;
		}

		return bitmap;
	}

	/**
	 * 由三个名称中挑选一个有效的
	 * */
	private String pickValidText(String item1, String item2, String item3) {
		// Returns the first argument, checked in the order item1, item2, item3, that is neither
		// empty by StringUtils.isEmpty nor the literal text "null", and returns "" if none
		// qualifies. For example, ("null", "", "A12") gives "A12" and ("", "Bob", "x") gives
		// "Bob".
		String result = "";
		if (!StringUtils.isEmpty(item1)) {
			if (item1.equals("null")) {
				if (!StringUtils.isEmpty(item2)) {
					if (item2.equals("null")) {
						if (!StringUtils.isEmpty(item3)) {
							if (item3.equals("null")) {
							} else {
								result = item3;
							}
						}
					} else {
						result = item2;
					}
				} else {
					if (!StringUtils.isEmpty(item3)) {
						if (item3.equals("null")) {
						} else {
							result = item3;
						}
					}
				}
			} else {
				result = item1;
			}
		} else {
			if (!StringUtils.isEmpty(item2)) {
				if (item2.equals("null")) {
					if (!StringUtils.isEmpty(item3)) {
						if (item3.equals("null")) {
						} else {
							result = item3;
						}
					}
				} else {
					result = item2;
				}
			} else {
				if (!StringUtils.isEmpty(item3)) {
					if (item3.equals("null")) {
					} else {
						result = item3;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 拍照获取图片
	 * 
	 * @param requestCode
	 *            拍照请求码
	 */
	void takePhoto(int requestCode) {
		// A photo is only taken when external storage is mounted, because the camera writes into a
		// file under the app's picture directories.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			switch (requestCode) {
			case REQUEST_CODE_GET_ICON_BY_PAI:
				// The target file is kept in a field because the camera result Intent carries no
				// path; onActivityResult reopens cameraFile under the same request code.
				cameraFile = new File(StoragePaths.getHeadPicDir(), System
						.currentTimeMillis()
						+ ".jpg");
				startActivityForResult(new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
						requestCode);
				break;
			case REQUEST_CODE_GET_BG_BY_PAI:
				bgCameraFile = new File(StoragePaths.getMyPicDir(),
						System.currentTimeMillis() + ".jpg");
				startActivityForResult(new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(bgCameraFile)),
						requestCode);
				break;
			// Any code other than the two photo codes starts nothing.
			default:
				break;
			}
		} else {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 网络请求或者加载本地文件显示群聊图片
	 * */
	private void showImage(final ImageView view, final String url) {
		// An empty URL sets the default avatar as the view's background, not as its image.
		if (StringUtils.isEmpty(url)) {

			view.setBackgroundResource(R.drawable.hx_default_avatar);

		} else {
			// Absolute URLs, which contain ServerApi.httpScheme, load as given. Anything else is a
			// server-relative path prefixed with ServerApi.uploadBaseUrl, so "g/1.jpg" becomes
			// uploadBaseUrl + "g/1.jpg", and RGB_565 is set as the loader's default bitmap config
			// before that load.
			if (url.contains(ServerApi.httpScheme)) {
				imageLoader.display(view, url);
			} else {
				imageLoader.a(R.drawable.empty_photo);
				imageLoader.b(R.drawable.empty_photo);
				imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
				imageLoader.display(view, ServerApi.uploadBaseUrl + url);
			}
		}
	}

	/**
	 * 编辑群信息的编辑对话框
	 * 
	 * @param item
	 *            编辑框初始显示的字符串内容
	 * @param fieldType
	 *            编辑的字段
	 * */
	private void showEditDialog(final String item, final int fieldType) {

		// The commit button's listener receives the text field, fieldType and dialog, so saving
		// and dismissing happen there. onClick sets editField before calling this method.
		final Dialog dialog = new Dialog(this, R.style.custom_dialog);
		View editView = View.inflate(this, R.layout.activity_edit_group_field,
				null);
		dialog.setContentView(editView);

		final EditText textView = (EditText) editView
				.findViewById(R.id.tv_content);
		textView.setText(item);
		Button commitButton = (Button) editView
				.findViewById(R.id.btn_commit_edit);
		commitButton
				.setOnClickListener(new GroupInfoFieldEditListener(this,
						textView, fieldType, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * 群头像或背景上传后的回调函数
	 * 
	 * @param type
	 *            0为群头像 1为群背景
	 * */

	void applyUploadedImage(final String result, final int type,
			Bitmap bm) {
		try {
			// Parsing comes first, so a malformed reply throws before any view or database change.
			JSONObject jsonObject = new JSONObject(result);
			if (type == 0) {// 更新群头像
				headView.setImageBitmap(bm);
				// The reply's "data" field is the new server path. It is written to the local
				// group row as an escaped SQL literal, so ab'c becomes 'ab''c'.
				uploadedHeadUrl = jsonObject.optString("data");
				groupDao.updateGroup(groupId, "headpic="
						+ DatabaseUtils.sqlEscapeString(uploadedHeadUrl));
				// This call receives the previous headUrl, so it must run before headUrl is
				// replaced on the next line; the background branch passes the new path instead.
				imageLoader.a(ServerApi.uploadBaseUrl + headUrl);
				headUrl = uploadedHeadUrl;

			} else {// 更新背景图
				backgroundView.setImageBitmap(bm);
				uploadedBgUrl = jsonObject.optString("data");
				imageLoader.a(ServerApi.uploadBaseUrl + uploadedBgUrl);
				groupDao.updateGroup(groupId, "bgpic="
						+ DatabaseUtils.sqlEscapeString(uploadedBgUrl));
				bgUrl = uploadedBgUrl;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(GroupInfoActivity.this, "解析错误", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 网络请求返回信息提示
	 * */
	void showRequestError(String action, String message) {
		// Reads the responseCode field, so the request must set it before this runs. 1002 means
		// timeout; 1003 shows action, or the timeout text when action is empty; 1001 is a
		// successful join. The initial value 1000 matches no branch.
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(context, "服务器响应超时");

		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(action)) {
				DialogUtils.showMessageDialog(context, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(context, action);
			}
		} else if (responseCode == 1001) {
			Toast.makeText(context, "添加成功", Toast.LENGTH_LONG).show();
			// Now one of my groups: its chat and notifications find it by gid, as after 我的群 loads.
			RunApplication.getInstance().getFriends().put(groupId, group);
			// Marking membership here makes the same chat button open the conversation next time
			// instead of sending another join request. The admin panel is not shown until
			// refreshViews runs again.
			isMember = true;
			chatButton.setText("对话");
		}
	}

	/**
	 * 上传群头像或背景
	 * 
	 * @param filepath
	 *            裁剪后的图片路径
	 * @param groupid
	 *            群id
	 * @param type
	 *            0为群头像 1为群背景
	 * 
	 * */
	private void uploadGroupImage(final String filepath, final String groupid,
			final int type, final Bitmap bm) {

		// Reads the user id from the session again instead of myUserId, and an empty id stops the
		// upload with a login prompt.
		if (StringUtils.isEmpty(userSession.getUserInfo().get("id").toString())) {
			Toast.makeText(GroupInfoActivity.this, "请先登录！", Toast.LENGTH_LONG)
					.show();

		} else {
			String url = "";
			// type 0 uploads a head picture; any other value uploads a background.
			if (type == 0) {
				url = ServerApi.buildUpdateGroupHeadPicUrl(groupid);
			} else {
				url = ServerApi.buildUpdateGroupBackgroundUrl(groupid);
			}

			// The progress dialog is created here and only passed to GroupImageUploadCallback,
			// together with type and bm.
			final ProgressDialog progressDialog = new ProgressDialog(this);

			RequestParams params = new RequestParams();
			File file = new File(filepath);
			// Head and background uploads both use the multipart field name "GroupheadPic".
			params.addBodyParameter("GroupheadPic", file);
			new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
					new GroupImageUploadCallback(this, progressDialog, type, bm));
		}
	}

	/**
	 * 更新群成员缩略图显示
	 * */

	private void showMemberThumbnails(final List<String> uids,
			final List<String> headUrls) {
		// Shows up to six thumbnails in list order: n members fill slots 1 to n, and more than
		// six, for example 9, fill all six slots with the first six head URLs. Slots beyond n are
		// not hidden here. headUrls must be at least as long as uids; parseGroupDetail builds both
		// in one loop, so they match.
		if (!uids.isEmpty()) {
			switch (uids.size()) {
			case 0:
				break;
			case 1:
				memberPhoto1.setVisibility(View.VISIBLE);
				String url = headUrls.get(0);
				showImage(memberPhoto1, url);
				break;
			case 2:
				memberPhoto1.setVisibility(View.VISIBLE);
				memberPhoto2.setVisibility(View.VISIBLE);
				showImage(memberPhoto1, headUrls.get(0));
				showImage(memberPhoto2, headUrls.get(1));
				break;
			case 3:
				memberPhoto1.setVisibility(View.VISIBLE);
				memberPhoto2.setVisibility(View.VISIBLE);
				memberPhoto3.setVisibility(View.VISIBLE);
				showImage(memberPhoto1, headUrls.get(0));
				showImage(memberPhoto2, headUrls.get(1));
				showImage(memberPhoto3, headUrls.get(2));
				break;
			case 4:
				memberPhoto1.setVisibility(View.VISIBLE);
				memberPhoto2.setVisibility(View.VISIBLE);
				memberPhoto3.setVisibility(View.VISIBLE);
				memberPhoto4.setVisibility(View.VISIBLE);
				showImage(memberPhoto1, headUrls.get(0));
				showImage(memberPhoto2, headUrls.get(1));
				showImage(memberPhoto3, headUrls.get(2));
				showImage(memberPhoto4, headUrls.get(3));
				break;
			case 5:
				memberPhoto1.setVisibility(View.VISIBLE);
				memberPhoto2.setVisibility(View.VISIBLE);
				memberPhoto3.setVisibility(View.VISIBLE);
				memberPhoto4.setVisibility(View.VISIBLE);
				memberPhoto5.setVisibility(View.VISIBLE);
				showImage(memberPhoto1, headUrls.get(0));
				showImage(memberPhoto2, headUrls.get(1));
				showImage(memberPhoto3, headUrls.get(2));
				showImage(memberPhoto4, headUrls.get(3));
				showImage(memberPhoto5, headUrls.get(4));
				break;
			case 6:
				memberPhoto1.setVisibility(View.VISIBLE);
				memberPhoto2.setVisibility(View.VISIBLE);
				memberPhoto3.setVisibility(View.VISIBLE);
				memberPhoto4.setVisibility(View.VISIBLE);
				memberPhoto5.setVisibility(View.VISIBLE);
				memberPhoto6.setVisibility(View.VISIBLE);
				showImage(memberPhoto1, headUrls.get(0));
				showImage(memberPhoto2, headUrls.get(1));
				showImage(memberPhoto3, headUrls.get(2));
				showImage(memberPhoto4, headUrls.get(3));
				showImage(memberPhoto5, headUrls.get(4));
				showImage(memberPhoto6, headUrls.get(5));
				break;
			default:
				memberPhoto1.setVisibility(View.VISIBLE);
				memberPhoto2.setVisibility(View.VISIBLE);
				memberPhoto3.setVisibility(View.VISIBLE);
				memberPhoto4.setVisibility(View.VISIBLE);
				memberPhoto5.setVisibility(View.VISIBLE);
				memberPhoto6.setVisibility(View.VISIBLE);
				showImage(memberPhoto1, headUrls.get(0));
				showImage(memberPhoto2, headUrls.get(1));
				showImage(memberPhoto3, headUrls.get(2));
				showImage(memberPhoto4, headUrls.get(3));
				showImage(memberPhoto5, headUrls.get(4));
				showImage(memberPhoto6, headUrls.get(5));
				break;
			}
		}
	}

	/**
	 * 本地相册选择图片
	 * 
	 * @param requestCode
	 * 
	 */
	void pickImage(int requestCode) {
		Intent intent;
		// Below API level 19 a GET_CONTENT chooser filtered to images is used; from 19 on the user
		// picks from the MediaStore external images table. In both cases the chosen URI comes back
		// as the result Intent's data.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, requestCode);
	}

	/** 群名称编辑框 */
	private void showNameEditDialog(String value) {

		final Dialog dialog = new Dialog(this, R.style.custom_dialog);
		View editView = View.inflate(this, R.layout.activity_edit_group_title,
				null);
		dialog.setContentView(editView);

		final EditText textView = (EditText) editView
				.findViewById(R.id.tv_content);
		// When the group has no name, the view shows the hint inputGroupNamePlease; the field is
		// cleared so the user does not edit the placeholder.
		if (!getString(R.string.inputGroupNamePlease).equals(value)) {
			textView.setText(value);
		} else {
			textView.setText("");
		}
		Button commitButton = (Button) editView
				.findViewById(R.id.btn_commit_edit);
		commitButton.setOnClickListener(new GroupInfoNameEditListener(this,
				textView, dialog));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * 退出群返回结果
	 * 
	 * @param action
	 * @param response
	 * */
	final void onExitGroupResult(final String action, final String response) {
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(action)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, action);
			}
		} else if (responseCode == 1001) {
			// On success the local group row is removed before the screen closes.
			groupDao.deleteGroup(groupId);
			if (isFinishing()) {
				DialogUtils.showMessageDialog(this, "删除成功");
			}
			finish();
		}
	}

	/**
	 * 解散群或退出群
	 * */
	private void requestGroupAction(int actionType) {

		if (ServerApi.isNetworkAvailable(this)) {
			// actionType 2 dissolves the group, which is the owner's path, and 1 removes the
			// current user; any other value does nothing.
			if (actionType == 2) {
				// 解散群
				deleteTask = new GroupInfoRefreshTask(this);
				requestUrl = ServerApi.buildDeleteGroupUrl(groupId);
				deleteTask.execute(requestUrl);
				System.out.println(requestUrl);
			} else if (actionType == 1) {
				// 退群命令
				quitGroup(myUserId);
			}

		} else {
			DialogUtils.showMessageDialog(this, "您的网络没连接好，请检查后重试！");
		}

	}

	/**
	 * 退出群
	 * */
	private void quitGroup(final String userId) {
		GroupMemberListTask getGroupDetailTask;

		getGroupDetailTask = new GroupMemberListTask(GroupInfoActivity.this);
		// The current user's id is passed for both user arguments of the member-removal URL.
		requestUrl = ServerApi.buildDeleteGroupMemberUrl(groupId, userId, userId);
		getGroupDetailTask.execute(requestUrl);

	}

	/**
	 * 解散群主返回结果
	 * 
	 * @param action
	 * @param response
	 * */
	final void onDeleteGroupResult(final String action, final String response) {
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(action)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, action);
			}
		} else if (responseCode == 1001) {
			groupDao.deleteGroup(groupId);
			if (isFinishing())
				DialogUtils.showMessageDialog(this, "删除成功");

			finish();
		}
	}

	/**
	 * 对url参数编码，空值或"null"返回空串
	 * */
	final String encodeUrlParam(String param) {
		// Empty input and the literal text "null" both give "", so a missing value is sent as an
		// empty parameter. Other text is form-encoded as UTF-8, so "A B&C" becomes "A+B%26C".
		String result = "";
		if (!StringUtils.isEmpty(param)) {
			if (param.equals("null")) {
			} else {
				try {
					result = URLEncoder.encode(param, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else {
		}
		return result;
	}

	/**
	 * 修改群信息返回结果
	 * */
	final void showModifyResult(final String action, final String response) {

		// Uses the same code mapping as the other result handlers, but reports through toasts on
		// currentActivity instead of dialogs.
		if (responseCode == 1002) {
			Toast.makeText(currentActivity, "服务器响应超时", Toast.LENGTH_LONG).show();
		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(action)) {
				Toast.makeText(currentActivity, "服务器响应超时", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(currentActivity, action, Toast.LENGTH_LONG)
						.show();
			}
		} else if (responseCode == 1001) {
			Toast.makeText(currentActivity, "修改成功", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 解析群详情
	 * */

	final void parseGroupDetail(final String action, final String response) {

		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(action)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, action);
			}
		} else if (responseCode == 1001) {
			group = new GroupInfo();
			Member member = new Member();
			try {
				JSONObject jsonObject = new JSONObject(response);

				Map<String, Member> memberMap = new HashMap<String, Member>();
				members = new ArrayList<Member>();
				List<String> uids = new ArrayList<String>();
				List<String> headUrls = new ArrayList<String>();
				// The host id from the reply replaces the ownerId passed in the intent;
				// refreshViews uses it to decide the owner-only controls.
				group = GroupInfo.fromJson(jsonObject);
				ownerId = group.getHostId();

				myNickInGroup = group.getMemberNickname();
				joinFlag = group.getPublicFlag();

				// A missing "userGroup" key yields "", which JSONArray rejects. The whole parse
				// then falls into the catch, and nothing on screen is refreshed.
				String data = jsonObject.optString("userGroup", "");
				JSONArray jsonArray = new JSONArray(data);
				for (int index = 0; index < jsonArray.length(); index++) {
					Member myMember = Member.getMemberFromJson(jsonArray
							.getJSONObject(index));

					// Entries that Member.getMemberFromJson turns into null are skipped, so uids
					// and headUrls hold only parsed members.
					if (myMember != null) {
						members.add(myMember);
					} else {
						continue;
					}
				}

				// uids and headUrls are filled in the same order and to the same length. The
				// owner's entry supplies the owner avatar and the display name that pickValidText
				// picks from the group nickname, nickname and user number.
				for (int i = 0; i < members.size(); i++) {
					memberMap.put("member" + i, members.get(i));
					uids.add(members.get(i).getUid());
					headUrls.add(members.get(i).getMemberheadAddress());
					if (ownerId.equals(members.get(i).getUid())) {
						ownerHeadUrl = members.get(i).getMemberheadAddress();
						memberName = pickValidText(members.get(i)
								.getMemberNickname(),
								members.get(i).getNickname(), members.get(i)
										.getUserNumber());
					}
				}

				for (Member mb : members) {
					memberMap.put(mb.getUid(), mb);
					if (ownerId.equals(mb.getUid())) {
						ownerHeadUrl = mb.getMemberheadAddress();
						memberName = pickValidText(mb.getMemberNickname(),
								mb.getNickname(), mb.getUserNumber());
					}
				}
				// 本地更新群成员状态
				if (myUserId.equals(ownerId)) {
					isMember = true;

				} else {
					if (uids.contains(myUserId)) {
						isMember = true;

					} else {
						isMember = false;

					}
				}

				// These fields must be set before refreshViews, which reads them. groupName is not
				// taken from the reply and keeps the intent value.
				headUrl = group.getHeadPictureUrl();
				bgUrl = group.getBgPictureUrl();
				groupKh = group.getCatchword();
				groupAddress = group.getLocation();
				groupIntroduce = group.getIntroduce();
				position = group.getLatLng();

				refreshViews();
				showMemberThumbnails(uids, headUrls);

			} catch (JSONException e) {
				Toast.makeText(GroupInfoActivity.this, "解析错误",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}

	private void initViews() {

		// The background is as wide as the screen and 57% as tall: a 1080 px screen gives 615 px,
		// since 615.6 is truncated.
		int width = new ScreenMetrics(currentActivity).getWidth();
		int height = (int) (width * 0.57);

		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				width, height);

		findViewById(R.id.rl_switch_old).setVisibility(View.GONE); // hide
		findViewById(R.id.rl_switch_name).setVisibility(View.GONE);

		// Intent extras seed the fields, so screens opened from here get values even before the
		// details load. refreshViews later calls equals on isFromChat, so callers must supply the
		// "isfromChat" extra.
		hxGroupId = getIntent().getStringExtra("groupHXId");

		loadingDialog = new Dialog(this, R.style.custom_dialog);

		groupName = getIntent().getStringExtra("groupname");
		ownerId = getIntent().getStringExtra("groupownerId");
		isFromChat = getIntent().getStringExtra("isfromChat");

		headUrl = getIntent().getStringExtra("groupheadurl");
		bgUrl = getIntent().getStringExtra("groupbg");
		groupKh = getIntent().getStringExtra("groupkh");
		groupAddress = getIntent().getStringExtra("groupadrr");
		groupIntroduce = getIntent().getStringExtra("groupindroduce");
		position = getIntent().getStringExtra("position");

		exitOrDeleteBtn = (Button) findViewById(R.id.btn_exit_grp);
		nameView = (TextView) findViewById(R.id.tv_group_name);
		khView = (TextView) findViewById(R.id.tv_grpkh);
		memberNameView = (TextView) findViewById(R.id.tv_group_after);
		addressView = (TextView) findViewById(R.id.tv_address);

		introView = (TextView) findViewById(R.id.tv_group_indroduce);
		ownerHeadView = (ImageView) findViewById(R.id.iv_ownerhead);

		LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(
				StringUtils.dip2px(currentActivity, 120.0F), StringUtils.dip2px(
						currentActivity, 120.0F));

		headView = (CircularImage) findViewById(R.id.img_head);
		headView.setLayoutParams(headParams);
		backgroundView = (ImageView) findViewById(R.id.imgbg);
		backgroundView.setLayoutParams(iconParams);

		// The header container is the background height plus half the 120 dp head size. If dip2px
		// gives 360 px, that is 615 + 180 = 795 px.
		LinearLayout.LayoutParams headLayoutParams = new LinearLayout.LayoutParams(
				width, height
						+ StringUtils.dip2px(currentActivity, 120.0F) / 2);

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_background);
		relativeLayout.setLayoutParams(headLayoutParams);

		locationRow = (LinearLayout) findViewById(R.id.rl_address);
		membersRow = (LinearLayout) findViewById(R.id.rl_group_members);
		introRow = (LinearLayout) findViewById(R.id.rl_group_indroduce);
		khRow = (LinearLayout) findViewById(R.id.rl_grpkh);

		chatButton = (Button) findViewById(R.id.rl_to_chart);

		muteCheckBox = (CheckBox) findViewById(R.id.muteChkBox);
		headRow = (LinearLayout) findViewById(R.id.rl_switch_head);

		adminPanel = (RelativeLayout) findViewById(R.id.rl_admin);

		// Set before bindClickListeners attaches the change listener, so restoring the saved mute
		// state does not write it back.
		muteCheckBox.setChecked(userSession.isGroupMuted(groupId));

		bindClickListeners();

		memberPhoto1 = (ImageView) findViewById(R.id.iv_map_member_photo1);
		memberPhoto2 = (ImageView) findViewById(R.id.iv_map_member_photo2);
		memberPhoto3 = (ImageView) findViewById(R.id.iv_map_member_photo3);
		memberPhoto4 = (ImageView) findViewById(R.id.iv_map_member_photo4);
		memberPhoto5 = (ImageView) findViewById(R.id.iv_map_member_photo5);
		memberPhoto6 = (ImageView) findViewById(R.id.iv_map_member_photo6);
	}

	/**
	 * Called after the details are parsed. It reads the fields set by parseGroupDetail and needs
	 * isFromChat to be non-null.
	 */
	private void refreshViews() {
		nameView.setText(groupName);
		introView.setText(groupIntroduce);

		memberNameView.setText(memberName);
		khView.setText(groupKh);
		addressView.setText(groupAddress);

		chatButton.setVisibility(View.VISIBLE);
		chatButton.setOnClickListener(this);

		showImage(ownerHeadView, ownerHeadUrl);

		if (StringUtils.isEmpty(headUrl)) {
			headView.setImageResource(R.drawable.group_default_icon);

		} else {
			imageLoader.display(headView, ServerApi.uploadBaseUrl + headUrl);
		}
		if (StringUtils.isEmpty(bgUrl)) {
			backgroundView
					.setBackgroundResource(R.drawable.group_default_bg_icon);
		} else {

			imageLoader.display(backgroundView, ServerApi.uploadBaseUrl + bgUrl);
		}

		// A member with isFromChat "no" gets "对话", and "yes" hides the button. Every other case,
		// including a member with any other isFromChat value, shows "加入该群".
		if (isMember && isFromChat.equals("no")) {
			chatButton.setText("对话");
		} else if (isFromChat.equals("yes")) {
			chatButton.setVisibility(View.GONE);
		} else {
			chatButton.setText("加入该群");
		}
		// The admin panel, whose click advances the ViewFlipper, appears only to members.
		if (isMember) {
			adminPanel.setVisibility(View.VISIBLE);
		} else {
			adminPanel.setVisibility(View.GONE);
		}

		// Only the owner gets edit handlers on slogan, location, members, introduction, name, head
		// and background. membersRow is also wired in bindClickListeners, so it responds for
		// everyone. Later calls add listeners and never remove them.
		if (myUserId.equals(ownerId)) {
			khRow.setOnClickListener(this);
			locationRow.setOnClickListener(this);
			membersRow.setOnClickListener(this);
			introRow.setOnClickListener(this);
			nameView.setOnClickListener(this);
			headRow.setOnClickListener(this);
			backgroundView.setOnClickListener(this);
			exitOrDeleteBtn.setText("解散群组");
		} else {
			exitOrDeleteBtn.setText("退出群组");
		}

	}

	/**
	 * 初始化动画
	 */
	private void initAnimations() {

		// findViewById needs the content view, so this runs after setContentView in onCreate.
		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);

		inFromLeft = AnimationLoader.inFromLeft(this);
		outToLeft = AnimationLoader.outToLeft(this);
		inFromRight = AnimationLoader.inFromRight(this);
		outToRight = AnimationLoader.outToRight(this);
	}

	/**
	 * Every listener here is this activity, so all taps go through onClick and the checkbox goes
	 * through onCheckedChanged.
	 */
	private void bindClickListeners() {
		// 返回按钮
		findViewById(R.id.rl_back_ope).setOnClickListener(this);
		// 切换页面
		findViewById(R.id.rl_admin).setOnClickListener(this);
		// 成员控制区域
		findViewById(R.id.rl_group_members).setOnClickListener(this);
		// 切换页面
		findViewById(R.id.img_tips).setOnClickListener(this);
		// 修改群成员昵称
		findViewById(R.id.rl_change_grpname).setOnClickListener(this);
		// 群举报
		findViewById(R.id.rl_group_complain).setOnClickListener(this);
		// 删除群聊天记录
		findViewById(R.id.rl_delete_his).setOnClickListener(this);
		// 退出删除按钮
		findViewById(R.id.btn_exit_grp).setOnClickListener(this);
		muteCheckBox.setOnCheckedChangeListener(this);

	}

	/**
	 * 加入群
	 * */
	private void joinGroup() {
		if (!ServerApi.isNetworkAvailable(this)) {
			DialogUtils.showMessageDialog(GroupInfoActivity.this,
					"您的网络没连接好，请检查后重试！");
		} else {
			// Used when joinFlag is not "false": it adds the current user directly through the
			// add-members URL.
			GroupNoticeTask joinTask = new GroupNoticeTask(GroupInfoActivity.this);
			requestUrl = ServerApi.buildAddGroupMembersUrl(groupId, myUserId);
			joinTask.execute(requestUrl);
		}
	}

	private void applyToJoinGroup() {

		// The strings are read on the UI thread and handed to GroupJoinRequestRunnable along with
		// the progress dialog, and the runnable runs on a new thread. An outside touch cannot
		// close the dialog.
		final String st1 = getResources().getString(R.string.town_wait);
		final String st2 = getResources().getString(
				R.string.Request_server_for_group_join);
		final String st3 = getResources().getString(
				R.string.Group_join_for_success);
		getResources().getString(R.string.Group_join_for_failure);
		final String st5 = getResources()
				.getString(R.string.network_anomalies);
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new GroupJoinRequestRunnable(GroupInfoActivity.this, st2, pd,
				st3, st5)).start();
	}

	/**
	 * 清空本地聊天记录
	 * 
	 * **/
	public void clearChatHistory() {
		// Clears the chat SDK conversation keyed by hxGroupId, not the server groupId. It runs on
		// the UI thread, so the wait dialog shown in onActivityResult is dismissed as soon as the
		// call returns.
		EMChatManager.getInstance().clearConversation(hxGroupId);
		DialogUtils.dismissDialog(loadingDialog);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// There are three independent result paths: RESULT_OK keyed by the request code,
		// contentResultCode for text edits keyed by editField, and clipResultCode for crops keyed
		// by the request code.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case REQUEST_CODE_ADMIN_DELETE:// 管理员解散群
				requestGroupAction(2);

				break;
			case REQUEST_CODE_ADMIN_TO_DELETE:// 退群
				requestGroupAction(1);

				break;
			case REQUEST_CODE_EXIT_DELETE_CHATTING_HISTORY:// 清空群聊天记录

				DialogUtils.showWaitDialog(loadingDialog);
				clearChatHistory();
				break;
			case REQUEST_CODE_GET_ICON_BY_PAI:// 拍照返回群头像

				// cameraFile is null if no photo was started, and the file may not exist if the
				// camera app wrote nothing.
				if (cameraFile != null && cameraFile.exists()) {
					String picPath = cameraFile.getAbsolutePath();
					// The first decode only reads the image bounds and returns no pixels. The
					// second decodes at a quarter of each side, so a 4000x3000 photo becomes
					// 1000x750.
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					Bitmap bitmap = BitmapFactory.decodeFile(picPath, opts);
					opts.inSampleSize = 4;
					opts.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(picPath, opts);
					bitmap = fixPhotoOrientation(picPath, bitmap);
					Intent intent = new Intent();
					intent.setClass(GroupInfoActivity.this,
							ClipPictureActivity.class);
					intent.putExtra("picturePath", picPath);

					this.startActivityForResult(intent,
							REQUEST_CODE_CROP_ICON);

				}
				break;
			case REQUEST_CODE_SET_ICON:// 相册选择群头像

				if (data != null) {
					Uri selectedImage = data.getData();

					// A MediaStore URI is resolved to a file path through the DATA column. When
					// the query gives no row with that column, the URI path is used as a file path,
					// and the case stops with a toast if that file does not exist.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor c = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);

					String picturePath = "";
					if (c != null && c.moveToFirst() && c.getColumnIndex(filePathColumn[0]) >= 0) {
						int columnIndex = c.getColumnIndex(filePathColumn[0]);
						picturePath = c.getString(columnIndex);
						c.close();
					} else {
						if (c != null)
							c.close();

						picturePath = selectedImage.getPath();
						File file = new File(selectedImage.getPath());
						if (!file.exists()) {
							Toast toast = Toast.makeText(
									GroupInfoActivity.this, "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

							break;
						}
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					Bitmap bitmap = BitmapFactory.decodeFile(picturePath, opts);
					// Album picks decode at half of each side, so 2000x1500 becomes 1000x750.
					opts.inSampleSize = 2;
					opts.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(picturePath, opts);
					// The picked file is first copied into the head picture directory. A null copy
					// path stops the flow with the same not-found toast.
					String copyPath = BitmapSaver.copy(picturePath, StoragePaths.getHeadPicDir());
					if (copyPath == null) {
						Toast.makeText(GroupInfoActivity.this, "找不到图片", Toast.LENGTH_SHORT).show();
						break;
					}
					picturePath = copyPath;
					bitmap = fixPhotoOrientation(picturePath, bitmap);
					Intent intent = new Intent();
					intent.setClass(GroupInfoActivity.this,
							ClipPictureActivity.class);
					intent.putExtra("picturePath", picturePath);

					this.startActivityForResult(intent,
							REQUEST_CODE_CROP_ICON_FROM_ALBUM);

				}
				break;
			case REQUEST_CODE_GET_BG_BY_PAI:// 拍照获取群背景
				if (bgCameraFile != null && bgCameraFile.exists()) {

					String picPath = bgCameraFile.getAbsolutePath();
					Bitmap bitmap;

					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					bitmap = BitmapFactory.decodeFile(picPath, opts);
					opts.inSampleSize = 4;
					opts.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(picPath, opts);
					bitmap = fixPhotoOrientation(picPath, bitmap);
					backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					Intent intent = new Intent();
					intent.setClass(context, ClipPictureActivity.class);
					intent.putExtra("picturePath", picPath);
					// The "type" extra "bg" is sent only for backgrounds; head crops leave it out.
					intent.putExtra("type", "bg");

					this.startActivityForResult(intent, REQUEST_CODE_CROP_BG);

				}
				break;
			// 相册选择群背景返回结果
			case REQUEST_CODE_SET_BG:
				if (data != null) {
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor c = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);

					String picturePath = "";
					if (c != null && c.moveToFirst() && c.getColumnIndex(filePathColumn[0]) >= 0) {
						int columnIndex = c.getColumnIndex(filePathColumn[0]);
						picturePath = c.getString(columnIndex);
						c.close();
					} else {
						if (c != null)
							c.close();
						picturePath = selectedImage.getPath();
						File file = new File(selectedImage.getPath());
						if (!file.exists()) {
							Toast toast = Toast.makeText(
									GroupInfoActivity.this, "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

							break;
						}
					}

					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					Bitmap bitmap = BitmapFactory.decodeFile(picturePath, opts);
					opts.inSampleSize = 2;
					opts.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(picturePath, opts);
					String copyPath = BitmapSaver.copy(picturePath, StoragePaths.getMyPicDir());
					if (copyPath == null) {
						Toast.makeText(GroupInfoActivity.this, "找不到图片", Toast.LENGTH_SHORT).show();
						break;
					}
					picturePath = copyPath;
					bitmap = fixPhotoOrientation(picturePath, bitmap);
					backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);

					Intent intent = new Intent();
					intent.setClass(context, ClipPictureActivity.class);
					intent.putExtra("picturePath", picturePath);
					intent.putExtra("type", "bg");

					this.startActivityForResult(intent, REQUEST_CODE_CROP_BG);

				}

				break;

			case REQUEST_CODE_GET_ADDRESS:
				// 选择地址返回
				if (data != null) {
					// The picker returns the address under "startadress" and the coordinates under
					// "latlng". The label updates before the request, so it shows the new address
					// even with no network.
					locationAddress = data.getExtras().getString("startadress");
					position = data.getExtras().getString("latlng");
					addressView.setText(locationAddress);
					if (ServerApi.isNetworkAvailable(this)) {

						locationTask = new GroupSettingTask(this);
						// Only the address is URL-encoded; position goes into the URL as returned.
						requestUrl = ServerApi.buildUpdateGroupLocationUrl(groupId,
								encodeUrlParam(locationAddress), position);
						locationTask.execute(requestUrl);
						System.out.println(requestUrl);

					} else {
						DialogUtils.showMessageDialog(this,
								"您的网络没连接好，请检查后重试！");

					}

				}

				break;
			}

		} else if (resultCode == contentResultCode) {
			// 修改群名，群口号，群介绍
			String content = data.getExtras().getString("content");
			// Only the on-screen text changes here. editField picks the view, and values other
			// than 1 to 3 are ignored.
			switch (editField) {
			case 1:
				nameView.setText(content);
				break;
			case 2:
				khView.setText(content);
				break;
			case 3:
				introView.setText(content);
				break;
			}

		} else if (resultCode == clipResultCode) {
			// 剪切后的图片返回值
			String clipPath = data.getExtras().getString("clippath");
			// The cropped file is decoded before the network check, and the bitmap travels with
			// the upload so the new picture can be shown from the reply.
			Bitmap bm = BitmapFactory.decodeFile(clipPath);
			if (ServerApi.isNetworkAvailable(this)) {

				if (!StringUtils.isEmpty(clipPath)) {
					// 更新群头像，群背景
					if (requestCode == REQUEST_CODE_CROP_ICON
							|| requestCode == REQUEST_CODE_CROP_ICON_FROM_ALBUM) {// 裁剪群头像
						cropImageResultPath = clipPath;
						uploadGroupImage(cropImageResultPath, groupId, 0,
								bm);

					} else if (requestCode == REQUEST_CODE_CROP_BG
							|| requestCode == 1019) {// 裁剪群背景
						cropBgImageResultPath = clipPath;

						uploadGroupImage(cropBgImageResultPath, groupId, 1,
								bm);
					}
				}

			} else {
				DialogUtils.showMessageDialog(this,
						"您的网络没连接好，请检查后重试！");
			}

		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.muteChkBox:
			// The mute choice is stored per group id in the session, and initViews reads it back
			// the next time the screen opens.
			userSession.setGroupMuted(isChecked, groupId);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回操作
		case R.id.rl_back_ope:
			finish();
			break;
		// 解散或退出群
		case R.id.btn_exit_grp:
			// The owner is asked with the dissolve prompt text; other users get ExitGroupDialog's
			// default text. Only a RESULT_OK reply under the matching code reaches
			// requestGroupAction.
			if (myUserId.equals(ownerId)) {
				// 解散群

				Intent intent = new Intent(this, ExitGroupDialog.class)
						.putExtra("deleteToast",
								getString(R.string.sure_delete_these_groups));
				startActivityForResult(intent, REQUEST_CODE_ADMIN_DELETE);

			} else {

				Intent intent = new Intent(this, ExitGroupDialog.class);
				startActivityForResult(intent,
						REQUEST_CODE_ADMIN_TO_DELETE);

			}

			break;
		// 群成员按钮
		case R.id.rl_group_members:

			Intent intent = new Intent();
			intent.setClass(GroupInfoActivity.this, MemberActivity.class);
			intent.putExtra("groupHXid", hxGroupId);
			intent.putExtra("groupid", groupId);
			intent.putExtra("groupname", groupName);
			intent.putExtra("groupownerId", ownerId);
			// members is an ArrayList once the details have loaded, which lets the Serializable
			// cast hold; before that it is null.
			intent.putExtra("IsmyGroup", isMember);
			intent.putExtra("memberlist",
					(Serializable) members);
			startActivityForResult(intent, REQUEST_CODE_ADD_USER);
			break;

		// 修改群名称入口
		case R.id.tv_group_name:
			// editField is set before the dialog opens, so a contentResultCode result updates the
			// right view.
			editField = 1;
			showNameEditDialog(nameView.getText().toString());
			break;
		// 修改群口号入口
		case R.id.rl_grpkh:
			editField = 2;
			showEditDialog(khView.getText().toString(), editField);
			break;
		// 修改群介绍入口
		case R.id.rl_group_indroduce:

			editField = 3;
			showEditDialog(introView.getText().toString(), editField);
			break;
		// 修改群成员名字
		case R.id.rl_change_grpname:
			Intent intentChangeName = new Intent(this,
					ChangeNickNameInGroupActivity.class);
			intentChangeName.putExtra("gid", groupId);
			startActivity(intentChangeName);

			break;
		// 群背景图片选择
		case R.id.imgbg:
			String[] items5 = new String[] { "拍照", "相册", "查看群背景" };
			Dialog selectImageFromCommonDialog = new AlertDialog.Builder(this)
					.setItems(items5, new GroupSecondImageDialogListener(this))
					.create();
			selectImageFromCommonDialog.getWindow().setGravity(Gravity.CENTER);
			selectImageFromCommonDialog.setCanceledOnTouchOutside(true);
			selectImageFromCommonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			selectImageFromCommonDialog.show();
			break;
		// 群头像图片选择
		case R.id.rl_switch_head:
			String[] items = new String[] { "拍照", "相册", "查看群头像" };
			Dialog selectImageFromCommonDialog2 = new AlertDialog.Builder(this)
					.setItems(items, new GroupHeadImageDialogListener(this))
					.create();
			selectImageFromCommonDialog2.getWindow().setGravity(Gravity.CENTER);
			selectImageFromCommonDialog2.setCanceledOnTouchOutside(true);
			selectImageFromCommonDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			selectImageFromCommonDialog2.show();
			break;
		case R.id.rl_admin:
			// The admin row and the tips icon both call showNext, each with its own animation
			// pair, so the flipper advances with a different slide direction for each.
			flipper.setInAnimation(inFromRight);
			flipper.setOutAnimation(outToRight);
			flipper.showNext();

			break;
		case R.id.img_tips:

			flipper.setInAnimation(inFromLeft);
			flipper.setOutAnimation(outToLeft);
			flipper.showNext();

			break;

		// 群聊选择地址
		case R.id.rl_address:
			Intent intentAddress = new Intent();
			intentAddress.setClass(GroupInfoActivity.this, PickLocationMap.class);
			startActivityForResult(intentAddress, REQUEST_CODE_GET_ADDRESS);
			break;
		case R.id.rl_to_chart:
			/**
			 * 已是群成员则进入群聊，否则申请加入
			 * */
			if (isMember && isFromChat.equals("no")) {
				Intent intent1 = new Intent(this, ChatActivity.class);
				// it is group chat
				intent1.putExtra("chatType", 2);
				intent1.putExtra("groupId", hxGroupId);
				intent1.putExtra("groupname", groupName);
				intent1.putExtra("groupid", groupId);
				intent1.putExtra("groupownerId", ownerId);
				intent1.putExtra("groupheadurl", headUrl);
				intent1.putExtra("mynickingroup", myNickInGroup);
				startActivity(intent1);

			} else {
				// joinFlag comes from getPublicFlag and stays "false" until details load. "false"
				// goes through applyToJoinGroup, anything else through joinGroup.
				if (joinFlag.equals("false")) {
					applyToJoinGroup();

				} else {
					joinGroup();
				}

			}
			break;
		case R.id.rl_delete_his:
			Intent intent1 = new Intent(this,
					com.draberex.runninghome.emactivity.AlertDialog.class);
			// Only a RESULT_OK reply under REQUEST_CODE_EXIT_DELETE_CHATTING_HISTORY shows the
			// wait dialog and clears the conversation.
			intent1.putExtra("cancel", true);
			intent1.putExtra("titleIsCancel", true);
			intent1.putExtra("msg", "确定清空此群的聊天记录吗？");
			startActivityForResult(intent1,
					REQUEST_CODE_EXIT_DELETE_CHATTING_HISTORY);
			break;

		case R.id.rl_group_complain:
			// 群举报
			Intent intent2 = new Intent(this, ComplainActivity.class);
			// Only the group id is filled in; uid and aid are sent empty.
			intent2.putExtra("uid", "");
			intent2.putExtra("gid", groupId);
			intent2.putExtra("aid", "");
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

}
