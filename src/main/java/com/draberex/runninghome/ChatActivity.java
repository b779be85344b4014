/*
 * Shows one chat conversation, one-to-one when chatType is 1 and group when it is 2, and sends
 * text, image, voice, video, location, award and track messages by adding them to the chat SDK
 * conversation for toChatUsername. onCreate runs initViews, which sets the view fields and the
 * user maps, and then initChatData, which resolves the peer or group, restores any draft, and
 * wires the adapter, listeners and receivers. SDK events are registered between onResume and
 * onStop, and results from helper screens come back through onActivityResult keyed by request
 * code. Each outgoing message carries a sender and recipient map from buildMessageExtras, stored
 * as that map's toString text, and parseExtraMap reads that text back for copy and forward. The
 * static instance and inputText fields let helper classes reach the shown screen.
 */
package com.draberex.runninghome;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.cloud.HttpFileManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.database.DraftDao;
import com.draberex.runninghome.sdkhelper.ChatSdkHelper;
import com.draberex.runninghome.chat.ChatHelper;
import com.draberex.runninghome.emactivity.AlertDialog;
import com.draberex.runninghome.emactivity.EmBaseActivity;
import com.draberex.runninghome.emactivity.ForwardMessageActivity;
import com.draberex.runninghome.adapter.ExpressionPagerAdapter;
import com.draberex.runninghome.emadapter.EmojiGridAdapter;
import com.draberex.runninghome.emadapter.MessageAdapter;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emutils.ImageKeys;
import com.draberex.runninghome.emutils.SmileUtils;
import com.draberex.runninghome.emwidget.ExpandGridView;
import com.draberex.runninghome.emwidget.PasteEditText;
import com.draberex.runninghome.entity.Draft;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends EmBaseActivity implements View.OnClickListener, EMEventListener {
	public static ChatActivity instance = null;
	/**
	 * Static so the helper listener classes can reach the input box. Each initViews call reassigns
	 * it, so it holds the box of the most recently created chat screen.
	 */
	public static PasteEditText inputText;
	/**
	 * Index into the conversation that resendMessage reads once a resend request returns
	 * RESULT_OK. This class only reads it.
	 */
	public static int resendPosition;

	View recordingContainer;
	ImageView micImage;
	TextView recordingHint;
	ListView messageList;
	View buttonSetModeKeyboard;
	private View buttonSetModeVoice;
	View buttonSendMessage;
	private View buttonPressToSpeak;
	Button buttonMore;
	private ViewPager expressionViewpager;
	private InputMethodManager inputMethodManager;
	private List<String> expressionNames;
	Drawable[] smileIcons;
	// 1 = single chat, 2 = group chat
	int chatType;
	private final int pageSize = 20;

	/**
	 * Obtained in initChatData for toChatUsername. Every send method appends its message here
	 * before it refreshes the adapter.
	 */
	EMConversation conversation;

	private ClipboardManager clipboard;

	/**
	 * Conversation key: the userId extra for single chats and the groupId extra for groups. It is
	 * also the draft key, the message recipient and the id matched against incoming messages.
	 */
	String toChatUsername;

	private GroupRemoveListener groupChangeListener;
	LinearLayout moreLayout;
	LinearLayout toolbarLayout;
	View extraPanel;
	ImageView showPanelButton, hidePanelButton;
	RelativeLayout inputBar;
	private LinearLayout chatLayout;
	ProgressBar loadingBar;

	boolean isLoading, hasMoreMessages = true;
	/**
	 * Set by takePhoto before the camera starts and read back when request 18 returns.
	 */
	private File cameraImageFile;
	/**
	 * Known users keyed by chat username. A hit supplies the peer details and a miss makes them
	 * come from intent extras, both here and in buildMessageExtras.
	 */
	private Map<String, EMUser> userMap;
	UserSession userInfo;

	ProgressDialog progressDialog;
	private String toRunUid;
	private String groupId;
	private String groupOwnerId;
	private String myGroupNickname;
	private String groupHeadUrl;
	private Map<String, GroupInfo> groupInfoMap;
	DraftDao draftDao;

	public String pendingMessage;

	/**
	 * initViews must run before initChatData, because initChatData reads userMap, userInfo,
	 * inputText and the view fields that initViews sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		draftDao = new DraftDao(ChatActivity.this);

		ChatSdkHelper.getInstance().getOptions().reset();

		initViews();
		initChatData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this)
			instance = null;
		EMGroupManager.getInstance().removeGroupChangeListener(groupChangeListener);

		try {
			// Both unregister calls sit in one try, so an exception from the first one (for
			// example a receiver that is not registered) skips the rest and is swallowed.
			unregisterReceiver(ackReceiver);
			ackReceiver = null;
			unregisterReceiver(deliveryAckReceiver);
			deliveryAckReceiver = null;
		} catch (Exception e) {
		}
	}

	/**
	 * Repeats the title lookup from initChatData each time the screen returns, but it leaves
	 * displayName and the gender alone. instance is set again so it points at the screen now in
	 * front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		if (messageAdapter != null) {
			messageAdapter.refresh();
		}

		((ChatHelper) ChatHelper.getInstance()).addActivity(this);

		// Pairs with unregisterEventListener in onStop, so onEvent is only called while the screen
		// is between onResume and onStop.
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck });
		if (chatType == 1) {
			toChatUsername = getIntent().getStringExtra("userId");
			if (userMap.containsKey(toChatUsername)) {
				EMUser user = userMap.get(toChatUsername);
				toRunUid = user.getRunInfo().getUid();
				if (com.draberex.runninghome.utils.StringUtils.isEmpty(user.getNickname())) {
					((TextView) findViewById(R.id.name)).setText(user.getRunName());
				} else {
					((TextView) findViewById(R.id.name)).setText(user.getNickname());
				}
			} else {
				toRunName = getIntent().getStringExtra("runname");
				toRunUid = getIntent().getStringExtra("runuid");
				userNumber = getIntent().getStringExtra("usernumber");
				toHeadUrl = getIntent().getStringExtra("headPortraitAddress");
				if (com.draberex.runninghome.utils.StringUtils.isEmpty(toRunName)) {
					((TextView) findViewById(R.id.name)).setText(userNumber);
				} else {
					((TextView) findViewById(R.id.name)).setText(toRunName);
				}
			}
		} else {
			// Group title and nickname are reloaded from the application's friend map in case they
			// changed while the screen was away. The title is set only when the group is found.
			loadGroupInfo();
			if (groupInfo != null) {
				((TextView) findViewById(R.id.name)).setText(groupName);
			}
			messageAdapter.refresh();
		}
	}

	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		((ChatHelper) ChatHelper.getInstance()).removeActivity(this);
		super.onStop();
	}

	/**
	 * The same conversation id keeps this screen. Any other id finishes it and starts a new screen
	 * with the new intent. For group chats the userId extra is compared against the group id held
	 * in toChatUsername.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		String userId = intent.getStringExtra("userId");
		if (toChatUsername.equals(userId)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	/**
	 * Releases the wake lock, stops shared audio playback and throws away any voice recording in
	 * progress, so nothing plays or records after the screen leaves the foreground. Recorder
	 * errors are ignored.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock.isHeld())
			wakeLock.release();
		if (com.draberex.runninghome.emadapter.AudioPlayer.isPlaying) {
			if (com.draberex.runninghome.emadapter.AudioPlayer.player != null) {
				com.draberex.runninghome.emadapter.AudioPlayer.player.stop();
			}
		}

		try {
			if (voiceRecorder.isRecording()) {
				voiceRecorder.discardRecording();
				recordingContainer.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * A back press first closes the extra panel and restores the show and hide buttons. Only when
	 * the panel is not visible does the activity handle back normally.
	 */
	@Override
	public void onBackPressed() {
		if (extraPanel.getVisibility() == View.VISIBLE) {
			extraPanel.setVisibility(View.GONE);
			showPanelButton.setVisibility(View.VISIBLE);
			hidePanelButton.setVisibility(View.INVISIBLE);
		} else {
			super.onBackPressed();
		}
	}


	/**
	 * Created in initChatData. This class only releases it, in onPause.
	 */
	PowerManager.WakeLock wakeLock;

	private String toRunName;

	private String userNumber = "";

	/**
	 * Gender sent to GiveAwardActivity, and sent as togender when the peer is not in userMap. For
	 * an unknown peer it is replaced by the gender extra in initChatData.
	 */
	private String userGender = "英雄";

	/**
	 * Title text for single chats. It stays empty for group chats and is exposed through
	 * getDisplayName.
	 */
	private String displayName = "";

	private void initChatData() {
		// instance points at the shown chat screen: this one from here and on each resume, until
		// its onDestroy clears it (a chat closed over another one leaves that one shown).
		instance = this;
		showPanelButton.setOnClickListener(this);
		hidePanelButton.setOnClickListener(this);

		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The keyboard starts hidden so the message list gets the screen until the user taps the
		// input.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

		// A missing chatType extra defaults to 1, a single chat.
		chatType = getIntent().getIntExtra("chatType", 1);

		titleView = (TextView) findViewById(R.id.name);
		// Peer details come from userMap when the user is known, otherwise from intent extras.
		// With no run name the title falls back to the user number.
		if (chatType == 1) {
			toChatUsername = getIntent().getStringExtra("userId");
			if (userMap.containsKey(toChatUsername)) {
				EMUser user = userMap.get(toChatUsername);
				toRunUid = user.getRunInfo().getUid();
				if (com.draberex.runninghome.utils.StringUtils.isEmpty(user.getNickname())) {
					displayName = user.getRunName();
					titleView.setText(user.getRunName());
				} else {
					displayName = user.getNickname();
					titleView.setText(user.getNickname());
				}
			} else {
				toRunName = getIntent().getStringExtra("runname");
				toRunUid = getIntent().getStringExtra("runuid");
				userNumber = getIntent().getStringExtra("usernumber");
				toHeadUrl = getIntent().getStringExtra("headPortraitAddress");
				userGender = getIntent().getStringExtra("gender");
				if (com.draberex.runninghome.utils.StringUtils.isEmpty(toRunName)) {
					displayName = userNumber;
					titleView.setText(userNumber);
				} else {
					displayName = toRunName;
					titleView.setText(toRunName);
				}
			}
		} else {
			// Group chats show the group container and hide the remove container and the view with
			// the numeric id. toChatUsername takes the "groupId" extra, while groupId takes the
			// lower-case "groupid" extra, so the conversation key and the key used in
			// loadGroupInfo are separate values.
			findViewById(R.id.container_to_group).setVisibility(View.VISIBLE);
			findViewById(R.id.container_remove).setVisibility(View.GONE);
			findViewById(2131230826).setVisibility(View.GONE);
			toChatUsername = getIntent().getStringExtra("groupId");
			groupId = getIntent().getStringExtra("groupid");
			System.out.println("groupidchat" + groupId);
			groupOwnerId = getIntent().getStringExtra("groupownerId");
			myGroupNickname = getIntent().getStringExtra("mynickingroup");
			groupHeadUrl = getIntent().getStringExtra("groupheadurl");
			// In group chats toHeadUrl holds the user's own avatar. buildMessageExtras sends it as
			// toheadPortraitAddress when the group id is not in userMap.
			toHeadUrl = userInfo.getUserInfo().get("headurl").toString();
			loadGroupInfo();
			((TextView) findViewById(R.id.name)).setText(groupName);
		}
		// A stored draft for this user and conversation is put into the input with its smiley text
		// rendered and then deleted, so it is restored once. onKeyDown writes it again on back.
		Draft draft = draftDao.getDraft(userInfo.getUserInfo().get("id").toString(), toChatUsername);
		if (draft != null) {
			inputText.setText(SmileUtils.getSmiledText(ChatActivity.this, draft.getContent()));
			draftDao.deleteDraft(userInfo.getUserInfo().get("id").toString(), toChatUsername);
		}
		// Opening the conversation resets its unread count.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.resetUnreadMsgCount();

		// The adapter receives the title text as it is now, so this has to follow the title lookup
		// above.
		messageAdapter = new MessageAdapter(ChatActivity.this, toChatUsername, chatType, titleView.getText().toString());
		messageAdapter.setListener(new ExpressionContextMenuListener(ChatActivity.this));
		messageList.setAdapter(messageAdapter);
		messageList.setOnScrollListener(new LoadMoreScrollListener(ChatActivity.this));
		// Jumps to the last row, the newest message. An empty list is left as it is.
		int count = messageList.getCount();
		if (count > 0) {
			messageList.setSelection(count - 1);
		}
		messageList.setOnTouchListener(new ChatTouchListener(ChatActivity.this));

		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(1000);

		// Both ack receivers registered here are unregistered in onDestroy.
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackReceiver, ackMessageIntentFilter);

		IntentFilter deliveryAckMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getDeliveryAckMessageBroadcastAction());
		deliveryAckMessageIntentFilter.setPriority(5);
		registerReceiver(deliveryAckReceiver, deliveryAckMessageIntentFilter);

		groupChangeListener = new GroupRemoveListener(ChatActivity.this);
		EMGroupManager.getInstance().addGroupChangeListener(groupChangeListener);

		// forward puts the same forward_msg_id key on its intent. When a chat is opened with it,
		// that message is sent here once all setup is done.
		String forward_msg_id = getIntent().getStringExtra("forward_msg_id");
		if (forward_msg_id != null) {
			sendForwardedMessage(forward_msg_id);
		}
	}

	/**
	 * Looks up groupId, not toChatUsername, in the application's friend map. A hit overwrites
	 * groupName and myGroupNickname. A miss keeps their earlier values, and groupName starts out
	 * empty.
	 */
	private void loadGroupInfo() {
		groupInfoMap = RunApplication.getInstance().getFriends();
		groupInfo = groupInfoMap.get(groupId);
		if (groupInfo != null) {
			groupName = groupInfo.getName();
			myGroupNickname = groupInfo.getMemberNickname();
		}
	}

	/**
	 * Sets userInfo, userMap and every view field used later, builds the emoji pages and attaches
	 * the input, voice and layout listeners.
	 */
	protected void initViews() {
		userInfo = new UserSession(ChatActivity.this);
		userMap = RunApplication.getInstance().getUsers();
		groupInfoMap = RunApplication.getInstance().getFriends();
		chatLayout = (LinearLayout) findViewById(R.id.chat_layout);
		recordingContainer = findViewById(R.id.recording_container);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		messageList = (ListView) findViewById(R.id.list);
		inputText = (PasteEditText) findViewById(R.id.text);
		buttonSetModeKeyboard = findViewById(2131230810);
		inputBar = (RelativeLayout) findViewById(R.id.edittext_layout);
		buttonSetModeVoice = findViewById(2131230809);
		buttonSendMessage = findViewById(R.id.btn_send);
		buttonPressToSpeak = findViewById(2131230811);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		moreLayout = (LinearLayout) findViewById(R.id.ll_btn_container);
		toolbarLayout = (LinearLayout) findViewById(R.id.ll_button_bar);
		showPanelButton = (ImageView) findViewById(R.id.chatactivity_showpanel_button);
		hidePanelButton = (ImageView) findViewById(R.id.chatactivity_hidepanel_button);
		loadingBar = (ProgressBar) findViewById(R.id.pb_load_more);
		buttonMore = (Button) findViewById(2131230816);

		showPanelButton.setVisibility(View.VISIBLE);
		hidePanelButton.setVisibility(View.INVISIBLE);

		extraPanel = findViewById(R.id.more);

		inputBar.setBackgroundResource(R.drawable.input_bar_bg_normal);

		smileIcons = new Drawable[] { getResources().getDrawable(R.drawable.ee_1), getResources().getDrawable(R.drawable.ee_2), getResources().getDrawable(R.drawable.ee_3),
				getResources().getDrawable(R.drawable.ee_4), getResources().getDrawable(R.drawable.ee_5), getResources().getDrawable(R.drawable.ee_6), getResources().getDrawable(R.drawable.ee_7),
				getResources().getDrawable(R.drawable.ee_8), getResources().getDrawable(R.drawable.ee_9), getResources().getDrawable(R.drawable.ee_10), getResources().getDrawable(R.drawable.ee_11),
				getResources().getDrawable(R.drawable.ee_12), getResources().getDrawable(R.drawable.ee_13), getResources().getDrawable(R.drawable.ee_14) };
		// Names ee_1 to ee_63, which buildExpressionPage cuts into pages of 21.
		expressionNames = buildEmojiNames(63);
		List<View> viewList = new ArrayList<View>();
		View gv1 = buildExpressionPage(1);
		View gv2 = buildExpressionPage(2);
		View gv3 = buildExpressionPage(3);
		// Page 4 matches none of buildExpressionPage's branches, so it shows only the delete key.
		View gv4 = buildExpressionPage(4);
		viewList.add(gv1);
		viewList.add(gv2);
		viewList.add(gv3);
		viewList.add(gv4);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(viewList));

		inputBar.requestFocus();
		// The recorder reports to recordHandler. Field initializers run before onCreate, so the
		// handler already exists here.
		voiceRecorder = new VoiceRecorder(recordHandler);
		buttonPressToSpeak.setOnTouchListener(new VoiceRecordTouchListener(ChatActivity.this));

		inputText.setOnFocusChangeListener(new InputFocusListener(ChatActivity.this));
		inputText.setOnClickListener(new ChatPanelResetListener(ChatActivity.this));

		inputText.addTextChangedListener(new InputTextWatcher(ChatActivity.this));
		chatLayout.setOnClickListener(new DraftSaveClickListener(ChatActivity.this));
	}

	/**
	 * Posted through runOnUiThread, so the list is redrawn on the UI thread whichever thread
	 * delivered the event. Nothing happens until the adapter exists.
	 */
	private void refreshOnNewMessage() {
		if (messageAdapter != null) {
			runOnUiThread(new ChatAdapterRefreshRunnable(ChatActivity.this));
		}
	}

	/**
	 * Same pattern as refreshOnNewMessage, but with the runnable used for acks and offline
	 * messages.
	 */
	private void refreshAfterAck() {
		if (messageAdapter != null) {
			runOnUiThread(new ChatAdapterStartRunnable(ChatActivity.this));
		}
	}


	/**
	 * Group sends set the GroupChat type plus nickname, head picture and group name attributes,
	 * using empty strings when nickname or head URL are empty. The address goes under content in
	 * the extras map. After the message is added, the adapter is reattached, the list jumps to the
	 * end, and RESULT_OK is set for the caller.
	 */
	private void sendLocationMessage(double latitude, double longitude, String imageUri, String address) throws JSONException {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
			if (!com.draberex.runninghome.utils.StringUtils.isEmpty(myGroupNickname)) {
				message.setAttribute("mynickingroup", myGroupNickname);
			} else {
				message.setAttribute("mynickingroup", "");
			}
			if (!com.draberex.runninghome.utils.StringUtils.isEmpty(groupHeadUrl)) {
				message.setAttribute("groupheadpic", groupHeadUrl);
			} else {
				message.setAttribute("groupheadpic", "");
			}
			message.setAttribute("groupname", groupName);
		}
		Map<String, String> messageExtras = buildMessageExtras();
		messageExtras.put("content", address);
		// The body text is the whole extras map as printed by HashMap.toString, for example
		// {fromuid=12, content=Some Road, ...} in hash order. parseExtraMap reads this format.
		LocationMessageBody locBody = new LocationMessageBody(messageExtras.toString(), latitude, longitude);
		message.addBody(locBody);
		message.setReceipt(toChatUsername);
		conversation.addMessage(message);
		messageList.setAdapter(messageAdapter);
		messageAdapter.notifyDataSetChanged();
		messageList.setSelection(messageList.getCount() - 1);
		setResult(RESULT_OK);
	}

	/**
	 * Writes a full-quality JPEG named from Date.toString() into the tracks directory, creating
	 * the directory first. Success and failure each show their own toast.
	 */
	void saveBitmap(Bitmap bitmap) {
		Date date = new Date(System.currentTimeMillis());
		String fileName = date.toString() + ".jpg";
		File dir = new File(com.draberex.runninghome.utils.track.StoragePaths.getTracksDir() + File.separator);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream fos = new FileOutputStream(dir.getPath() + "/" + fileName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			Toast.makeText(ChatActivity.this, "保存成功！", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ChatActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
		}
	}

	private void sendImageFromUri(Uri selectedImage) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		// No cursor row holding the path means the URI is not from the media store. Its path is
		// then used as a plain file path.
		if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0) {
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String filepath = cursor.getString(columnIndex);
			cursor.close();
			cursor = null;

			// The DATA column can come back as null or as the text "null". Both stop the send with
			// a centred toast.
			if (filepath == null || filepath.equals("null")) {
				Toast toast = Toast.makeText(ChatActivity.this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			try {
				sendImageMessage(filepath);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (cursor != null)
				cursor.close();
			// Falls back to the URI's own path, which works for file URIs. If that file does not
			// exist, the same toast is shown.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(ChatActivity.this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			try {
				sendImageMessage(file.getAbsolutePath());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns without doing anything if the video file is missing. The body carries the file, the
	 * thumbnail path, the length as passed and the file size in bytes. Any exception is printed
	 * and nothing further happens.
	 */
	private void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
		File videoFile = new File(videoPath);
		if (!videoFile.exists()) {
			return;
		}
		try {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
			if (chatType == 2) {
				message.setChatType(EMMessage.ChatType.GroupChat);
				if (!com.draberex.runninghome.utils.StringUtils.isEmpty(myGroupNickname)) {
					message.setAttribute("mynickingroup", myGroupNickname);
				} else {
					message.setAttribute("mynickingroup", "");
				}
				if (!com.draberex.runninghome.utils.StringUtils.isEmpty(groupHeadUrl)) {
					message.setAttribute("groupheadpic", groupHeadUrl);
				} else {
					message.setAttribute("groupheadpic", "");
				}
				message.setAttribute("groupname", groupName);
			}
			message.setReceipt(toChatUsername);

			VideoMessageBody videoBody = new VideoMessageBody(videoFile, thumbPath, videoLength, videoFile.length());
			message.addBody(videoBody);

			conversation.addMessage(message);
			messageList.setAdapter(messageAdapter);
			messageAdapter.refresh();
			messageList.setSelection(messageList.getCount() - 1);
			setResult(RESULT_OK);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The voice file name is replaced by the extras map text, with the original name stored under
	 * content. The list is refreshed in place, without reattaching the adapter.
	 */
	void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
		if (!(new File(filePath).exists())) {
			return;
		}
		try {
			final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
			if (chatType == 2) {
				message.setAttribute("groupid", groupId);
				if (!com.draberex.runninghome.utils.StringUtils.isEmpty(groupHeadUrl)) {
					message.setAttribute("groupheadpic", groupHeadUrl);
				} else {
					message.setAttribute("groupheadpic", "");
				}
				message.setAttribute("groupname", groupName);
				message.setChatType(EMMessage.ChatType.GroupChat);
				if (!com.draberex.runninghome.utils.StringUtils.isEmpty(myGroupNickname)) {
					message.setAttribute("mynickingroup", myGroupNickname);
				} else {
					message.setAttribute("mynickingroup", "");
				}
			}
			message.setReceipt(toChatUsername);
			// length must be a decimal string. A non-number throws NumberFormatException, which
			// the catch below prints, and no message is added.
			int len = Integer.parseInt(length);
			VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
			Map<String, String> messageExtras = buildMessageExtras();
			messageExtras.put("content", body.getFileName());
			body.setFileName(messageExtras.toString());
			message.addBody(body);
			conversation.addMessage(message);

			messageAdapter.refresh();
			messageList.setSelection(messageList.getCount() - 1);
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a spinner starting at 0%, chooses the local file in the SDK image directory, then
	 * downloads on a new thread that reports to FileDownloadCallback. downloadPath is shared with
	 * that callback through the field.
	 */
	private void downloadImage(String remoteFilePath, Map<String, String> headers) {
		progressDialog = new ProgressDialog(ChatActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("下载图片: " + 0 + "%");
		progressDialog.show();
		// Keeps only the last path segment. For example a/b/img42 is saved as <imagePath>/img42,
		// and a path without '/' is used whole.
		if (remoteFilePath.contains("/")) {
			downloadPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + remoteFilePath.substring(remoteFilePath.lastIndexOf("/") + 1);
		} else {
			downloadPath = PathUtil.getInstance().getImagePath().getAbsolutePath() + "/" + remoteFilePath;
		}

		HttpFileManager httpFileMgr = new HttpFileManager(ChatActivity.this, EMChatConfig.getInstance().getStorageUrl());
		FileDownloadCallback callback = new FileDownloadCallback(ChatActivity.this);
		new Thread(new FileDownloadRunnable(ChatActivity.this, httpFileMgr, remoteFilePath, headers, callback)).start();
	}

	/**
	 * Page 1 takes names 0 to 20, page 2 takes 21 to 41 and page 3 takes 42 to 62 (subList
	 * excludes its end index). Every page ends with delete_expression. expressionNames must hold
	 * at least 63 names or subList throws.
	 */
	private View buildExpressionPage(int i) {
		View gv = View.inflate(ChatActivity.this, R.layout.smile_gridview, null);
		ExpandGridView gridview = (ExpandGridView) gv.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			List<String> list1 = expressionNames.subList(0, 21);
			list.addAll(list1);
		} else if (i == 2) {
			list.addAll(expressionNames.subList(21, 42));
		} else if (i == 3) {
			list.addAll(expressionNames.subList(42, 63));
		}
		list.add("delete_expression");
		final EmojiGridAdapter expressionAdapter = new EmojiGridAdapter(ChatActivity.this, 1, list);
		gridview.setAdapter(expressionAdapter);
		gridview.setOnItemClickListener(new SmileItemClickListener(ChatActivity.this, expressionAdapter));
		return gv;
	}

	/**
	 * Toggles between three states. If the panel is hidden, it opens showing the toolbar. If it is
	 * open on the more grid, it switches to the toolbar. If it is open on the toolbar, it closes.
	 * The location result also calls this.
	 */
	public void more(View view) {
		if (extraPanel.getVisibility() == View.GONE) {
			System.out.println("more gone");
			hideKeyboard();
			extraPanel.setVisibility(View.VISIBLE);
			toolbarLayout.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.GONE);
		} else {
			if (moreLayout.getVisibility() == View.VISIBLE) {
				moreLayout.setVisibility(View.GONE);
				toolbarLayout.setVisibility(View.VISIBLE);
				showPanelButton.setVisibility(View.VISIBLE);
				hidePanelButton.setVisibility(View.INVISIBLE);
			} else {
				extraPanel.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Needs a focused view, because the window token comes from it. It is skipped only when the
	 * soft input mode equals SOFT_INPUT_STATE_HIDDEN exactly.
	 */
	final void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Builds ee_1 through ee_num. A num of 0 or less gives an empty list.
	 */
	public List<String> buildEmojiNames(int num) {
		List<String> list = new ArrayList<String>();
		for (int i = 1; i <= num; i++) {
			list.add("ee_" + i);
		}
		return list;
	}

	/**
	 * Scrolls to the newest row and closes the extra panel, restoring the show and hide buttons.
	 */
	public void editClick(View view) {
		messageList.setSelection(messageList.getCount() - 1);
		if (extraPanel.getVisibility() == View.VISIBLE) {
			extraPanel.setVisibility(View.GONE);
			showPanelButton.setVisibility(View.VISIBLE);
			hidePanelButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Only text and image messages are forwarded, and other types are dropped. Text goes through
	 * sendTextMessage, so it is wrapped again in fresh extras from the current user.
	 */
	protected void sendForwardedMessage(String forward_msg_id) {
		final EMMessage forward_msg = EMChatManager.getInstance().getMessage(forward_msg_id);
		EMMessage.Type type = forward_msg.getType();
		switch (type) {
		case TXT:
			final String content = ((TextMessageBody) forward_msg.getBody()).getMessage();
			String receStr = null;
			// Any body containing the word "content" is treated as a serialized extras map and its
			// decoded "content" value, when it has one, is forwarded. Any other body is forwarded as
			// it stands.
			if (content.contains("content")) {
				receStr = content;
				Map<String, String> mapInfo = parseExtraMap(receStr);
				// For a body such as {content=hi+there, fromuid=5} the forwarded text is "hi
				// there". With no content key, the whole body is sent.
				receStr = mapInfo.get("content") == null ? content : URLDecoder.decode(mapInfo.get("content"));
			} else {
				receStr = content;
			}
			try {
				sendTextMessage(receStr, false, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case IMAGE:
			// If the original local file is gone, the thumbnail path from ImageKeys is sent
			// instead. A null local URL sends nothing.
			String filePath = ((ImageMessageBody) forward_msg.getBody()).getLocalUrl();
			if (filePath != null) {
				if (!new File(filePath).exists()) {
					filePath = ImageKeys.getThumbnailPath(filePath);
				}
				try {
					sendImageMessage(filePath);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Unwraps the text like sendForwardedMessage and puts the decoded content on the clipboard, or
	 * the raw body when it has no content key. The message at position must have a text body,
	 * otherwise the cast throws.
	 */
	public void copy(int position) {
		TextMessageBody textMessageBody = (TextMessageBody) messageAdapter.getMessage2(position).getBody();
		String copyStr = textMessageBody.getMessage();
		String receStr = null;
		if (copyStr.contains("content")) {
			Map<String, String> mapInfo = parseExtraMap(copyStr);
			receStr = mapInfo.get("content") == null ? copyStr : URLDecoder.decode(mapInfo.get("content"));
		} else {
			receStr = copyStr;
		}
		clipboard.setText(receStr);
	}

	/**
	 * Removes the message by id, redraws, and selects the row above the removed one.
	 */
	public void delete(int position) {
		EMMessage msg = messageAdapter.getMessage2(position);
		conversation.removeMessage(msg.getMsgId());
		messageAdapter.refresh();
		messageList.setSelection(position - 1);
	}

	/**
	 * Sets the message at resendPosition back to CREATE status, redraws the list and scrolls to
	 * it.
	 */
	private void resendMessage() {
		EMMessage msg = null;
		msg = conversation.getMessage(resendPosition);
		msg.status = EMMessage.Status.CREATE;

		messageAdapter.refresh();
		messageList.setSelection(resendPosition);
	}

	/**
	 * A new message refreshes the list only if it belongs to this conversation. Read, delivery and
	 * offline events always refresh.
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: {
			System.out.println("chat新消息g");
			EMMessage message = (EMMessage) event.getData();

			String username = null;
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				username = message.getTo();
			} else {
				username = message.getFrom();
			}

			// Group messages are matched on their to field (the group id) and single messages on
			// their from field, both against toChatUsername.
			if (username.equals(getConversationId())) {
				refreshOnNewMessage();
			}
			break;
		}
		case EventReadAck:
			refreshAfterAck();
			break;
		case EventDeliveryAck:
			refreshAfterAck();
			break;
		case EventOfflineMessage:
			refreshAfterAck();
			break;
		default:
			break;
		}
	}

	/**
	 * Created in initChatData, and null before that.
	 */
	MessageAdapter messageAdapter;

	/**
	 * Local target of the running image download, set by downloadImage.
	 */
	String downloadPath;

	boolean isDownloading;

	VoiceRecorder voiceRecorder;

	private String toHeadUrl;

	Bitmap currentBitmap;


	/**
	 * Dispatches on the view id. The requests started here are 4 for location, 18 for camera, 19
	 * for gallery, 26 for award (the branch with the numeric id, which passes the peer uid and
	 * gender) and 27 for track. Their results arrive in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_send) {
			String text = inputText.getText().toString();
			try {
				sendTextMessage(text, false, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.chatactivity_take_pic_button) {
			takePhoto();
		} else if (id == R.id.chatactivity_pick_image_button) {
			pickImage();
		} else if (id == R.id.chatactivity_location_button) {
			startActivityForResult(new Intent(this, GDMapActivity.class), 4);
		} else if (id == 2131230826) {
			startActivityForResult((new Intent(this, GiveAwardActivity.class)).putExtra("uid", toRunUid).putExtra("gender", userGender), 26);
		} else if (id == R.id.chatactivity_showpanel_button) {
			// Opens the panel on the more grid, hides the toolbar and swaps the show and hide
			// buttons. The keyboard is hidden so the two do not overlap.
			extraPanel.setVisibility(View.VISIBLE);
			showPanelButton.setVisibility(View.INVISIBLE);
			hidePanelButton.setVisibility(View.VISIBLE);
			toolbarLayout.setVisibility(View.GONE);
			moreLayout.setVisibility(View.VISIBLE);
			hideKeyboard();
		} else if (id == R.id.chatactivity_hidepanel_button) {
			showPanelButton.setVisibility(View.VISIBLE);
			hidePanelButton.setVisibility(View.INVISIBLE);
			toolbarLayout.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.GONE);
			extraPanel.setVisibility(View.GONE);
		} else if (id == R.id.chatactivity_send_track_button) {
			startActivityForResult(new Intent(this, MyTrackList.class), 27);
		}
	}

	public String getConversationId() {
		return toChatUsername;
	}

	public ListView getMessageList() {
		return messageList;
	}

	public String getDisplayName() {
		return displayName;
	}


	/**
	 * Hands only the message id to ForwardMessageActivity. initChatData reads the same extra key
	 * when a chat is opened with it.
	 */
	public void forward(int position) {
		EMMessage msg = messageAdapter.getMessage2(position);
		Intent intent = new Intent(this, ForwardMessageActivity.class);
		intent.putExtra("forward_msg_id", msg.getMsgId());
		startActivity(intent);
	}

	/**
	 * Opens the peer's profile, passing the conversation id and run uid and marking the caller as
	 * chat.
	 */
	public void personalinfo(View view) {
		Intent intent = new Intent();
		intent.setClass(ChatActivity.this, PersonalMsgActivity.class);
		intent.putExtra("from", "chat");
		intent.putExtra("toChatUsername", toChatUsername);
		intent.putExtra("runuid", toRunUid);
		startActivity(intent);
	}

	/**
	 * Needs mounted external storage. The photo file is named from the username plus the current
	 * milliseconds, its parent directory is created, and the camera writes to it through
	 * EXTRA_OUTPUT. The result returns as request 18.
	 */
	public void takePhoto() {
		if (!StorageUtils.isExternalStorageMounted()) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
			return;
		}

		cameraImageFile = new File(PathUtil.getInstance().getImagePath(), ChatSdkHelper.getInstance().getUsername() + System.currentTimeMillis() + ".jpg");
		cameraImageFile.getParentFile().mkdirs();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile)), 18);
	}

	public void pickImage() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 19);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 7 from any request closes this chat with RESULT_OK before anything else is
		// checked.
		if (resultCode == 7) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		// Request 3 is dispatched on the result code, not on RESULT_OK. Codes 1, 2, 3, 9 and 25
		// mean copy, delete, forward, save and blacklist (asked first, under request 25). Copy and delete default the position to -1, forward and
		// save default it to 0.
		if (requestCode == 3) {
			switch (resultCode) {
			case 1:
				copy(data.getIntExtra("position", -1));
				break;
			case 2:
				delete(data.getIntExtra("position", -1));
				break;
			case 3:
				forward(data.getIntExtra("position", 0));
				break;
			case 9:
				save(data.getIntExtra("position", 0));
				break;
			case 25:
				startActivityForResult(new Intent(this, AlertDialog.class).putExtra("msg", "移入到黑名单？").putExtra("cancel", true).putExtra("position", data.getIntExtra("position", -1)), 25);
				break;
			default:
				break;
			}
		}
		// The branches below run only on RESULT_OK. The request codes are 2 for clear history, 18
		// camera, 23 video, 19 gallery, 4 location, 5 to 8, 10 and 14 for resend, 11 clipboard
		// image, 25 blacklist, 26 award, 27 track and 21 group details.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				EMChatManager.getInstance().clearConversation(toChatUsername);
				// The SDK conversation is emptied, and the adapter is redrawn from it.
				messageAdapter.refresh();

			} else if (requestCode == 18) {
				if (cameraImageFile != null && cameraImageFile.exists()) {
					try {
						sendImageMessage(cameraImageFile.getAbsolutePath());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else if (requestCode == 23) {
				// The duration extra is divided by 1000 with truncation before sending, for
				// example 12500 becomes 12.
				int duration = data.getIntExtra("dur", 0);
				String videoPath = data.getStringExtra("path");
				File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
				Bitmap bitmap = null;
				FileOutputStream fos = null;
				try {
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					// If no thumbnail can be made, a bundled icon is used instead. The bitmap is
					// recycled in finally, after compression.
					bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
					if (bitmap == null) {
						EMLog.d("chatactivity", "problem load video thumbnail bitmap,use default icon");
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
					}
					fos = new FileOutputStream(file);

					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
				// Runs even if writing the thumbnail failed. sendVideoMessage checks only the
				// video file.
				sendVideoMessage(videoPath, file.getAbsolutePath(), duration / 1000);

			} else if (requestCode == 19) {
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						sendImageFromUri(selectedImage);
					}
				}

			} else if (requestCode == 4) {
				// Coordinates default to 0, but the send requires a non-empty address.
				// more(extraPanel) runs first to toggle the panel.
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				String locationAddress = data.getStringExtra("address");
				if (locationAddress != null && !locationAddress.equals("")) {
					more(extraPanel);
					try {
						sendLocationMessage(latitude, longitude, "", locationAddress);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(ChatActivity.this, "无法获取到您的位置信息！", Toast.LENGTH_SHORT).show();
				}

			} else if (requestCode == 5 || requestCode == 6 || requestCode == 7 || requestCode == 8 || requestCode == 14 || requestCode == 10) {
				resendMessage();
			} else if (requestCode == 11) {
				// Clipboard text that starts with the EASEMOBIMG marker is treated as an image
				// path: every marker occurrence is removed and the rest is sent as an image.
				if (!com.draberex.runninghome.utils.StringUtils.isEmpty(clipboard.getText())) {
					String imgPath = clipboard.getText().toString();
					String starusStr = "EASEMOBIMG";
					if (imgPath.startsWith(starusStr)) {
						try {
							sendImageMessage(imgPath.replace(starusStr, ""));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (requestCode == 25) {
				// The position comes back through the confirmation dialog started for result code
				// 25 under request 3. The sender of that message is blacklisted.
				int draheposition = data.getIntExtra("position", -1);
				EMMessage msg = messageAdapter.getMessage2(draheposition);
				String toBeAddUser = msg.getFrom();
				addToBlacklist(toBeAddUser);
			} else if (requestCode == 26) {
				// An isSuccess of 0, or a missing extra, shows the failure toast. Otherwise a text
				// naming the award amount is sent with the award attribute.
				int isSuccess = data.getIntExtra("isSuccess", 0);
				int gaward = data.getIntExtra("gaward", 0);
				if (isSuccess == 0) {
					Toast.makeText(ChatActivity.this, "送积分失败！", Toast.LENGTH_LONG).show();
				} else {
					String content = "送给你" + gaward + "个积分，注意查收。";
					try {
						sendTextMessage(content, true, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == 27) {
				if (data != null) {
					String description = data.getStringExtra("description");
					String shareurl = data.getStringExtra("shareurl");
					String picpath = data.getStringExtra("picpath");
					// The track is sent as JSON text with description, shareurl and picpath, and
					// the istrack attribute is set. putOpt skips null values.
					JSONObject trackobj = new JSONObject();
					try {
						trackobj.putOpt("description", description);
						trackobj.putOpt("shareurl", shareurl);
						trackobj.putOpt("picpath", picpath);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						sendTextMessage(trackobj.toString(), false, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (conversation.getMsgCount() > 0) {
				// Any other RESULT_OK, including 21 when the conversation has messages, redraws
				// and passes RESULT_OK on. Request 21 with an empty conversation only redraws.
				messageAdapter.refresh();
				setResult(RESULT_OK);
			} else if (requestCode == 21) {
				messageAdapter.refresh();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, non-empty input is saved as a draft keyed by user id and conversation, unless
		// the soft input mode is STATE_VISIBLE or the extra panel is open. A saveDraft result of
		// -1 shows the failure toast.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					&& extraPanel.getVisibility() != View.VISIBLE) {
				if (!inputText.getText().toString().equals("")) {
					String content = inputText.getText().toString();
					Draft draft = new Draft(userInfo.getUserInfo().get("id").toString(), toChatUsername, content);
					long draftID = draftDao.saveDraft(draft);

					if (draftID == -1) {
						Toast.makeText(ChatActivity.this, "草稿保存失败", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ChatActivity.this, "草稿保存成功", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Switches to hold-to-talk. It hides the text bar, the panel and the clicked button, shows the
	 * keyboard toggle, more button and talk button, and resets the panel buttons to their closed
	 * state.
	 */
	public void setModeVoice(View view) {
		hideKeyboard();
		inputBar.setVisibility(View.GONE);
		extraPanel.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		buttonSetModeKeyboard.setVisibility(View.VISIBLE);
		buttonSendMessage.setVisibility(View.GONE);
		buttonMore.setVisibility(View.VISIBLE);
		buttonPressToSpeak.setVisibility(View.VISIBLE);
		showPanelButton.setVisibility(View.VISIBLE);
		hidePanelButton.setVisibility(View.INVISIBLE);
		toolbarLayout.setVisibility(View.VISIBLE);
		moreLayout.setVisibility(View.GONE);
	}

	/**
	 * Switches back to typing. The send button appears only when the input already has text,
	 * otherwise the more button takes its place.
	 */
	public void setModeKeyboard(View view) {
		inputBar.setVisibility(View.VISIBLE);
		extraPanel.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		buttonSetModeVoice.setVisibility(View.VISIBLE);
		inputText.requestFocus();
		buttonPressToSpeak.setVisibility(View.GONE);
		if (!com.draberex.runninghome.utils.StringUtils.isEmpty(inputText.getText())) {
			buttonSendMessage.setVisibility(View.VISIBLE);
			buttonMore.setVisibility(View.GONE);
		} else {
			buttonSendMessage.setVisibility(View.GONE);
			buttonMore.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends both ids: toChatUsername as groupHXId and groupId as groupid. The result returns as
	 * request 21.
	 */
	public void toGroupDetails(View view) {
		Intent intent = new Intent();
		intent.setClass(ChatActivity.this, GroupInfoActivity.class);
		intent.putExtra("groupHXId", toChatUsername);
		intent.putExtra("groupname", groupName);
		intent.putExtra("groupid", groupId);
		intent.putExtra("groupownerId", groupOwnerId);
		intent.putExtra("isfromChat", "yes");
		startActivityForResult(intent, 21);
	}

	/**
	 * Asks for confirmation under request 2. RESULT_OK then clears the conversation in
	 * onActivityResult.
	 */
	public void emptyHistory(View view) {
		String st = "是否清空所有聊天记录";
		startActivityForResult((new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true).putExtra("msg", st).putExtra("cancel", true)), 2);
	}

	/**
	 * Downloads the image of the message at position with a Bearer token, the share-secret header
	 * when the body has one, and an octet-stream Accept header. The message must have an image
	 * body. This is reached through result code 9 under request 3.
	 */
	public void save(int position) {
		EMMessage message = messageAdapter.getMessage2(position);
		ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
		System.err.println("download remote image");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "Bearer " + EMChatManager.getInstance().getAccessToken());
		if (!com.draberex.runninghome.utils.StringUtils.isEmpty(imgBody.getSecret())) {
			headers.put("share-secret", imgBody.getSecret());
		}
		headers.put("Accept", "application/octet-stream");
		downloadImage(imgBody.getRemoteUrl(), headers);
	}

	/**
	 * Field initializers such as this handler and the two receivers below run before onCreate, so
	 * they exist when initViews and initChatData use them.
	 */
	private Handler recordHandler = new AnimationFrameHandler(ChatActivity.this);

	/**
	 * Starts empty. loadGroupInfo fills it when the group is found, and each group send carries it
	 * as the groupname attribute.
	 */
	private String groupName = "";
	private GroupInfo groupInfo;

	private BroadcastReceiver ackReceiver = new MessageAckReceiver(ChatActivity.this);
	private BroadcastReceiver deliveryAckReceiver = new MessageDeliveredReceiver(ChatActivity.this);

	private TextView titleView;


	/**
	 * Reads the user's own id, nickname, user number, avatar and gender from the session. Every
	 * one of these keys must be present, or toString throws. An empty nickname is replaced by the
	 * user number. Recipient fields come from userMap when the conversation id is a known user,
	 * without tousernumber, and otherwise from the fields filled in initChatData. Each call
	 * returns a new map, and callers add content to it.
	 */
	public Map<String, String> buildMessageExtras() {
		String fromUid = userInfo.getUserInfo().get("id").toString();
		String fromRunName = userInfo.getUserInfo().get("nickname").toString();
		String fromUserNumber = userInfo.getUserInfo().get("usernumber").toString();
		String fromHeadUrl = userInfo.getUserInfo().get("headurl").toString();
		String fromGender = userInfo.getUserInfo().get("gender").toString();
		Map<String, String> mapInfo = new HashMap<String, String>();
		mapInfo.put("fromuid", fromUid);
		mapInfo.put("fromheadPortraitAddress", fromHeadUrl);
		mapInfo.put("fromgender", fromGender);
		if (fromRunName.equals("")) {
			mapInfo.put("fromrunname", fromUserNumber);
		} else {
			mapInfo.put("fromrunname", fromRunName);
		}
		if (userMap.containsKey(toChatUsername)) {
			EMUser user = userMap.get(toChatUsername);
			mapInfo.put("touid", user.getUid());
			mapInfo.put("torunname", user.getRunName());
			mapInfo.put("toheadPortraitAddress", user.getRunInfo().getAvatarUrl());
			mapInfo.put("togender", user.getRunInfo().getGender());
		} else {
			mapInfo.put("touid", toRunUid);
			mapInfo.put("torunname", toRunName);
			mapInfo.put("tousernumber", userNumber);
			mapInfo.put("toheadPortraitAddress", toHeadUrl);
			mapInfo.put("togender", userGender);
		}
		return mapInfo;
	}

	/**
	 * The content is stored URL-encoded under content, and the map's toString becomes the body, so
	 * for example "a b" is stored as a+b. Empty content sends nothing and leaves the input alone,
	 * while a send clears it. The award flag is checked first, so track is set only when award is
	 * false.
	 */
	private void sendTextMessage(String content, boolean isGiveAward, boolean isTrack) {
		String receStr = null;
		Map<String, String> mapInfo = buildMessageExtras();
		try {
			// URL encoding turns commas, braces and '=' in the user's text into % escapes.
			// parseExtraMap splits on those characters, so without encoding the text would break
			// it.
			mapInfo.put("content", URLEncoder.encode(content, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			mapInfo.put("content", URLEncoder.encode(content));
			e.printStackTrace();
		}
		receStr = mapInfo.toString();
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			if (chatType == 2) {
				message.setAttribute("groupid", groupId);
				if (!com.draberex.runninghome.utils.StringUtils.isEmpty(groupHeadUrl)) {
					message.setAttribute("groupheadpic", groupHeadUrl);
				} else {
					message.setAttribute("groupheadpic", "");
				}
				message.setAttribute("groupname", groupName);
				message.setChatType(EMMessage.ChatType.GroupChat);
				if (!com.draberex.runninghome.utils.StringUtils.isEmpty(myGroupNickname)) {
					message.setAttribute("mynickingroup", myGroupNickname);
				} else {
					message.setAttribute("mynickingroup", "");
				}
			}
			TextMessageBody txtBody = new TextMessageBody(receStr);
			message.addBody(txtBody);
			message.setReceipt(toChatUsername);
			if (isGiveAward) {
				message.setAttribute("award", "award");
			} else if (isTrack) {
				message.setAttribute("istrack", true);
			}
			conversation.addMessage(message);
			messageAdapter.refresh();
			messageAdapter.notifyUpdate();
			messageList.setSelection(messageList.getCount() - 1);
			inputText.setText("");
			setResult(RESULT_OK);
		}
	}

	/**
	 * Group attributes are set only when myGroupNickname is non-empty. The image file name is
	 * replaced by the extras map text, with the original name stored under content.
	 */
	private void sendImageMessage(String imagePath) throws JSONException {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
			if (!com.draberex.runninghome.utils.StringUtils.isEmpty(myGroupNickname)) {
				if (!com.draberex.runninghome.utils.StringUtils.isEmpty(myGroupNickname)) {
					message.setAttribute("mynickingroup", myGroupNickname);
				} else {
					message.setAttribute("mynickingroup", "");
				}
				if (!com.draberex.runninghome.utils.StringUtils.isEmpty(groupHeadUrl)) {
					message.setAttribute("groupheadpic", groupHeadUrl);
				} else {
					message.setAttribute("groupheadpic", "");
				}
				message.setAttribute("groupname", groupName);
			}
		}
		message.setReceipt(toChatUsername);
		ImageMessageBody body = new ImageMessageBody(new File(imagePath));
		Map<String, String> messageExtras = buildMessageExtras();
		messageExtras.put("content", body.getFileName());
		body.setFileName(messageExtras.toString());
		message.addBody(body);

		conversation.addMessage(message);
		messageList.setAdapter(messageAdapter);
		messageAdapter.refresh();
		messageList.setSelection(messageList.getCount() - 1);
		setResult(RESULT_OK);
	}

	/**
	 * An SDK failure shows a failure toast instead of being thrown.
	 */
	private void addToBlacklist(String toBeAddUser) {
		try {
			EMContactManager.getInstance().addUserToBlackList(toBeAddUser, false);
			Toast.makeText(getApplicationContext(), "移入黑名单成功", Toast.LENGTH_SHORT).show();
		} catch (EaseMobException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "移入黑名单失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Loosely reverses HashMap.toString. It removes every brace, splits on commas and then on '='.
	 * A part with exactly two pieces keeps its trimmed key and value, a part with one piece maps
	 * to an empty value, and a part with more pieces is dropped. For example "{content=hi,
	 * fromuid=5}" gives content=hi and fromuid=5.
	 */
	private Map<String, String> parseExtraMap(String content) {
		String reg1 = "{";
		String reg2 = "}";
		content = content.replace(reg1, "");
		content = content.replace(reg2, "");
		Map<String, String> mapInfo = new HashMap<String, String>();
		String[] array = content.split(",");
		for (String str : array) {
			String[] keyAndValueStr = str.split("=");
			if (keyAndValueStr.length == 2) {
				mapInfo.put(keyAndValueStr[0].trim(), keyAndValueStr[1].trim());
			}
			if (keyAndValueStr.length == 1) {
				mapInfo.put(keyAndValueStr[0].trim(), "");
			}
		}
		return mapInfo;
	}
}
