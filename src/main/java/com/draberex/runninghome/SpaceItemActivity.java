/*
 * Shows one post taken from SpaceListActivity.spaceList: the author's avatar and name, an optional
 * shared-link block, a picture grid, the avatars of users who liked it and its comments. The user
 * can like, unlike, comment, reply, delete a comment or delete the post. Most state is held in
 * static fields (instance, spaceInfo, session, the adapters, commentInput, replyIndex) so the
 * static request methods and result handlers can reach it, and onCreate must fill these before
 * anything else runs. Each action checks the network, builds a URL with ServerApi and runs a
 * request task. Each result handler branches on requestState: 1002 and 1003 show an error, and
 * 1001 edits the post's praises or comments list in place and notifies its adapter. spaceInfo is
 * the same object held in the shared list, so these edits also show on the list screen.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.adapter.MessageAdapter;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.entity.CommentEntity;
import com.draberex.runninghome.entity.LikeEntity;
import com.draberex.runninghome.entity.TrendPost;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.ScreenMetrics;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.CircularImage;
import com.draberex.runninghome.view.NoScrollListView;
import com.draberex.runninghome.view.SpaceGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SpaceItemActivity extends Activity implements View.OnClickListener {
	/**
	 * Created in onCreate; every like, comment and delete-comment handler dismisses it at the end
	 * if it is showing, whatever the outcome.
	 */
	static Dialog loadingDialog;
	/**
	 * Read by every result handler to choose its branch; the starting value 1000 matches none of
	 * the branches.
	 */
	static int requestState = 1000;
	private BitmapUtils imageLoader;
	private ScreenMetrics screenUtils;
	private ImageView pictureImage;
	static EditText commentInput;
	private Button submitButton;
	private CircularImage avatarImage;
	private TextView titleText;
	private String pendingText = "";
	private SpaceGridView picGrid;
	private SpaceGridView likeGrid;
	private ImageUrlAdapter picAdapter;
	private static MemberAvatarAdapter likeAdapter;
	private LinearLayout imageLayout;
	private TextView nameText;
	private TextView signatureText;
	private InputMethodManager inputMethodManager;
	/**
	 * Set first in onCreate; the static methods use it as their Context and to reach instance-only
	 * members such as inputMethodManager.
	 */
	public static SpaceItemActivity instance = null;
	static UserSession session;
	static TrendPost spaceInfo;
	static int spacePosition;
	public LikePopupWindow popupWindow;
	private Button deleteButton;
	private TextView timeText;
	private LinearLayout textLayout;
	private TextView pictureDesc;
	/**
	 * Index into spaceInfo's comments of the comment being replied to, or -1 for a plain comment.
	 * replyComment sets it, submitComment and handleCommentResult read it, and a successful
	 * comment or resetCommentInput puts it back to -1.
	 */
	static int replyIndex = -1;
	ScrollView scrollView;
	private String gender;

	/**
	 * Posted 200 ms after replyComment starts, once listHeight has been captured.
	 */
	private Runnable scrollRunnable = new SpaceItemScrollRunnable(this);
	int listHeight = 0;

	/**
	 * Drops any reply target, empties the input, restores the default hint and toggles the soft
	 * keyboard; the index argument is not read.
	 */
	public static void resetCommentInput(int index) {
		replyIndex = -1;
		commentInput.setText("");
		commentInput.setHint("评论");
		showSoftKeyboard(commentInput);
	}

	/**
	 * position selects the comment in spaceInfo whose id is sent for deletion, together with the
	 * logged-in user's id; the task receives both index and position.
	 */
	public static void deleteComment(int index, int position) {
		boolean networkStatus = ServerApi.isNetworkAvailable(instance);
		if (!networkStatus) {
			DialogUtils.showMessageDialog(instance, "请检查您的网络");
		} else {
			String itemId = spaceInfo.getComments().get(position).getId();
			String userId = session.getUserInfo().get("id").toString();
			SpaceItemPairRequestTask bussRequestTask = new SpaceItemPairRequestTask(index, position);
			String url = ServerApi.buildDeleteTrendsCommentUrl(itemId, userId);
			bussRequestTask.execute(url);
		}
	}

	/**
	 * When flag is true, the like at position in the praises list is removed; otherwise a new like
	 * is added to the post and position is not passed on.
	 */
	public static void toggleLike(int i, boolean flag, int position) {
		if (flag) {
			cancelLike(i, position);
		} else {
			likeSpace(i);
		}
	}

	/**
	 * Taps on the more button alternate between hiding and showing the popup. Before showing, it
	 * searches the praises for one whose userId equals the session user's id and hands the popup
	 * the found flag and index. Example: praises by users A, self, C give flag true and index 1;
	 * no match gives false and 0.
	 */
	private void showPopupMenu(View view) {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			List<LikeEntity> likeEntities = spaceInfo.getPraises();
			boolean flag = false;
			// position of the current user's like, 0 when there is none
			int likeIndex = 0;
			if (!(likeEntities.size() == 0)) {
				for (int i = 0; i < likeEntities.size(); i++) {
					if (likeEntities.get(i).getUserId().equals(session.getUserInfo().get("id").toString())) {
						flag = true;
						likeIndex = i;
						break;
					}
				}
			}
			popupWindow.setPostId(0);

			popupWindow.setFocusable(true);
			popupWindow.setLiked(flag);
			popupWindow.setCommentCount(likeIndex);
			popupWindow.show();

			popupWindow.setAnimationStyle(2130968601);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.popupwindow_background));
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAnchoredTo(view);

		}
	}

	/**
	 * On success, sets Activity.RESULT_OK (-1), removes the post at spacePosition from the shared
	 * list and closes the screen, so the list no longer holds the deleted post.
	 */
	void handleDeleteSpaceResult(String errorMessage, String responseData) {
		if (requestState == 1002) {
			Toast.makeText(instance, "服务器响应超时", Toast.LENGTH_LONG).show();
		} else if (requestState == 1003) {
			if (StringUtils.isEmpty(errorMessage)) {
				Toast.makeText(instance, "服务器响应超时", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(instance, errorMessage, Toast.LENGTH_LONG).show();
			}
		} else if (requestState == 1001) {
			Intent intent = new Intent();
			setResult(-1, intent);
			SpaceListActivity.spaceList.remove(spacePosition);
			finish();
		}
	}

	/**
	 * The view argument is not used. toggleSoftInput flips the keyboard's current state, so it
	 * hides the keyboard if it is already shown.
	 */
	private static void showSoftKeyboard(View inputView) {
		InputMethodManager imm = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * On success, a LikeEntity built from responseData and the session user's fields is appended
	 * to the end of the post's praises, and the like grid is refreshed. Because the new entry
	 * matches the user's id, the next showPopupMenu reports the post as liked.
	 */
	static void handleLikeResult(String errorMessage, String responseData,  int spaceIndex) {
		if (requestState == 1002) {
			DialogUtils.showMessageDialog(instance, "服务器响应超时,查询失败");
		} else if (requestState == 1003) {
			if (StringUtils.isEmpty(errorMessage)) {
				DialogUtils.showMessageDialog(instance, "服务器响应超时,查询失败");
			} else {
				DialogUtils.showMessageDialog(instance, errorMessage);
			}
		} else if (requestState == 1001) {
			ArrayList<LikeEntity> likeData = spaceInfo.getPraises();
			LikeEntity likeEntity = new LikeEntity(responseData, session.getUserInfo().get("id").toString(), session.getUserInfo().get("usernumber").toString(),
					session.getUserInfo().get("nickname").toString(), "", session.getUserInfo().get("headurl").toString(), session.getUserInfo().get("gender").toString());
			likeData.add(likeEntity);
			spaceInfo.setPraises(likeData);
			likeAdapter.notifyDataSetChanged();

		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			DialogUtils.dismissDialog(loadingDialog);
		}
	}

	/**
	 * reponse is the text that was sent. On success, a CommentEntity is appended carrying the
	 * local send time formatted as yyyy-MM-dd HH:mm:ss, so 2:05:09 pm is written as 14:05:09. The
	 * input, hint, reply target and keyboard are then reset.
	 */
	static void handleCommentResult(String errorMessage, String responseData,  int status, int index, String reponse) {
		if (requestState == 1002) {
			Toast.makeText(instance, "服务器响应超时", Toast.LENGTH_LONG).show();
		} else if (requestState == 1003) {
			if (StringUtils.isEmpty(errorMessage)) {
				Toast.makeText(instance, "服务器响应超时", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(instance, errorMessage, Toast.LENGTH_LONG).show();
			}
		} else if (requestState == 1001) {
			Date timeDate = new Date(System.currentTimeMillis());
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdFormat.format(timeDate);
			String rid = "";
			String rname = "";
			String rtext = "";

			// replyIndex still names the target here because it is cleared only at the end of this
			// branch.
			if (!(replyIndex == -1)) {
				rid = spaceInfo.getComments().get(replyIndex).getId();
				rtext = spaceInfo.getComments().get(replyIndex).getContent();
				// An empty nickname falls back to the replied-to commenter's user number.
				rname = spaceInfo.getComments().get(replyIndex).getNickname().equals("") ?
						spaceInfo.getComments().get(replyIndex).getUserNumber() : spaceInfo.getComments().get(replyIndex).getNickname();
			}

			CommentEntity commentEntity = new CommentEntity(responseData, session.getUserInfo().get("id").toString(), session.getUserInfo().get("usernumber").toString(),
					session.getUserInfo().get("nickname").toString(), session.getUserInfo().get("gender").toString(), session.getUserInfo().get("headurl").toString(), time, reponse,rid,rname, rtext);

			spaceInfo.getComments().add(commentEntity);

			commentAdapter.notifyDataSetChanged();
			commentInput.setText("");
			commentInput.setHint("评论");
			replyIndex = -1;
			hideSoftKeyboard();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			DialogUtils.dismissDialog(loadingDialog);
		}
	}

	/**
	 * position indexes the praises list; the id of that praise is sent with the session user's id.
	 */
	private static void cancelLike(int i, int position) {
		boolean networkStatus = ServerApi.isNetworkAvailable(instance);
		if (!networkStatus) {
			DialogUtils.showMessageDialog(instance, "请检查您的网络");
		} else {

			String itemId = spaceInfo.getPraises().get(position).getId();
			String userId = session.getUserInfo().get("id").toString();
			SpaceItemCountRequestTask bussRequestTask = new SpaceItemCountRequestTask(i, position);
			String url = ServerApi.buildDeletePraiseUrl(itemId, userId);
			bussRequestTask.execute(url);
		}
	}

	static void handleCancelLikeResult(String errorMessage, String responseData, int index, int position) {
		if (requestState == 1002) {
			DialogUtils.showMessageDialog(instance, "服务器响应超时,查询失败");
		} else if (requestState == 1003) {
			if (StringUtils.isEmpty(errorMessage)) {
				DialogUtils.showMessageDialog(instance, "服务器响应超时,查询失败");
			} else {
				DialogUtils.showMessageDialog(instance, errorMessage);
			}
		} else if (requestState == 1001) {
			// The entry at position is removed, so the list must not have been reordered since
			// position was taken.
			ArrayList<LikeEntity> likeEntities = spaceInfo.getPraises();
			likeEntities.remove(position);
			spaceInfo.setPraises(likeEntities);
			likeAdapter.notifyDataSetChanged();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			DialogUtils.dismissDialog(loadingDialog);
		}
	}

	/**
	 * Likes are sent against the post's tid; spaceIndex goes only to the task.
	 */
	private static void likeSpace(int spaceIndex) {
		boolean networkStatus = ServerApi.isNetworkAvailable(instance);
		if (!networkStatus) {
			DialogUtils.showMessageDialog(instance, "请检查您的网络");
		} else {
			String itemId = spaceInfo.getTid().toString();
			String userId = session.getUserInfo().get("id").toString();
			SpaceItemRequestTask bussRequestTask = new SpaceItemRequestTask(spaceIndex);
			String url = ServerApi.buildAddPraiseUrl(itemId, userId);
			bussRequestTask.execute(url);
		}
	}

	/**
	 * On success, only j, the comment position, is used to remove the entry; i is not read.
	 */
	static void handleDeleteCommentResult(String errorMessage, String responseData, int i, int j) {
		if (requestState == 1002) {
			Toast.makeText(instance, "服务器响应超时", Toast.LENGTH_LONG).show();
		} else if (requestState == 1003) {
			if (StringUtils.isEmpty(errorMessage)) {
				Toast.makeText(instance, "服务器响应超时", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(instance, errorMessage, Toast.LENGTH_LONG).show();
			}
		} else if (requestState == 1001) {
			spaceInfo.getComments().remove(j);
			commentAdapter.notifyDataSetChanged();
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			DialogUtils.dismissDialog(loadingDialog);
		}
	}


	/**
	 * Static so the static result handlers can notify the comment list.
	 */
	private static MessageAdapter commentAdapter;
	private static NoScrollListView commentListView;


	/**
	 * Binds the views and fills them from spaceInfo, so spaceInfo, session, imageLoader and
	 * screenUtils must already be set by onCreate.
	 */
	private void initViews() {

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		imageLayout = (LinearLayout) findViewById(R.id.picture_view);
		textLayout = (LinearLayout) findViewById(R.id.text_view);
		nameText = (TextView) findViewById(R.id.nickname);
		avatarImage = (CircularImage) findViewById(R.id.avatar);
		pictureImage = (ImageView) findViewById(R.id.picture);
		pictureDesc = (TextView) findViewById(R.id.picture_desc);
		commentInput = (EditText) findViewById(R.id.comment_input);
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		signatureText = (TextView) findViewById(R.id.signature);
		titleText = (TextView) findViewById(R.id.userName);
		timeText = (TextView) findViewById(R.id.time);
		picGrid = (SpaceGridView) findViewById(R.id.picture_grid);
		likeGrid = (SpaceGridView) findViewById(R.id.grid_like);
		commentListView = (NoScrollListView) findViewById(R.id.comment_list);

		// Like-grid column count is the screen width less 100 dp, divided by 100 with integer
		// division. Example: width 1080 and a 100 dp conversion of 300 give (1080-300)/100 = 7.
		int picWidth = (screenUtils.getWidth() - StringUtils.dpToPx(
				instance, 100.0F)) / 100;

		likeGrid.setNumColumns(picWidth);

		findViewById(R.id.space_item_back).setOnClickListener(this);
		nameText.setText(spaceInfo.getNickname());
		titleText.setText(spaceInfo.getNickname());
		if (!TextUtils.isEmpty(spaceInfo.getSay())) {
			signatureText.setVisibility(View.VISIBLE);
			signatureText.setText(spaceInfo.getSay());
		} else {
			signatureText.setVisibility(View.GONE);
		}
		// With no head address, a default picture is chosen from the gender passed in the Intent.
		// A gender that matches neither string leaves the layout's own image.
		if (StringUtils.isEmpty(spaceInfo.getHeadPicAddr())) {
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
			// Addresses that already contain the HTTP scheme are loaded as they are; others are
			// treated as paths under uploadBaseUrl.
			if (spaceInfo.getHeadPicAddr().contains(ServerApi.httpScheme)) {
				imageLoader.display(avatarImage, spaceInfo.getHeadPicAddr());
			} else {
				imageLoader.display(avatarImage, ServerApi.uploadBaseUrl + spaceInfo.getHeadPicAddr());
			}
		}

		// A post with no sitStid shows the text block. Otherwise it shows the shared picture and
		// title, and the block opens the share URL when tapped.
		if (StringUtils.isEmpty(spaceInfo.getSitStid())) {
			imageLayout.setVisibility(View.GONE);
			textLayout.setVisibility(View.VISIBLE);
		} else {
			if (StringUtils.isEmpty(spaceInfo.getSitPicAddr())) {
				pictureImage.setImageResource(2130837507);
			} else {
				imageLoader.a(R.drawable.im_error);
				imageLoader.b(R.drawable.im_error);
				imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
				imageLoader.display(pictureImage, ServerApi.uploadBaseUrl + spaceInfo.getSitPicAddr());
			}
			pictureDesc.setText(spaceInfo.getSitTitle());
			imageLayout.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.GONE);
			findViewById(R.id.goto_det).setOnClickListener(this);

		}

		deleteButton = (Button) findViewById(R.id.deletehuati);
		// Only the post's author, whose uid equals the session id, sees the delete button.
		if (spaceInfo.getUid().equals(session.getUserInfo().get("id").toString())) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
		deleteButton.setOnClickListener(this);
		findViewById(R.id.question_title_more).setOnClickListener(this);

		picAdapter = new ImageUrlAdapter(this, spaceInfo.getPicUrls());

		if (spaceInfo.getPicUrls().size() == 0) {
			picGrid.setVisibility(View.GONE);
		} else {
			picGrid.setVisibility(View.VISIBLE);
		}
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemClickListener(new SpaceItemImageClickListener(this));

		likeAdapter = new MemberAvatarAdapter(this, spaceInfo.getPraises());
		likeGrid.setAdapter(likeAdapter);

		// The time is parsed as yyyy-MM-dd HH:mm and rebuilt from the part before the first space
		// plus a zero-padded hour and minute; hour 9 and minute 5 become 09:05. If parsing fails,
		// timeText keeps its layout text.
		String spaceTime = spaceInfo.getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(dateFormat.parse(spaceTime));
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			String timeHour = new StringBuilder().append(hour).toString();
			String timeMinute = new StringBuilder().append(minute).toString();
			if (hour < 10) {
				timeHour = "0" + timeHour;
			}
			if (minute < 10) {
				timeMinute = "0" + timeMinute;
			}
			String timeStr = new StringBuilder().append(spaceInfo.getTime().split(" ")[0]).append(" ").append(timeHour).append(":").append(timeMinute)
					.toString();
			timeText.setText(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}


		commentAdapter = new MessageAdapter(instance, spaceInfo.getComments());
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnItemClickListener(new SpaceItemDeleteClickListener(this));

		scrollView.setOnTouchListener(new SpaceItemTouchListener(this));
	}

	/**
	 * Sends the trimmed input as a comment on the post's tid. When replying, the target comment's
	 * id is sent as rid, otherwise an empty string. replyIndex and the content go to the task.
	 */
	private void submitComment() {
		boolean networkStatus = ServerApi.isNetworkAvailable(instance);
		if (!networkStatus) {
			DialogUtils.showMessageDialog(instance, "请检查您的网络");
		} else {
			String itemId = spaceInfo.getTid().toString();

			String userId = session.getUserInfo().get("id").toString();
			String content = commentInput.getText().toString().trim();
			String rid = "";
			if (!(replyIndex == -1)) {
				rid = spaceInfo.getComments().get(replyIndex).getId();
			}
			SpaceItemExtraRequestTask bussRequestTask = new SpaceItemExtraRequestTask(replyIndex, content);
			String url = ServerApi.buildAddTrendsCommentUrl(itemId, userId, content, rid);
			System.out.println(url);

			bussRequestTask.execute(url);
		}
	}

	/**
	 * Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no view
	 * has focus, since the window token comes from the focused view.
	 */
	static void hideSoftKeyboard() {
		if (instance.getWindow().getAttributes().softInputMode !=
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (instance.getCurrentFocus() != null)
				instance.inputMethodManager.hideSoftInputFromWindow(instance.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_space_item);

		instance = SpaceItemActivity.this;
		imageLoader = new BitmapUtils(instance);
		screenUtils = new ScreenMetrics(instance);
		Intent intent = this.getIntent();
		spacePosition = intent.getIntExtra("spaceindex", 0);
		gender = intent.getStringExtra("gender");
		spaceInfo = SpaceListActivity.spaceList.get(spacePosition);
		loadingDialog = new Dialog(instance, R.style.Dialog);
		session = new UserSession(instance);
		popupWindow = new LikePopupWindow(instance, StringUtils.dpToPx(instance, 165.0F), StringUtils.dpToPx(instance, 40.0F));
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initViews();
		hideSoftKeyboard();
	}


	/**
	 * Records position as the reply target, captures the comment list height for scrollRunnable,
	 * posts it after 200 ms, sets a reply hint naming the commenter and toggles the keyboard; i is
	 * not read.
	 */
	public void replyComment(int i, int position) {
		replyIndex = position;
		Handler handler = new Handler();
		listHeight = commentListView.getHeight();
		handler.postDelayed(scrollRunnable, 200);
		commentInput.setHint("回复" + spaceInfo.getComments().get(position).getNickname() + ":");
		showSoftKeyboard(commentInput);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.space_item_back:
				finish();
				break;
			// A trimmed-empty input only shows a toast; otherwise the keyboard is hidden before
			// the comment request is sent.
			case R.id.submit_button:
				String commentStr = commentInput.getText().toString().trim();
				String commentHH = commentInput.getHint().toString().trim();
				if (commentStr.equals("")) {
					Toast.makeText(instance, "请输入评论！", Toast.LENGTH_LONG).show();
				} else {
					commentHH.equals("评论");
					hideSoftKeyboard();
					submitComment();
				}

				break;
			case R.id.goto_det:
				Intent intent = new Intent(instance, ShareContentShow.class);
				intent.putExtra("url", spaceInfo.getShareUrl());
				startActivity(intent);
				break;
			// Deletion is sent for the post's tid, and the task holds this activity for
			// handleDeleteSpaceResult.
			case R.id.deletehuati:
				boolean networkStatus = ServerApi.isNetworkAvailable(instance);
				if (!networkStatus) {
					DialogUtils.showMessageDialog(instance, "请检查您的网络");
				} else {
					SpaceItemActivityRequestTask bussRequestTask = new SpaceItemActivityRequestTask(SpaceItemActivity.this);
					String url = ServerApi.buildDeleteTrendsUrl(spaceInfo.getTid());
					bussRequestTask.execute(url);
					System.out.println(url);
				}
				break;
			case R.id.question_title_more:
				showPopupMenu(view);
				break;
			default:
				break;
		}
	}
}
