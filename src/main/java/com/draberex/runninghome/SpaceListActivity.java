/*
 * Shows one user's posts as a paged, pull-to-refresh list under a header with that user's avatar
 * and name; the add-post entry appears only when that user is the logged-in one. onCreate runs
 * initData, which reads uid, nickname, avatar and gender from the Intent and finishes when uid is
 * missing, and then initHeader. initHeader builds the header, attaches SpaceAdapter over the
 * static spaceList and calls loadSpaces(1). loadSpaces requests page pageIndex. handleListResult
 * parses the JSON array, clearing the list first for page 1, appending the posts and advancing
 * pageIndex. spaceList is public and static, so SpaceItemActivity reads and edits the same
 * TrendPost objects.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.adapter.SpaceAdapter;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.entity.TrendPost;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.CircularImage;
import com.draberex.runninghome.view.RefreshListener;
import com.draberex.runninghome.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SpaceListActivity extends Activity implements View.OnClickListener, RefreshListener {
	private static UserSession session;
	static Dialog loadingDialog;
	static int requestState = 1000;
	private static XListView listView;
	/**
	 * Next page to request, counted from 1; action 1 resets it, and it is incremented after each
	 * successfully parsed page.
	 */
	private static int pageIndex = 1;
	/**
	 * Owner of the listed posts, taken from the Intent; currentUserId is the logged-in user.
	 */
	private static String userId;
	private String currentUserId;
	private BitmapUtils imageLoader;
	private CircularImage avatarImage;
	private TextView nameText;
	private Handler handler;
	private static int addRequestCode = 1000;
	public static int editRequestCode = 1001;
	public static SpaceAdapter spaceListAdapter;
	public static List<TrendPost> spaceList = new ArrayList<TrendPost>();
	static Context context;
	public static SpaceListActivity instance = null;

	private String nickname;
	private String headUrl;
	private String gender;
	private boolean isSelf = false;

	/**
	 * On success, page 1 replaces the list and later pages append to it. Load-more stays enabled
	 * only while the list size is at least pageIndex times 10, checked before the increment.
	 * Example: a first page of 10 gives 10 ≥ 10, so it is enabled; a second page of 4 gives 14 <
	 * 20, so it is disabled. A JSONException keeps the posts parsed before it and leaves pageIndex
	 * unchanged.
	 */
	final void handleListResult(String errorMessage, String responseData,
								int action) {
		if (requestState == 1002) {
			Toast.makeText(instance, "服务器响应超时", Toast.LENGTH_LONG).show();
		} else if (requestState == 1003) {
			if (StringUtils.isEmpty(errorMessage)) {
				Toast.makeText(instance, "服务器响应超时", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(instance, errorMessage, Toast.LENGTH_LONG).show();
			}
		} else if (requestState == 1001) {

			if (pageIndex == 1) {
				spaceList.clear();
			}
			try {
				JSONArray array = new JSONArray(responseData);
				for (int i = 0; i < array.length(); i++) {
					TrendPost spaceInfo = TrendPost.fromJson(array.getJSONObject(i));
					spaceList.add(spaceInfo);
				}

				if (spaceList.size() >= pageIndex * 10) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
				spaceListAdapter.notifyDataSetChanged();
				pageIndex++;
				spaceListAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Action 1 restarts from page 1; any other action requests the current pageIndex.
	 */
	final void loadSpaces(int action) {
		boolean networkStatus = ServerApi.isNetworkAvailable(this);
		if (!networkStatus) {
			DialogUtils.showMessageDialog(this, "请检查您的网络");
		} else {
			if (action == 1) {
				pageIndex = 1;
			}
			SpaceListLoadTask listLoadTask = new SpaceListLoadTask(this, action);
			String url = ServerApi.buildGetTrendsUrl(currentUserId, userId, pageIndex);
			listLoadTask.execute(url);
			System.out.println(url);
		}
	}


	/**
	 * isSelf is set when uid equals the session's id. A missing uid shows a toast and finishes,
	 * and onCreate then stops before initHeader.
	 */
	private void initData() {
		context = this;

		session = new UserSession(this);
		loadingDialog = new Dialog(context, R.style.Dialog);
		currentUserId = session.getUserInfo().get("id").toString();
		imageLoader = new BitmapUtils(context);

		handler = new Handler();
		Intent intent = getIntent();
		if (intent != null) {
			userId = intent.getStringExtra("uid");
			if (userId != null && userId.equals(session.getUserInfo().get("id"))) {
				isSelf = true;
			}
			if (userId == null) {
				Toast.makeText(context, "无用户ID", Toast.LENGTH_LONG).show();
				finish();
			}

			nickname = intent.getStringExtra("nickname");
			headUrl = intent.getStringExtra("headPortraitAddress");
			gender = intent.getStringExtra("gender");
		}
	}

	/**
	 * The background image is 0.815 of the screen width tall, so width 1080 gives 880 after
	 * truncating 880.2. The info layout adds half of 100 dp below it, and the avatar is 100 dp
	 * square.
	 */
	private void initHeader() {
		// top view layout params
		ScreenMetrics screenUtil = new ScreenMetrics(instance);
		int width = screenUtil.getWidth();
		int height = ((int) (width * 0.815));

		View header = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_space_header, null);
		// avatar
		avatarImage = (CircularImage) header.findViewById(R.id.avatar);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, height);
		ImageView imageView = (ImageView)header.findViewById(R.id.user_background_image);
		imageView.setLayoutParams(imageParams);
		RelativeLayout relativeLayout = (RelativeLayout) header.findViewById(R.id.info_layout);
		LinearLayout.LayoutParams RLLayoutParams = new LinearLayout.LayoutParams(width, height + StringUtils.dpToPx(instance, 100.0F) / 2);
		relativeLayout.setLayoutParams(RLLayoutParams);
		LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(StringUtils.dpToPx(instance, 100.0F), StringUtils.dpToPx(instance, 100.0F));
		avatarImage.setLayoutParams(avatarParams);

		nameText = (TextView) header.findViewById(R.id.userName);
		listView = (XListView) findViewById(R.id.spaceList);
		listView.addHeaderView(header);
		RelativeLayout new_topic = (RelativeLayout) header.findViewById(R.id.add_new_topic_to);
		if (userId.equals(session.getUserInfo().get("id").toString())) {
			new_topic.setVisibility(View.VISIBLE);
			new_topic.setOnClickListener(this);
		} else {
			new_topic.setVisibility(View.GONE);
		}
		header.findViewById(R.id.back_to)
				.setOnClickListener(this);
		nameText.setText(nickname);
		if (StringUtils.isEmpty(headUrl)) {
			if (StringUtils.isEmpty(gender)) {
				avatarImage.setImageResource(R.drawable.id_photo);
			} else {
				if (gender.equals(getString(R.string.gender_value_male))) {
					avatarImage.setImageResource(R.drawable.iv_male_default_icon);
				} else if (gender.equals(getString(R.string.gender_value_female))) {
					avatarImage.setImageResource(R.drawable.id_photo);
				}
			}
		} else {

			if (headUrl.contains(ServerApi.httpScheme)) {
				imageLoader.display(avatarImage, headUrl);
			} else {
				imageLoader.display(avatarImage, ServerApi.uploadBaseUrl + headUrl);
			}
		}
		spaceListAdapter = new SpaceAdapter(context, spaceList, gender, isSelf);
		listView.setAdapter(spaceListAdapter);
		listView.setXListViewListener(instance);

		listView.setXListViewListener(this);
		// spaceList is static, so here it can still hold posts from an earlier screen until
		// loadSpaces(1) replaces them.
		if (spaceList.size() >= pageIndex * 10) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		loadSpaces(1);
	}

	final void stopRefreshing() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new SpaceListInvalidateRunnable(this), 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new SpaceListNotifyRunnable(this), 2000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == addRequestCode) {

			loadSpaces(1);
		} else if (requestCode == editRequestCode) {
			spaceListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_to:
				finish();
				break;
			case R.id.add_new_topic_to:
				Intent intent = new Intent(context, SpaceAddActivity.class);
				startActivityForResult(intent, addRequestCode);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_space_list);
		instance = SpaceListActivity.this;
		initData();
		if (userId == null) {
			return;
		}

		initHeader();


	}

}
