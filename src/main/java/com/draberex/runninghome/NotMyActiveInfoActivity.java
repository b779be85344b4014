/*
 * Shows a running activity that the current user did not create, and lets them join or quit it,
 * browse its photos and members, and add photos. onCreate builds the views and starts a
 * LoadInfoTask. handleInfoResponse parses the reply, sets isMember and calls bindActiveInfo, which
 * fills the fields and lays out the photo grid through showMembers. It then calls loadMembers,
 * whose reply handleMembersResponse turns into the avatar strip through showPictures. Every
 * handle...Response method branches on the shared statusCode field and then dismisses
 * loadingDialog. The static instance and needRefresh fields let onResume reload the member list.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.emactivity.ShowBigImage;
import com.draberex.runninghome.entity.ActiveDetail;
import com.draberex.runninghome.entity.UserInfo;
import com.draberex.runninghome.entity.ActivityPicture;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.AnimationLoader;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.track.StoragePaths;
import com.draberex.runninghome.utils.track.TimeUtils;
import com.draberex.runninghome.view.RoundImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 非我的活动信息界面
 */
public class NotMyActiveInfoActivity extends Activity implements OnClickListener {

	/**
	 * Assigned in initData. initViews reads it to measure the screen, so initData must run first.
	 */
	public static NotMyActiveInfoActivity instance = null; // 实例化一个本类对象
	/**
	 * Reset to false in initData; onResume reloads the members while it is true and never clears
	 * it.
	 */
	public static boolean needRefresh = false; // 是否需要刷新

	/**
	 * Reused for every request the screen sends: load, join, quit and member list.
	 */
	private String requestUrl;
	private ActiveDetail activityInfo;
	private String userId;
	/**
	 * Compared with "yes" to decide whether the add-photo tile and the quit button appear.
	 * optString in handleInfoResponse leaves it "" when the key is absent, which counts as not a
	 * member.
	 */
	private String isMember;

	private UserSession userInfo;
	private BitmapUtils bitmapUtils; // bitmap对象
	/**
	 * Set by takePhoto and checked in onActivityResult for request code 1022.
	 */
	private File photoFile; // 拍照得到的照片文件对象
	private LoadInfoTask infoTask; //  加载数据任务
	private ActiveInfoRefreshTask memberTask; // 加载成员任务
	private DeleteMemberTask quitTask; //  删除成员任务
	private String activeName;
	/**
	 * Passed as the "type" extra when the title editor is opened from onClick.
	 */
	private int typeName = 1;
	/**
	 * Passed as the "type" extra for the second editor case in onClick.
	 */
	private int typeDesc = 2;
	private int typeExtra = 3;

	// 成员集合
	private List<UserInfo> memberEntities = new ArrayList<UserInfo>();

	// log标记
	String infoTag = "INFO";

	// 图片名字集合
	ArrayList<String> memberNames = new ArrayList<String>();

	/**
	 * Relative cover path from the server. onClick prefixes it with ServerApi.uploadBaseUrl to
	 * open the full-size image.
	 */
	private String coverPath;

	private ViewGroup picContainer;
	private ViewGroup memberContainer;
	/**
	 * Each of these holds only the most recently inflated tile, because every loop iteration
	 * overwrites it before adding it to its container.
	 */
	private View picItemView;
	private View memberItemView;
	/**
	 * Measured once in initData and used for the tile size in showMembers and addPhoto.
	 */
	private int screenWidth;

	// 各种实例
	private TextView tvTitle;
	private TextView tvLeader;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tvLocation;
	private TextView tvDistance;
	private TextView tvMemberCount;
	private TextView tvDesc;
	private ImageView ivCover;
	private RoundImage ivAvatar;
	private ViewFlipper flipper;
	private Button btnJoin;
	private Button btnQuit;
	private RelativeLayout headerLayout;
	/**
	 * The four animations form two in/out pairs for the ViewFlipper, chosen in onClick by the
	 * options and expand buttons.
	 */
	private Animation nextInAnim;
	private Animation nextOutAnim;
	private Animation prevInAnim;
	private Animation prevOutAnim;
	/**
	 * Created in onCreate after the views. Every response handler dismisses it only if it exists
	 * and is showing.
	 */
	Dialog loadingDialog;
	TextView loadingText;

	// 初始化数据
		private void initData() {
			// Must be set before initViews, which reads instance for the screen width.
			instance = this; //本类的初始化
			needRefresh = false;
			userInfo = new UserSession(context);
			screenWidth = new ScreenMetrics(NotMyActiveInfoActivity.this).getWidth();
			// activeIdValue stays "" if the launching intent carries no "aid".
			activeIdValue = getIntent().getStringExtra("aid"); //获取活动ID
			userId = userInfo.getLoginUser().get("id").toString(); //获取user ID
			bitmapUtils = new BitmapUtils(context); //初始化BitmapUtils, 实例化图像加载库
		}

	/**
	 * 拍照
	 * 
	 * @param arg
	 *            请求码
	 */
	void takePhoto(int arg) {
		// The camera writes to external storage, so without mounted media no file could be
		// produced and the method stops after a toast.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// The name is the current time in milliseconds plus ".jpg", so each photo gets its own
		// file.
		photoFile = new File(StoragePaths.getMyPicDir(), System
				.currentTimeMillis() + ".jpg");
		// EXTRA_OUTPUT makes the camera save the full image to photoFile. That is why
		// onActivityResult checks the file exists instead of reading the returned intent.
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)), arg);
	}

	// 每选一张照片往容器里添加一张照片
	void addPhoto(String photoPath) {

		// 插入到开头
		imageUrls.add(0, photoPath);

		// Three tiles per row with room for padding. For example, 1080 px wide gives 1080/3 − 20 =
		// 340 px per side.
		int sideLength = screenWidth / 3 - 20;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sideLength, sideLength);

		// The tile is added at child index 1, after the add button at index 0, matching the insert
		// at the front of imageUrls. With imageUrls [x, y], adding p gives [p, x, y] and tiles
		// add, p, x, y. The container must already hold at least one child.
		memberItemView = LayoutInflater.from(this).inflate(
				R.layout.compent_active_member_item2, null);
		ImageView ivMember = (ImageView) memberItemView
				.findViewById(R.id.iv_member_avatar);
		ivMember.setLayoutParams(params);
		bitmapUtils.a(R.drawable.ic_default_avatar);
		bitmapUtils.b(R.drawable.ic_default_avatar);
		// 图像加载
		bitmapUtils.a(ivMember, ServerApi.uploadBaseUrl + photoPath);
		memberItemView.setPadding(10, 10, 10, 10);
		// Unlike the tiles built in showMembers, this tile gets a SecondImageClickListener without
		// a position.
		memberItemView.setOnClickListener(new SecondImageClickListener(this));
		memberContainer.addView(memberItemView, 1);
		// 添加按钮在第一位
	}

	// 解析数据模块
		void handleInfoResponse(String aid, String result) {
			// Errors are reported as dialogs. For code 1003 the aid argument is itself the message
			// shown, falling back to the timeout text when empty.
			if (statusCode == 1002) { // 服务器响应超时
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else if (statusCode == 1003) {

				if (StringUtils.isEmpty(aid)) {
					DialogUtils.showMessageDialog(this, "服务器响应超时");
				} else {
					DialogUtils.showMessageDialog(this, aid);
				}

			} else if (statusCode == 1001){

				// Any exception here, including ones thrown by bindActiveInfo, ends in the same
				// parse-error toast, and loadMembers is then skipped.
				try {
					JSONObject jsonObject = new JSONObject(result); //转换为Json

					// 解析活动信息
						activityInfo = ActiveDetail.parseActivity(new JSONObject(jsonObject.getString("activity")));

						// Must be set before bindActiveInfo, because it and showMembers compare
						// isMember.
						isMember = jsonObject.optString("isMember"); // 判断用户是否是成员

					bindActiveInfo(); //进行绑定数据
					loadMembers(); // 进行加载成员
				} catch (Exception e) {
					Toast.makeText(context, "解析异常",Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}

			}
			// Runs for every status code, including the initial 1000 that none of the branches
			// handle.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

		}

	//容器图片展示，及设置点击事件
	private void showMembers(ArrayList<String> imgUrl,
			ArrayList<String> imgName) {
		// The grid is rebuilt from scratch each time, so tiles added earlier by addPhoto are
		// replaced.
		memberContainer.removeAllViews(); // 移除所有Views
		int sideLength = screenWidth / 3 - 20;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sideLength, sideLength);
		// Number of tiles: one per picture, plus the add button for members. For example, 3
		// pictures give 4 tiles for a member and 3 otherwise.
		int aa = 0;
		if (isMember.equals("yes")) {
			aa = imgUrl.size() + 1; //图片数+添加按钮
		} else {
			aa = imgUrl.size();
		}
		for (int i = 0; i < aa; i++) {

			// Members get the add button in tile 0, so picture tiles for them start at index 1 and
			// read imgUrl.get(i - 1).
			if (i == 0 && isMember.equals("yes")) { //照片添加按钮
				memberItemView = LayoutInflater.from(this).inflate(
						R.layout.compent_active_member_item, null);
				ImageView ivMember = (ImageView) memberItemView
						.findViewById(R.id.iv_member_avatar);
				ivMember.setImageResource(R.drawable.btn_add);
				ivMember.setLayoutParams(params);
				memberItemView.setPadding(10, 10, 10, 10);
				memberItemView.setOnClickListener(new PhotoPickClickListener(
						NotMyActiveInfoActivity.this));
				memberContainer.addView(memberItemView); //添加此memberItemView
			} else { //图片点击展示
				memberItemView = LayoutInflater.from(this).inflate(
						R.layout.compent_active_member_item2, null);
				ImageView ivMember = (ImageView) memberItemView
						.findViewById(R.id.iv_member_avatar);
				ivMember.setLayoutParams(params);
				bitmapUtils.a(R.drawable.ic_default_avatar);
				bitmapUtils.b(R.drawable.ic_default_avatar);
				// With the add tile present, tile i shows picture i − 1. For example, tile 1 shows
				// imgUrl.get(0).
				if (isMember.equals("yes")) {
					//将图片加载到container中
					bitmapUtils.a(ivMember, ServerApi.uploadBaseUrl
							+ imgUrl.get(i - 1));
				} else {
					bitmapUtils.a(ivMember, ServerApi.uploadBaseUrl
							+ imgUrl.get(i));
				}
				memberItemView.setPadding(10, 10, 10, 10);
				// The listener receives the picture's position in imgUrl: for members one below the
				// tile index, because of the add button in tile 0.
				memberItemView.setOnClickListener(new ImagePreviewClickListener(
						this, isMember.equals("yes") ? i - 1 : i));
				memberContainer.addView(memberItemView);
			}

		}

	}

	//成员头像展示，并设置点击事件
	private void showPictures(List<String> paths) {
		// One round avatar per member path, in the order handleMembersResponse received them.
		picContainer.removeAllViews();  // 移除所有的Views
		for (int i = 0; i < paths.size(); i++) { // 头像的个数
			picItemView = LayoutInflater.from(this).inflate(
					R.layout.component_creative_album_item, null);
			RoundImage ivPic = (RoundImage) picItemView  //圆角图片处理
					.findViewById(R.id.iv_member_avatar);

			bitmapUtils.a(R.drawable.ic_default_avatar);
			bitmapUtils.b(R.drawable.ic_default_avatar);

			// Members without a picture address get the default avatar drawable, not a network
			// load.
			if (StringUtils.isEmpty(paths.get(i))) { //路径为空时显示默认头像
				ivPic.setImageResource(R.drawable.default_avatar);
			} else {

				// Addresses already containing ServerApi.httpScheme are loaded as they are. Others
				// are treated as relative to uploadBaseUrl.
				if (paths.get(i).contains(ServerApi.httpScheme)) { //完整地址直接加载
					bitmapUtils.a(ivPic, paths.get(i));
				} else { //拼接服务器地址

					bitmapUtils.a(ivPic, ServerApi.uploadBaseUrl
							+ paths.get(i)); //连接图片
				}
			}

			picItemView.setPadding(10, 10, 10, 10);
			// Every avatar gets the same kind of listener, with no index passed.
			picItemView.setOnClickListener(new ActionClickListener(this));
			picContainer.addView(picItemView);
		}

	}

	//初始化各种视图
	private void initViews() { //初始化控件
		// The flipper switches between the panels that the options and expand buttons in onClick
		// cycle through.
		flipper = (ViewFlipper) findViewById(R.id.vf_tab_switcher);

		//各种动画效果构造
		nextInAnim = AnimationLoader.loadExitAnimation(context);
		nextOutAnim = AnimationLoader.loadReverseEnterAnimation(context);
		prevInAnim = AnimationLoader.loadEnterAnimation(context);
		prevOutAnim = AnimationLoader.loadReverseExitAnimation(context);

		//头部布局
		headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
		//获取窗口宽度
		int screenWidth = new ScreenMetrics(NotMyActiveInfoActivity.instance).getWidth();

		// Fixes the header to the screen width at a 0.57 ratio. For example, 1080 px gives a
		// height of (int) 615.6 = 615 px.
		LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(screenWidth,  //  图像宽度
				(int) (screenWidth * 0.57)); //图像高度
		headerLayout.setLayoutParams(headerLayoutParams);

		//各种控件关联及初始化
			ivAvatar = (RoundImage) findViewById(R.id.riv_default_avatar);
			tvTitle = (TextView) findViewById(R.id.tv_title);
			tvLeader = (TextView) findViewById(R.id.tv_leader);
			tvStartTime = (TextView) findViewById(R.id.tv_start_time);
			tvEndTime = (TextView) findViewById(R.id.tv_end_time);
			tvLocation = (TextView) findViewById(R.id.tv_location);
			tvDistance = (TextView) findViewById(R.id.tv_distance);
			tvMemberCount = (TextView) findViewById(R.id.tv_members);
			tvDesc = (TextView) findViewById(R.id.tv_desc);
			btnJoin = (Button) findViewById(R.id.btn_join);
			btnQuit = (Button) findViewById(R.id.btn_quit);
			ivCover = (ImageView) findViewById(R.id.iv_cover);

			picContainer = (ViewGroup) findViewById(R.id.vg_member_container);
			memberContainer = (ViewGroup) findViewById(R.id.vg_creative_album_container);
			// The viewpager button is hidden on this screen.
			findViewById(R.id.btn_compont_viewpager).setVisibility(View.GONE);

		//各种控件点击事件
		findViewById(R.id.btn_add_member).setOnClickListener(this);
		findViewById(R.id.iv_cover).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_options).setOnClickListener(this);
		findViewById(R.id.btn_expand).setOnClickListener(this);
		findViewById(R.id.btn_complaint).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);

	}

		/**
		 * 打开活动成员界面
		 *
		 * @param type
		 *            类型
		 */
		final void openActiveMember(int type) {
			// The target screen gets the activity id and name, isMyactive set to false, and the
			// type as a string: type 2 becomes "2".
			Intent intent = new Intent();
			intent.setClass(this, ActiveMemberActivity.class);
			intent.putExtra("aid", activeIdValue);
			intent.putExtra("isMyactive", false);
			intent.putExtra("name", activeName);
			intent.putExtra("type", type + "");

			startActivity(intent);
		}

	//退出事件 | 响应处理
	final void handleQuitResponse(String aid, String result) {
		// On success the screen shows a toast, sets DialogUtils.isCancelable to true and closes
		// itself, so nothing is refreshed in place.
		if (statusCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (statusCode == 1003) {
			if (StringUtils.isEmpty(aid)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, aid);
			}
		} else if (statusCode == 1001) {
			Toast.makeText(this, "退出成功", Toast.LENGTH_LONG).show();
			DialogUtils.isCancelable = true;
			this.finish();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}

	//加入
	private void joinActive() {
		// Without a network, only a dialog is shown and no task starts.
		if (!ServerApi.isNetworkAvailable(this)) { // 判定网络是否正常
			DialogUtils.showMessageDialog(this, "请检查您的网络");
		} else {
			// The join request is identified by the activity id and the logged-in user id.
			requestUrl = ServerApi.buildAddActivityMembersUrl(activeIdValue, // 建立网络Url字符串
					userId);
			joinTask = new ActiveInfoJoinTask(NotMyActiveInfoActivity.this);
			joinTask.execute(requestUrl); //执行任务网络请求URL
			System.out.println(requestUrl);

		}
	}

	/**
	 * Holds the most recent join task. A new one is created on each join tap.
	 */
	private ActiveInfoJoinTask joinTask;

	//加入 | 响应处理
	final void handleJoinResponse(String aid, String result) {
		// Same branching as the quit handler, but with a "joined" toast. On success the screen
		// finishes rather than rebinding.
		if (statusCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (statusCode == 1003) {
			if (StringUtils.isEmpty(aid)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, aid);
			}
		} else if (statusCode == 1001) {
			Toast.makeText(this, "加入成功", Toast.LENGTH_LONG).show();
			DialogUtils.isCancelable = true;
			this.finish();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}

	// 绑定活动信息
	private void bindActiveInfo() {

		tvTitle.setText(activityInfo.getName());
		tvStartTime.setText(TimeUtils.formatTime(activityInfo.getStartTime()));
		tvEndTime.setText(TimeUtils.formatTime(activityInfo.getEndTime()));
		tvLocation.setText(activityInfo.getLocation());
		tvDistance.setText(activityInfo.getDistance() + "km");

		// An empty maximum means no limit. With 5 current and an empty maximum the text is
		// "5/无限制"; with a maximum of 20 it is "5/20".
		if (StringUtils.isEmpty(activityInfo.getMaxMembers())) {
			tvMemberCount.setText(activityInfo.getCurMembers() + "/" + "无限制");
		} else {
			tvMemberCount.setText(activityInfo.getCurMembers() + "/" + activityInfo.getMaxMembers());
		}

		// The description view is hidden rather than shown empty.
		if (StringUtils.isEmpty(activityInfo.getDescription())) {

			tvDesc.setVisibility(View.GONE);

		} else {
			tvDesc.setText(activityInfo.getDescription());
		}
		coverPath = activityInfo.getHeadPicture();

			activeName = activityInfo.getName();

		// Without a cover path the default image is set as the background and no network load
		// starts.
		if (StringUtils.isEmpty(this.coverPath)) {
			
			ivCover.setBackgroundResource(R.drawable.default_image_02);
			
		} else {
			
			//加载图片
			bitmapUtils.a(ServerApi.uploadBaseUrl + coverPath);
			bitmapUtils.b(ServerApi.uploadBaseUrl + coverPath);
			bitmapUtils.a(R.drawable.ic_default_avatar);
			bitmapUtils.b(R.drawable.ic_default_avatar);

			bitmapUtils.a(Bitmap.Config.RGB_565);
			bitmapUtils.a(ivCover, ServerApi.uploadBaseUrl + coverPath);
		}

		// The organiser is shown by nickname, falling back to the user number when the nickname is
		// empty.
		if (StringUtils.isEmpty(this.activityInfo.getUser().getNickname())) { // 昵称为空时显示用户名
			tvLeader.setText(this.activityInfo.getUser().getUserNumber());
		} else {			
			tvLeader.setText(this.activityInfo.getUser().getNickname());
		}
		String avatarPath = this.activityInfo.getUser().getPicAddr();

		if (StringUtils.isEmpty(avatarPath)) {
			ivAvatar.setBackgroundResource(R.drawable.default_avatar);
		} else {

			// Same rule as showPictures: full URLs are loaded directly, relative paths get
			// uploadBaseUrl in front.
			if (avatarPath.contains(ServerApi.httpScheme)) {
				bitmapUtils.a(ivAvatar, avatarPath);
			} else {
				bitmapUtils.a(ivAvatar, ServerApi.uploadBaseUrl + avatarPath);
			}
		}

		// Both lists are rebuilt in parallel from the pictures, so index i in imageUrls and index
		// i in memberNames refer to the same picture.
		imageUrls.clear();  //url图片清空
		memberNames.clear();

		for (int i = 0; i < this.activityInfo.getPictures().size(); i++) {

			imageUrls.add(((ActivityPicture) this.activityInfo.getPictures().get(i)).getPicAddr());
			 memberNames.add(((ActivityPicture) this.activityInfo.getPictures().get(i)).getPicId());
		}

		//  根据是否参与在此添加各类按钮
			if (isMember.equals("yes")) {
				btnJoin.setText("参加");
				btnJoin.setVisibility(View.GONE);
				btnQuit.setVisibility(View.VISIBLE);
				btnQuit.setText("退出活动");
				findViewById(R.id.btn_quit).setOnClickListener(this);
			} else {
				btnJoin.setBackgroundResource(R.drawable.btn_orangebtn);
				btnJoin.setVisibility(View.VISIBLE);
				btnJoin.setText("参与");
				btnJoin.setOnClickListener(this);
				btnQuit.setVisibility(View.GONE);
			}

		//添加活动照片
		showMembers(imageUrls, memberNames);
	}

	//成员列表 | 响应处理
	final void handleMembersResponse(String aid, String result) {
		if (statusCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (statusCode == 1003) {
			if (StringUtils.isEmpty(aid)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, aid);
			}
		} else if (statusCode == 1001) {
			// Cleared before parsing so a reload replaces the old list instead of adding to it.
			memberEntities.clear();

			// On JSONException the avatar strip is left as it was, while memberEntities keeps any
			// entries parsed before the failure.
			try {

				// 转换为Json数组
					JSONArray jsonArray = new JSONArray(result);
				List<String> memberPath = new ArrayList<String>();
				memberPath.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					// 用parseUserInfo解析每个成员
					UserInfo user = UserInfo.parseUserInfo(jsonArray
							.getJSONObject(i));
					memberEntities.add(user);
					// memberPath keeps the same order as memberEntities, so avatar i belongs to
					// member i.
					memberPath.add(user.getPicAddr());
				}
				showPictures(memberPath); // 显示成员头像
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

	}

	//退出功能实现
	private void quitActive() {
		if (!ServerApi.isNetworkAvailable(this)) {  //网络环境是否可用
			DialogUtils.showMessageDialog(this, "请检查您的网络");
		} else {
			// The quit request uses the same activity id and user id pair as the join request.
			quitTask = new DeleteMemberTask(NotMyActiveInfoActivity.this);
			requestUrl = ServerApi.buildDeleteActivityMemberUrl(activeIdValue,
					userId);
			quitTask.execute(requestUrl);
		}
	}

	//加载成员
	private void loadMembers() {
		// This is called after the info loads and again from onResume whenever needRefresh is set.
		if (!ServerApi.isNetworkAvailable(this)) { //判定网络是否可用
			DialogUtils.showMessageDialog(this, context.getString(R.string.net_work_notconnected));
		} else {
			memberTask = new ActiveInfoRefreshTask(NotMyActiveInfoActivity.this);
			requestUrl = ServerApi.buildActivityAllMembersUrl(activeIdValue);
			memberTask.execute(requestUrl);
			System.out.println(requestUrl);
		}
	}

	// 选择照片或拍照后的返回处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1021 carries picked photo paths. Code 1022 is the camera result written to
		// photoFile.
		switch (requestCode) {
		case 1021:
			if (data != null) {
				ArrayList<String> dataListPath = new ArrayList<String>();
				dataListPath = data.getExtras().getStringArrayList("dataList"); //选择的照片
				// Each path is inserted at the front of the grid, so the last pick appears first.
				// Picking [a, b] gives the tiles add, b, a.
				for (int i = 0; i < dataListPath.size(); i++) {
					addPhoto(dataListPath.get(i));
				}
			}
			break;
		case 1022: // 拍照后的返回信息
			// The file exists only if the camera actually saved an image; a cancelled capture
			// leaves nothing to upload.
			if (photoFile != null && photoFile.exists()) {
				String filePath = photoFile.getAbsolutePath(); //得到文件路径URL
				// The upload URL is built from the activity id and the logged-in user id, read
				// again from the session.
				String requestUrl = ServerApi.buildUploadActivityPicUrl( //请求URL
						activeIdValue, userInfo.getLoginUser().get("id").toString());
				new FileUploadTask(NotMyActiveInfoActivity.this, context,
						requestUrl, filePath).execute(new String[0]); //执行任务

			}
			break;
		default:
			break;
		}

	}

		Context context = NotMyActiveInfoActivity.this;
		String activeIdValue = "";
		/**
		 * Starts at 1000, which no response handler branches on. A handler that runs before a task
		 * sets it only dismisses the dialog.
		 */
		int statusCode = 1000; // 网络请求状态，由请求任务设置
		Handler handler = new ActivityMessageHandler(
				NotMyActiveInfoActivity.this);

		/**
		 * Photo paths in grid order, shared by bindActiveInfo, addPhoto and showMembers.
		 */
		ArrayList<String> imageUrls = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_join:
			joinActive();
			break;
		case R.id.btn_back: // 返回
			finish();
			break;
		case R.id.btn_options:
			// The options panel flips only once the activity details have loaded. The expand
			// button flips without that check.
			if (activityInfo != null) {
				flipper.setInAnimation(prevInAnim);  //动画的进出
				flipper.setOutAnimation(prevOutAnim);
				flipper.showNext();
			}
			break;
		case R.id.btn_expand:
			flipper.setInAnimation(nextInAnim);
			flipper.setOutAnimation(nextOutAnim);
			flipper.showNext();
			break;
		case R.id.iv_cover:
			intent = new Intent(this, ShowBigImage.class);
			// Opens the cover at full size, with the same base URL prefix used when loading it.
			intent.putExtra("remotepath", ServerApi.uploadBaseUrl	+ coverPath);
			startActivity(intent);
			break;
		case R.id.btn_add_member:
			intent = new Intent();
			intent.setClass(this,
					ActivePickContactsActivity.class);
			intent.putExtra("aid", activeIdValue);
			intent.putExtra("name", activityInfo.getName());
			startActivity(intent);
			break;
		case R.id.btn_quit:
			// Checked again here, even though the quit listener is only set for members.
			if (isMember.equals("yes")) {
				quitActive();
			}
			break;
		case R.id.btn_share:
			intent = new Intent(this, ActiveShareActivity.class);
			intent.putExtra("fm_path", activityInfo.getHeadPicture());
			intent.putExtra("active_name", activityInfo.getName());
			intent.putExtra("aid", activeIdValue);
			startActivity(intent);
			break;
		case R.id.btn_complaint:
			intent = new Intent(this, ComplainActivity.class);
			// The complaint refers to the activity only; the user and group ids are sent empty.
			intent.putExtra("uid", "");
			intent.putExtra("gid", "");
			intent.putExtra("aid", activeIdValue);
			startActivity(intent);
			break;
		case R.id.tv_title: // 修改活动名称
			intent = new Intent();
			intent.setClass(this, ModifyAtiveInfo.class);
			intent.putExtra("aid", activeIdValue);
			// The editor gets the current title text as its starting content, and its result comes
			// back under request code 1009.
			intent.putExtra("type", typeName);
			intent.putExtra("content", "" + tvTitle.getText());
			startActivityForResult(intent, 1009);
			break;
		case 2131231032: // 修改活动时间
			intent = new Intent(this, SelectActiveTimeActivity.class);
			intent.putExtra("type", "modify");
			startActivityForResult(intent, 1010);
			break;
		case 2131231037:
			intent = new Intent();
			intent.setClass(this, ModifyAtiveInfo.class);
			intent.putExtra("aid", activeIdValue);
			intent.putExtra("type", typeDesc);
			intent.putExtra("content", "" + tvDistance.getText());
			startActivityForResult(intent, 1011);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notmyactive_info);
		// initData must come before initViews, which reads the static instance that initData sets.
		initData(); // 初始化数据
		initViews(); //初始化控件

		View view = View.inflate(this, R.layout.view_loading, null);
		loadingDialog = new Dialog(this, R.style.loading_dialog);
		loadingText = (TextView) view.findViewById(R.id.txt_loading_text);

		loadingDialog.setContentView(view);
		loadingDialog.setCanceledOnTouchOutside(false);

		// Without a network the screen stays unfilled and isMember is never set by a response.
		if (!ServerApi.isNetworkAvailable(this)) {
			DialogUtils.showMessageDialog(this, "请检查您的网络");
		} else {
			infoTask = new LoadInfoTask(NotMyActiveInfoActivity.this); //装载数据
			requestUrl = ServerApi.buildActivityUrl(activeIdValue, userId);
			infoTask.execute(requestUrl);
			System.out.println(requestUrl);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println(needRefresh + "isMemberaRefres");
		// Only the member strip is reloaded here, not the activity details or the photo grid.
		if (needRefresh) { // 需要刷新时重新加载成员
			loadMembers();
		}
	}
}
