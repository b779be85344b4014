/*
 * Drives the screen for creating a running group: the owner's nickname and avatar are shown, and
 * the user fills in a name, description, tags, start location, members, a round group avatar and a
 * cover image. Each image comes from the camera or the gallery, gets its EXIF rotation fixed, and
 * goes through ClipPictureActivity; the clipped file path is kept in avatarPath or coverPath.
 * createGroup checks the form and starts NewGroupRequestTask with an encoded URL. handleResponse
 * branches on responseState, stores a GroupInfo through GroupDao, then uploads the kept images,
 * and handleImageUploadResponse records the returned URL and closes the screen. The static
 * activity field is set in onCreate and is read by initViews and by the static correctOrientation,
 * so both need onCreate to have run first.
 */
package com.draberex.runninghome.emactivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.draberex.runninghome.ClipPictureActivity;
import com.draberex.runninghome.PickLocationMap;
import com.draberex.runninghome.R;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.database.GroupDao;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.BitmapSaver;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.StoragePaths;
import com.draberex.runninghome.view.CircularImage;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGroupActivity extends EmBaseActivity implements OnClickListener,OnGeocodeSearchListener {

	/**
	 * Static handle to the latest instance; the static correctOrientation has no other context to
	 * pass to BitmapSaver.save.
	 */
	public static NewGroupActivity activity = null;
	/**
	 * These two values are compared against the result code that the member picker and the clip
	 * screen return, not against request codes.
	 */
	private final int RESULT_CODE_ADD_MEMBERS = 1003;
	private final int RESULT_CODE_CLIP_PICTURE = 1004;

	TextView nameText,descText,nicknameText,locationText,tagText;
	private CheckBox publicBox;
	
	Dialog loadingDialog;
	private RelativeLayout placeholderLayout,headerLayout;
	private LinearLayout descRow,locationRow,memberRow,avatarRow,tagRow;
	private UserSession userSession;
	private ImageView memberImage1,memberImage2,memberImage3,memberImage4,memberImage5,memberImage6,ownerAvatar,coverImage;
	private CircularImage groupAvatar;
	private Button createButton;
	/**
	 * Form values start as empty strings so the encoding and StringUtils.isEmpty checks in
	 * createGroup never see null for fields the user left alone.
	 */
	private String tags="",description ="",startLatLng = "",ownerNickname = "",ownerHeadUrl = "",ownerId = "",
					headPicUrl = "",bgPicUrl = "";
	private BitmapUtils bitmapUtils;
	/**
	 * Request codes for starting other screens: the HEAD_/BG_ pairs start the camera or gallery,
	 * and the CROP_ codes start the clip screen and pick which image a clip result goes to.
	 */
	private static final int HEAD_CAMERA = 1005;
	private static final int HEAD_PICTURE = 1006;
	private static final int BG_CAMERA = 1007;
	private static final int BG_PICTURE = 1008;
	private static final int CROP_HEAD_CAMERA = 1009;
	private static final int CROP_HEAD_PICTURE = 1010;
	private static final int CROP_BG_CAMERA = 1018;
	private static final int CROP_BG_PICTURE = 1019;
	/**
	 * Target files handed to the camera app; onActivityResult reads the photo back from these,
	 * because the camera writes to EXTRA_OUTPUT.
	 */
	private File cameraFile;
	private File coverCameraFile;
	/**
	 * Paths of clipped images waiting to be uploaded; they stay null until a clip result arrives,
	 * and handleResponse skips the upload for a null path.
	 */
	private String avatarPath,coverPath;
	private String groupId,easemobId;
	private NewGroupRequestTask createTask;
	private String requestUrl;
	/**
	 * Parallel lists from the member picker: entry i of memberHeadPics is shown for entry i of
	 * memberIds.
	 */
	private List<String> memberIds = new ArrayList<String>();
	private List<String> memberHeadPics = new ArrayList<String>();
	private GeocodeSearch geocodeSearch;
	/**
	 * Written by both the location picker result and the reverse-geocode callback; whichever comes
	 * last sets the location text.
	 */
	private String address;
	private GroupDao groupDao;
	// state of the create request: 1001 success, 1002 timeout, 1003 error
	int responseState = 1000;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group_em);
		// Must be set before initViews, which builds ScreenMetrics from this static field.
		activity = this;
		userSession = new UserSession(this);
		loadingDialog = new Dialog(this, R.style.Dialog);
		bitmapUtils = new BitmapUtils(this);
		groupDao = new GroupDao(this);
		// Owner id, nickname and head URL are read once here and reused later for the request URL
		// and the stored GroupInfo.
		ownerNickname = userSession.getUserInfo().get("nickname").toString();
		ownerId = userSession.getUserInfo().get("id").toString();
		ownerHeadUrl = userSession.getUserInfo().get("headurl").toString();
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		initViews();
	}

	private void initViews() {
		ScreenMetrics metrics = new ScreenMetrics(activity);
		int screenWidth = metrics.getWidth();
		// The cover keeps a width-to-height ratio of 1 to 0.57, with the cast truncating; a 1080
		// px screen gives (int)615.6 = 615 px.
		int coverHeight = (int) (screenWidth*0.57);
		LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(screenWidth, coverHeight);
		nameText = (TextView)findViewById(R.id.tv_group_name);
		descText = (TextView)findViewById(R.id.tv_group_desc);
		nicknameText = (TextView)findViewById(R.id.tv_group_nickname);
		locationText = (TextView)findViewById(R.id.tv_group_location);
		tagText = (TextView)findViewById(R.id.tv_group_tag);
		placeholderLayout = (RelativeLayout)findViewById(R.id.rl_memberplaceholder);
		locationRow = (LinearLayout)findViewById(R.id.ll_location_row);
		memberRow = (LinearLayout)findViewById(R.id.ll_member_row);
		tagRow = (LinearLayout)findViewById(R.id.ll_tag_row);
		descRow = (LinearLayout)findViewById(R.id.ll_desc_row);
		avatarRow = (LinearLayout)findViewById(R.id.ll_avatar_row);
		
		headerLayout = (RelativeLayout)findViewById(R.id.rl_header_layout);
		// The header is taller than the cover by half the 120 dp avatar. If 120 dp came to 360 px,
		// a 615 px cover would give a 615 + 180 = 795 px header.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(screenWidth, coverHeight+StringUtils.dpToPx
				(activity, 120)/2);
		headerLayout.setLayoutParams(headerParams);
		
		LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(StringUtils.dpToPx(activity, 120),
				StringUtils.dpToPx(activity, 120));
		groupAvatar = (CircularImage)findViewById(R.id.iv_group_avatar);
		groupAvatar.setLayoutParams(avatarParams);
		groupAvatar.setImageResource(R.drawable.default_groupicon_em);
		coverImage = (ImageView)findViewById(R.id.iv_cover);
		coverImage.setLayoutParams(coverParams);
		memberImage1 = (ImageView)findViewById(R.id.iv_member1);
		memberImage2 = (ImageView)findViewById(R.id.iv_member2);
		memberImage3 = (ImageView)findViewById(R.id.iv_member3);
		memberImage4 = (ImageView)findViewById(R.id.iv_member4);
		memberImage5 = (ImageView)findViewById(R.id.iv_member5);
		memberImage6 = (ImageView)findViewById(R.id.iv_member6);
		
		publicBox = (CheckBox)findViewById(R.id.cb_public);
		// The group starts as public; createGroup sends the checkbox state as the text "true" or
		// "false".
		publicBox.setChecked(true);
		createButton = (Button)findViewById(R.id.btn_create_group);
		createButton.setVisibility(View.VISIBLE);
		createButton.setText("创建群组");
		nicknameText.setText(ownerNickname);
		placeholderLayout.setVisibility(View.GONE);
		
		ownerAvatar = (ImageView)findViewById(R.id.iv_group_nickname_avatar);
		nameText.setText(getString(R.string.tv_group_name_placeholder));
		String ownergender = userSession.getUserInfo().get("gender").toString();
		
		// With no head URL, the gender decides the placeholder: it is compared to a string
		// resource given by raw id, and an empty or non-matching gender uses the default member
		// icon.
		if(StringUtils.isEmpty(ownerHeadUrl)) {
			if (StringUtils.isEmpty(ownergender)) {
				ownerAvatar.setBackgroundResource(R.drawable.default_membericon_em);
			} else if(ownergender.equals(getString(2131296483))) {
				ownerAvatar.setBackgroundResource(R.drawable.male);
			} else {
				ownerAvatar.setBackgroundResource(R.drawable.default_membericon_em);
			}
		}
		else {
			// A URL that already contains the HTTP scheme is loaded as it is; otherwise it is
			// treated as a relative path under ServerApi.uploadBaseUrl.
			if(ownerHeadUrl.contains(ServerApi.httpScheme)) {
				bitmapUtils.display(ownerAvatar, ownerHeadUrl);
			}
			else {
				bitmapUtils.display(ownerAvatar, ServerApi.uploadBaseUrl + ownerHeadUrl);
			}
		}
		bindClickListeners();
	}
	
	private void bindClickListeners() {
		descRow.setOnClickListener(this);
		locationRow.setOnClickListener(this);
		memberRow.setOnClickListener(this);
		tagRow.setOnClickListener(this);
		nameText.setOnClickListener(this);
		createButton.setOnClickListener(this);
		avatarRow.setOnClickListener(this);
		coverImage.setOnClickListener(this);
		
		findViewById(R.id.btn_cancel_group).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_cover:
				// The cover and the avatar row both offer a camera/gallery choice;
				// NewGroupSecondDialogListener handles the choice for the cover and
				// NewGroupFirstDialogListener for the avatar.
				final String[] secondItems = new String[] {"拍照","相册"};
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
		        .setItems(secondItems, new NewGroupSecondDialogListener(this));
					AlertDialog dialog = builder.create();
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.setCanceledOnTouchOutside(true);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
					dialog.show();
				break;
			case R.id.ll_avatar_row:
				final String[] Items = new String[] {"拍照","相册"};
				AlertDialog.Builder firstBuilder = new AlertDialog.Builder(this)
		        .setItems(Items, new NewGroupFirstDialogListener(this));
					AlertDialog firstDialog = firstBuilder.create();
					firstDialog.getWindow().setGravity(Gravity.CENTER);
					firstDialog.setCanceledOnTouchOutside(true);
					firstDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
					firstDialog.show();
				break;
			case R.id.ll_desc_row:
				showEditDialog(descText.getText().toString(),R.id.tv_group_desc);
				break;
			// nickname row
			case 2131230920:
				showEditDialog(nicknameText.getText().toString(),R.id.tv_group_nickname);
				break;
			case R.id.ll_location_row:
				Intent pl = new Intent();
				pl.setClass(this, PickLocationMap.class);
				// Request code 1012 is read in onActivityResult for the "startadress" and "latlng"
				// extras.
				startActivityForResult(pl, 1012);
				break;
			case R.id.ll_member_row:
				// The current name text, which may still be the placeholder, goes to the picker;
				// its result comes back with result code 1003.
				Intent memberIntent = new Intent(this, GroupPickContactsActivity.class).putExtra("groupName", nameText.getText().toString());
				startActivityForResult(memberIntent, 1011);
				break;
			case R.id.ll_tag_row:
				showEditDialog(tagText.getText().toString(), R.id.tv_group_tag);
				break;
			case R.id.btn_create_group:
				createGroup();
				break;
			case R.id.tv_group_name:
				showNameEditDialog(nameText.getText().toString());
				break;
			case R.id.btn_cancel_group:
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * One dialog layout is used for description and tag; textID goes to NewGroupFieldEditListener
	 * together with the editor and the dialog, so the listener can tell which field is being
	 * edited.
	 */
	private void showEditDialog(String currentText,final int textID) {
		final Dialog dlg = new Dialog(this, R.style.Dialog);
		View editView = View.inflate(this, R.layout.em_dialog_group_edit, null);
		dlg.setContentView(editView);
		final EditText editText = (EditText)editView.findViewById(R.id.ed_location_edit);
		editText.setText(currentText);
		Button saveButton = (Button)editView.findViewById(R.id.btn_location_save);
		saveButton.setOnClickListener(new NewGroupFieldEditListener(this,editText,textID,dlg));
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
	
	/**
	 * The name gets its own layout and listener; the placeholder text is shown as an empty editor,
	 * so the user never starts from it.
	 */
	private void showNameEditDialog(String currentText) {
		final Dialog dlg = new Dialog(this, R.style.Dialog);
		View editView = View.inflate(this, R.layout.em_dialog_group_name, null);
		dlg.setContentView(editView);
		final EditText editText = (EditText)editView.findViewById(R.id.ed_location_edit);
		if (!getString(R.string.tv_group_name_placeholder).equals(currentText)) {
			editText.setText(currentText);
		}
		else{
			editText.setText("");
		}
		Button saveButton = (Button)editView.findViewById(R.id.btn_location_save);
		saveButton.setOnClickListener(new NewGroupNameEditListener(this,editText,dlg));
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
	}
	
	/**
	 * Checks run in this order: name not empty, name not the placeholder, start location chosen,
	 * then network up. The request starts only when all four pass.
	 */
	private void createGroup() {
		if(!StringUtils.isEmpty(nameText.getText())) {
			if(nameText.getText().toString().equals(getString(R.string.tv_group_name_placeholder))) {
				Toast.makeText(this, "群组名称不能为空" , Toast.LENGTH_LONG).show();
			}
			else {
				// startLatLng is only filled by the location picker result, so a typed location
				// text alone does not satisfy this check.
				if(StringUtils.isEmpty(startLatLng)){Toast.makeText(this,"起始地点不能为空！",Toast.LENGTH_LONG).show();return;}
				if(!StringUtils.isEmpty(descText.getText())) description = descText.getText().toString();
				if(!StringUtils.isEmpty(tagText.getText())) tags = tagText.getText().toString();
				if(!ServerApi.isNetworkAvailable(this)) {
					DialogUtils.showMessageDialog(this, "您的网络没连接好，请检查后重试！");
				}
				else{
					createTask = new NewGroupRequestTask(this);
					try {
						// Free-text fields are URL-encoded as UTF-8. The id, coordinates,
						// comma-joined member ids and the public flag go in unencoded, and two
						// parameters are passed as empty strings.
						requestUrl = ServerApi.buildCreateRunningGroupUrl(URLEncoder.encode(nameText.getText().toString(),"UTF-8"), URLEncoder.encode(description,"UTF-8"), ownerId, 
							"", "", URLEncoder.encode(""+locationText.getText(),"UTF-8"), startLatLng, URLEncoder.encode(tags,"UTF-8"), 
							joinWithComma(memberIds), publicBox.isChecked()+"");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// The URL is handed to NewGroupRequestTask; the result is handled in
					// handleResponse, which reads responseState.
					createTask.execute(requestUrl);
					System.out.println(requestUrl);
				}
			}
		}
		else {
			Toast.makeText(this,"群组名称不能为空" , Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * responseState 1002 always shows the timeout message. 1003 shows requestError, or the timeout
	 * message when that is empty. Only 1001 parses responseData. Any other value, such as the
	 * initial 1000, does nothing.
	 */
	void handleResponse(String requestError, String responseData) {
		if (responseState == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (responseState == 1003) {
			if (StringUtils.isEmpty(requestError)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, requestError);	
			}
		} else if (responseState == 1001) {
			// The local record is built from the form and from the gid and easemobId in the
			// response; missing keys become empty strings through optString.
			GroupInfo group = new GroupInfo();
			JSONObject obj;
			try {
				obj = new JSONObject(responseData);
				groupId = obj.optString("gid","");
				easemobId = obj.optString("easemobId","");
				group.setNumber("");
				group.setGid(groupId);
				group.setEasemobId(easemobId);
				group.setName(nameText.getText().toString());
				group.setNotice("");
				group.setHostId(ownerId);
				group.setRegion(ownerHeadUrl);
				group.setType("");
				group.setPublicFlag("");
				group.setIntroduce(tags);
				group.setCatchword(description);
				group.setLatLng(startLatLng);
				group.setLocation(locationText.getText()+"");
				group.setMemberCount("");
				group.setHeadPictureUrl("");
				group.setBgPictureUrl("");
				// The record is stored with empty head and background URLs;
				// handleImageUploadResponse fills these columns after an upload returns.
				groupDao.insertGroup(group);
				Toast.makeText(this, "创建成功", Toast.LENGTH_LONG).show();
				// With both images set, both uploads start. handleImageUploadResponse calls finish
				// after either one, so the screen closes once the first response is handled. With
				// neither image set, the screen closes at once.
				if(!StringUtils.isEmpty(avatarPath)) {
					uploadGroupImage(avatarPath,groupId,0);
					if (!StringUtils.isEmpty(coverPath)) {
						uploadGroupImage(coverPath,groupId,1);
					}
				}
				else if (!StringUtils.isEmpty(coverPath)) {
					uploadGroupImage(coverPath,groupId,1);
				}
				else {
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "解析错误", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Builds "a,b,c" from [a, b, c] by adding a comma after each entry and then cutting the last
	 * character; null or empty gives "".
	 */
	private String joinWithComma(List<String> list){
		String result = "";
		if(list != null && list.size() > 0){
			for(int i=0; i<list.size(); i++)
				result += list.get(i)+",";
			//remove the last comma
			result = result.substring(0, result.length()-1);
		}
		return result;
	}
	
	/**
	 * Rotates the whole bitmap about the origin; createBitmap recomputes the bounds, so a
	 * 90-degree turn of 400x300 gives 300x400.
	 */
	private static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * Reads the EXIF orientation tag. For 90, 180 or 270 it rotates the bitmap and writes it back
	 * over the same path, so the clip screen, which only gets the path, opens an upright image.
	 */
	private static Bitmap correctOrientation(String path, Bitmap bitmap) {
		int orientation;
		try {
			orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			// If EXIF cannot be read, 0 falls to the default branch and the bitmap is returned
			// unrotated.
			orientation = 0;
			e.printStackTrace();
		}
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90 :
				bitmap = rotateBitmap(90, bitmap);
				BitmapSaver.save(activity, bitmap, path, "", "");
				break;
			case ExifInterface.ORIENTATION_ROTATE_180 :
				bitmap = rotateBitmap(180, bitmap);
				BitmapSaver.save(activity, bitmap, path, "", "");
				break;
			case ExifInterface.ORIENTATION_ROTATE_270 :
				bitmap = rotateBitmap(270, bitmap);
				BitmapSaver.save(activity, bitmap, path, "", "");
				break;
			default :
				break;
		}
		return bitmap;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Two separate switches: this one acts on result codes from the member picker and the clip
		// screen, and the next one on request codes for camera, gallery and location.
		switch (resultCode) {
			case RESULT_CODE_ADD_MEMBERS:
				memberIds.clear();
				memberHeadPics.clear();
				// The lists are replaced by the extras, which can be null if the picker sent none;
				// joinWithComma and the check below accept null.
				memberIds = data.getStringArrayListExtra("memberidlist");
				memberHeadPics = data.getStringArrayListExtra("memberheadpiclist");
				if(memberIds != null && memberIds.size() > 0) {
					showMemberAvatars();
				}
				break;
			case RESULT_CODE_CLIP_PICTURE:
				if (requestCode == CROP_HEAD_CAMERA || requestCode == CROP_HEAD_PICTURE) {
					// The request code tells avatar from cover: both clip request codes for the
					// head set avatarPath, and both for the background set coverPath.
					avatarPath = data.getExtras().getString("clippath");
					Bitmap photoPrinted = BitmapFactory.decodeFile(avatarPath);
					groupAvatar.setImageBitmap(photoPrinted);
					groupAvatar.setScaleType(ScaleType.CENTER_CROP);
				}
				else if (requestCode == CROP_BG_CAMERA || requestCode == CROP_BG_PICTURE) {
					coverPath = data.getExtras().getString("clippath");
					Bitmap coverPrinted = BitmapFactory.decodeFile(coverPath);
					coverImage.setImageBitmap(coverPrinted);
					coverImage.setScaleType(ScaleType.CENTER_CROP);
				}
				break;
			default:
				break;
		}
		// The camera and gallery results are not checked for RESULT_OK; the camera branches go on
		// only if the target file exists, and the gallery branches only if data is not null.
		String picturePath;
		switch (requestCode) {
			case HEAD_CAMERA:
				if (cameraFile != null && cameraFile.exists()) {
					picturePath = cameraFile.getAbsolutePath();
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// The first decode only reads dimensions and returns no pixels; the second
					// decodes at 1/4 size, so a 4000x3000 photo becomes 1000x750.
					opts.inJustDecodeBounds = true;
					Bitmap tempPic = BitmapFactory.decodeFile(picturePath, opts);
					opts.inSampleSize = 4;
					opts.inJustDecodeBounds = false;
					tempPic = BitmapFactory.decodeFile(picturePath, opts);
					// Only the rotation side effect on the file is needed here; the clip screen is
					// given the path, not the bitmap.
					tempPic = correctOrientation(picturePath, tempPic);
					Intent clipIntent = new Intent();
					clipIntent.setClass(this, ClipPictureActivity.class);
					clipIntent.putExtra("picturePath", picturePath);
					startActivityForResult(clipIntent, CROP_HEAD_CAMERA);
				}
				break;
			case HEAD_PICTURE:
				// The gallery URI is first resolved through the MediaStore DATA column.
				if (data != null) {
					Uri mineUri = data.getData();
					String[] selectedImg = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(mineUri, selectedImg, null, null, null);
					// Without a cursor row holding the path, the URI path is used directly. If no file exists there,
					// break leaves the whole switch and no clip screen is started.
					if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(selectedImg[0]) >= 0) {
						int columnIndex = cursor.getColumnIndex(selectedImg[0]);
						picturePath = cursor.getString(columnIndex);
						cursor.close();
					} else {
						if (cursor != null)
							cursor.close();
						picturePath = mineUri.getPath();
						File file = new File(mineUri.getPath());
						if (!file.exists()) {
							Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							break;
						}
					}
					// The chosen image is copied into the head picture directory, and the copy is
					// what gets rotated and clipped. A null result from the copy stops this
					// branch.
					picturePath = BitmapSaver.copy(picturePath, StoragePaths.getHeadPicDir());
					if (picturePath == null) {
						Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					Bitmap tempPic = BitmapFactory.decodeFile(picturePath, opts);
					// Gallery images are decoded at half size, unlike the quarter size used for
					// camera photos.
					opts.inSampleSize = 2;
					opts.inJustDecodeBounds = false;
					tempPic = BitmapFactory.decodeFile(picturePath, opts);
					tempPic = correctOrientation(picturePath, tempPic);
					Intent clipIntent = new Intent();
					clipIntent.setClass(this, ClipPictureActivity.class);
					clipIntent.putExtra("picturePath", picturePath);
					startActivityForResult(clipIntent, CROP_HEAD_PICTURE);
				}
				break;
			case BG_CAMERA:
				// Same flow as HEAD_CAMERA, but with the cover file; the "bg" type extra tells the
				// clip screen it is clipping a background.
				if (coverCameraFile != null && coverCameraFile.exists()) {
					picturePath = coverCameraFile.getAbsolutePath();
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					Bitmap tempPic = BitmapFactory.decodeFile(picturePath, opts);
					opts.inSampleSize = 4;
					opts.inJustDecodeBounds = false;
					tempPic = BitmapFactory.decodeFile(picturePath, opts);
					tempPic = correctOrientation(picturePath, tempPic);
					Intent clipIntent = new Intent();
					clipIntent.setClass(this, ClipPictureActivity.class);
					clipIntent.putExtra("picturePath", picturePath);
					clipIntent.putExtra("type", "bg");
					startActivityForResult(clipIntent, CROP_BG_CAMERA);
				}
				break;
			case BG_PICTURE:
				if (data != null) {
					Uri mineUri = data.getData();
					String[] selectedImg = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(mineUri, selectedImg, null, null, null);
					if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(selectedImg[0]) >= 0) {
						int columnIndex = cursor.getColumnIndex(selectedImg[0]);
						picturePath = cursor.getString(columnIndex);
						cursor.close();
					} else {
						if (cursor != null)
							cursor.close();
						picturePath = mineUri.getPath();
						File file = new File(mineUri.getPath());
						if (!file.exists()) {
							Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							break;
						}
					}
					// Background picks are copied into the general picture directory, not the head
					// picture directory.
					picturePath = BitmapSaver.copy(picturePath, StoragePaths.getMyPicDir());
					if (picturePath == null) {
						Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						break;
					}
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					Bitmap tempPic = BitmapFactory.decodeFile(picturePath, opts);
					opts.inSampleSize = 2;
					opts.inJustDecodeBounds = false;
					tempPic = BitmapFactory.decodeFile(picturePath, opts);
					tempPic = correctOrientation(picturePath, tempPic);
					Intent clipIntent = new Intent();
					clipIntent.setClass(this, ClipPictureActivity.class);
					clipIntent.putExtra("picturePath", picturePath);
					clipIntent.putExtra("type", "bg");
					startActivityForResult(clipIntent, CROP_BG_CAMERA);
				}
				break;
			// Location picker result: the address is shown and the coordinates are kept in
			// startLatLng for createGroup.
			case 1012:
				if(data!=null) {
					address = data.getExtras().getString("startadress");
					startLatLng = data.getExtras().getString("latlng");
					locationText.setText(address);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Shows one slot for each member, up to six; memberHeadPics must have at least as many entries
	 * as memberIds, or get() throws.
	 */
	private void showMemberAvatars(){
		switch(memberIds.size()){
			case 1:
				String member1 = memberHeadPics.get(0);
				memberImage1.setVisibility(View.VISIBLE);
				loadImageInto(memberImage1,member1);
				break;
			case 2:
				memberImage1.setVisibility(View.VISIBLE);
				memberImage2.setVisibility(View.VISIBLE);
				loadImageInto(memberImage1,memberHeadPics.get(0));
				loadImageInto(memberImage2,memberHeadPics.get(1));
				break;
			case 3:
				memberImage1.setVisibility(View.VISIBLE);
				memberImage2.setVisibility(View.VISIBLE);
				memberImage3.setVisibility(View.VISIBLE);
				loadImageInto(memberImage1,memberHeadPics.get(0));
				loadImageInto(memberImage2,memberHeadPics.get(1));
				loadImageInto(memberImage3,memberHeadPics.get(2));
				break;
			case 4:
				memberImage1.setVisibility(View.VISIBLE);
				memberImage2.setVisibility(View.VISIBLE);
				memberImage3.setVisibility(View.VISIBLE);
				memberImage4.setVisibility(View.VISIBLE);
				loadImageInto(memberImage1,memberHeadPics.get(0));
				loadImageInto(memberImage2,memberHeadPics.get(1));
				loadImageInto(memberImage3,memberHeadPics.get(2));
				loadImageInto(memberImage4,memberHeadPics.get(3));
				break;
			case 5:
				memberImage1.setVisibility(View.VISIBLE);
				memberImage2.setVisibility(View.VISIBLE);
				memberImage3.setVisibility(View.VISIBLE);
				memberImage4.setVisibility(View.VISIBLE);
				memberImage5.setVisibility(View.VISIBLE);
				loadImageInto(memberImage1,memberHeadPics.get(0));
				loadImageInto(memberImage2,memberHeadPics.get(1));
				loadImageInto(memberImage3,memberHeadPics.get(2));
				loadImageInto(memberImage4,memberHeadPics.get(3));
				loadImageInto(memberImage5,memberHeadPics.get(4));
				break;
			case 6:
				memberImage1.setVisibility(View.VISIBLE);
				memberImage2.setVisibility(View.VISIBLE);
				memberImage3.setVisibility(View.VISIBLE);
				memberImage4.setVisibility(View.VISIBLE);
				memberImage5.setVisibility(View.VISIBLE);
				memberImage6.setVisibility(View.VISIBLE);
				loadImageInto(memberImage1,memberHeadPics.get(0));
				loadImageInto(memberImage2,memberHeadPics.get(1));
				loadImageInto(memberImage3,memberHeadPics.get(2));
				loadImageInto(memberImage4,memberHeadPics.get(3));
				loadImageInto(memberImage5,memberHeadPics.get(4));
				loadImageInto(memberImage6,memberHeadPics.get(5));
				break;
			// Seven or more members still fill only the six slots, with the first six pictures.
			default:
				memberImage1.setVisibility(View.VISIBLE);
				memberImage2.setVisibility(View.VISIBLE);
				memberImage3.setVisibility(View.VISIBLE);
				memberImage4.setVisibility(View.VISIBLE);
				memberImage5.setVisibility(View.VISIBLE);
				memberImage6.setVisibility(View.VISIBLE);
				loadImageInto(memberImage1,memberHeadPics.get(0));
				loadImageInto(memberImage2,memberHeadPics.get(1));
				loadImageInto(memberImage3,memberHeadPics.get(2));
				loadImageInto(memberImage4,memberHeadPics.get(3));
				loadImageInto(memberImage5,memberHeadPics.get(4));
				loadImageInto(memberImage6,memberHeadPics.get(5));
				break;
		}
	}
	
	/**
	 * type 0 uploads to the group head-picture endpoint and any other value to the background
	 * endpoint; both send the file under the body field "GroupheadPic".
	 */
	private void uploadGroupImage(String facePath, String gid, int type) {
		if (StringUtils.isEmpty(userSession.getUserInfo().get("id").toString())) {
			Toast.makeText(this, "请先登录！", Toast.LENGTH_LONG).show();
		}
		else {
			String uploadUrl = "";
			if (type == 0) {
				uploadUrl = ServerApi.buildUpdateGroupHeadPicUrl(gid);
			}
			else {
				uploadUrl = ServerApi.buildUpdateGroupBackgroundUrl(gid);
			}
			System.out.println(uploadUrl);
			final ProgressDialog loadingDialog = new ProgressDialog(this);
			RequestParams params = new RequestParams();
			// The progress dialog is only handed to GroupAvatarUploadCallback together with the
			// type, so handleImageUploadResponse can tell which column to update.
			params.addBodyParameter("GroupheadPic", new File(facePath));
			new HttpUtils().send(HttpRequest.HttpMethod.POST, uploadUrl, params,
					new GroupAvatarUploadCallback(this,loadingDialog,type));
		}
	}
	
	/**
	 * Takes the "data" field of the upload reply as the new image URL. A missing field gives ""
	 * from optString, and invalid JSON shows a parse-error toast and keeps the screen open.
	 */
	final void handleImageUploadResponse(String responseString, int type) {
		JSONObject obj;
		try {
			obj = new JSONObject(responseString);
			if (type == 0) {
				headPicUrl = obj.optString("data");
				// sqlEscapeString quotes the value and doubles any inner quotes, so a'b becomes
				// 'a''b', which keeps the "column=value" fragment passed to updateGroup valid.
				groupDao.updateGroup(groupId, "headpic="+DatabaseUtils.sqlEscapeString(headPicUrl));
			}
			else {
				bgPicUrl = obj.optString("data");
				groupDao.updateGroup(groupId, "bgpic="+DatabaseUtils.sqlEscapeString(bgPicUrl));
			}
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "解析错误", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * An empty URL shows the male drawable as background, a full URL loads directly, and a
	 * relative path is prefixed with uploadBaseUrl.
	 */
	private void loadImageInto(ImageView imageView, String pictureUrl) {
		if(StringUtils.isEmpty(pictureUrl)){
			imageView.setBackgroundResource(R.drawable.male);
		}
		else if (pictureUrl.contains(ServerApi.httpScheme)) {
			bitmapUtils.display(imageView,pictureUrl);
		}
		else {
			bitmapUtils.a(R.drawable.head_pic_icon_em);
			bitmapUtils.b(R.drawable.head_pic_icon_em);
			// RGB_565 stores 2 bytes per pixel instead of 4, halving memory for these small member
			// pictures.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapUtils.display(imageView,ServerApi.uploadBaseUrl+pictureUrl);
		}
	}

	/**
	 * Only HEAD_CAMERA and BG_CAMERA start the camera; any other code returns without doing
	 * anything. Without mounted external storage, it shows a toast and returns first.
	 */
	void takePhoto(int code){
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
			return;
		}
        switch(code){
        case HEAD_CAMERA:
    	    // The file is named after the current time in milliseconds and kept in a field, so
    	    // onActivityResult can find it after the camera app returns.
    	    cameraFile = new File(StoragePaths.getHeadPicDir(), System.currentTimeMillis() + ".jpg");
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), code);
            break;
        case BG_CAMERA:
    	    coverCameraFile = new File(StoragePaths.getMyPicDir(), System.currentTimeMillis() + ".jpg");
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(coverCameraFile)), code);
        	break;
		default:
			break;
        }
	}
	
	void pickFromAlbum(int code) {
		Intent photoPickerIntent;
        // Below API 19 a generic image GET_CONTENT picker is used; from 19 on, ACTION_PICK on
        // external images is used. Both return a URI that onActivityResult resolves into a file
        // path.
        if(Build.VERSION.SDK_INT < 19) {
			photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			photoPickerIntent.setType("image/*");
		} else {
			photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(photoPickerIntent, code);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	/**
	 * Reverse-geocode callback: only rCode 0 with a full result gives the formatted address. Every
	 * other case, including 27 and 32, clears the address, and the location text is always
	 * overwritten.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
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
		locationText.setText(address);
	}
}
