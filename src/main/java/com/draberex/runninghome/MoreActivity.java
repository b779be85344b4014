/*
 * Settings screen for one chat contact. It is opened with the contact's chat name, uid, nickname,
 * avatar, gender and shielding flag as extras. onCreate reads those extras first, because
 * initViews and bindListeners use the friend and shielding state to label the add/delete button,
 * set the shield checkbox and show or hide the remark row. User actions start request tasks
 * (remark update, delete, shield) or a background add-contact runnable, or open other screens. The
 * matching handle*Result methods read the shared resultCode field and then update local contact
 * data, the chat conversation and the button. Remark edits and the clear-record confirmation come
 * back through onActivityResult.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.database.InviteMessageDao;
import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emactivity.AlertDialog;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import java.util.Map;

public class MoreActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * The contact's chat name, read from the same extra as friendUsername. It is the key for the
	 * users map, UserDao, invite messages and conversations.
	 */
	private String chatUsername;
	/**
	 * 好友用户名
	 */
	String friendUsername;

	/**
	 * 用户ID
	 */
	private String uid;
	/**
	 * 用户昵称
	 */
	private String nickname;
	/**
	 * 用户头像
	 */
	private String headPortraitUrl;
	/**
	 * 性别
	 */
	private String gender;

	UserSession userPrefs;

	/***
	 * 修改备注请求
	 */
	private UpdateRequestTask remarkTask;
	/**
	 * 删除好友
	 */
	private DeleteRequestTask deleteFriendTask;
	/**
	 * 屏蔽
	 */
	private MoreRequestTask shieldTask;

	/**
	 * 请求url
	 */
	private String requestUrl;

	/***
	 * 处理删除好友返回值
	 * 
	 * @param response
	 *            :返回的信息
	 */
	final void handleDeleteResult(String response, final String errorResponse) {
		// Only the resultCode field picks the outcome. On 1001 the contact is removed from every
		// local store.
		if (resultCode == 1002) {// 超时
			Toast.makeText(context, "服务器响应超时", Toast.LENGTH_LONG).show();
		} else if (resultCode == 1003) {// 异常
			if (StringUtils.isEmpty(response)) {
				Toast.makeText(context, "服务器响应超时", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, response, Toast.LENGTH_LONG).show();
			}
		} else if (resultCode == 1001) {

			// Removes the contact from the local database, the in-memory users map, its chat
			// conversation and its stored invite messages.
			new UserDao(MoreActivity.this).deleteUser(chatUsername);
			RunApplication.getInstance().getUsers().remove(chatUsername);
			InviteMessageDao dao = new InviteMessageDao(context);

			EMChatManager.getInstance().clearConversation(chatUsername);
			dao.deleteMessage(chatUsername);

			actionButton.setText(getString(R.string.add));
			// Recomputed from the map, so after the removal above this is false and the next
			// button tap adds the contact instead.
			isFriend = RunApplication.getInstance().getUsers()
					.containsKey(chatUsername);

		}
	}

	/**
	 * 联系人列表
	 */
	private Map<String, EMUser> contactsMap;
	/**
	 * 屏蔽聊天消息
	 */
	private CheckBox shieldCheckBox;
	/**
	 * 添加到通信录/删除
	 */
	public static Button actionButton;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 屏蔽用户？
	 */
	private int shielding;

	/**
	 * 修改备注请求码
	 */
	private final int resultEdit = 1000;
	/**
	 * 修改备注返回码
	 */
	private final int resultSign = 1001;

	/**
	 * Used as the wait dialog while the add-contact runnable runs.
	 */
	Dialog progressDialog;

	/***
	 * 返回码
	 */
	int resultCode = 1000;

	/**
	 * This activity, used as the Context for toasts, dialogs and intents; it is assigned when the
	 * object is constructed.
	 */
	Activity context = this;

	/**
	 * Static reference to the most recently created screen, set in onCreate.
	 */
	public static MoreActivity instance = null;

	/***
	 * 处理屏蔽好友返回值
	 * 
	 * @param response
	 *            :返回的信息
	 */
	final void handleShieldResult(String response, final String errorResponse) {
		if (resultCode == 1002) {// 超时
			Toast.makeText(context, "服务器响应超时", Toast.LENGTH_LONG).show();
		} else if (resultCode == 1003) {// 异常
			if (StringUtils.isEmpty(response)) {
				Toast.makeText(context, "服务器响应超时", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, response, Toast.LENGTH_LONG).show();
			}
		} else if (resultCode == 1001) {
			// shielding already holds the new value set in onCheckedChanged, so 0 reports
			// unshielding and 1 reports shielding.
			if (shielding == 0) {
				Toast.makeText(context, "解除屏蔽！", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "屏蔽成功！", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Whether the contact is in the app users map. It is refreshed in readIntentExtras, on each
	 * add/delete tap, and after a delete.
	 */
	private boolean isFriend = false;

	private void addFriend() {
		// When the session key equals the contact's name, the user is adding themself, so an alert
		// screen opens and nothing is sent.
		if (RunApplication.getInstance().getSessionKey().equals(friendUsername)) {
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
					"不能添加自己"));
			return;
		}

		// This only informs the user; the code still goes on to the add request below.
		if (RunApplication.getInstance().getUsers().containsKey(friendUsername)) {
			Toast.makeText(MoreActivity.this, "此用户已是你的好友", Toast.LENGTH_LONG)
					.show();
		}
		DialogUtils.showWaitDialog(progressDialog);
		// Adding runs on a new thread after the wait dialog is shown, with this activity passed to
		// MoreAddContactRunnable.
		new Thread(new MoreAddContactRunnable(this)).start();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		contactsMap = RunApplication.getInstance().getUsers();
		userPrefs = new UserSession(this);
		// Precondition: the session has an "id" entry. It becomes myUid, which every request URL
		// here uses.
		myUid = (userPrefs.getUserInfo().get("id")).toString();

		actionButton = (Button) findViewById(R.id.bt_delete_friend);

		// Relies on readIntentExtras having set isFriend already.
		if (isFriend) {
			actionButton.setText(getString(R.string.more_delete));
		} else {
			actionButton.setText(getString(R.string.add));
		}

		shieldCheckBox = (CheckBox) findViewById(R.id.sw_shield);

		// Any nonzero shielding checks the box. The box is set before bindListeners attaches the
		// listener, so this initial state sends no shield request.
		if (shielding == 0) {
			shieldCheckBox.setChecked(false);
		} else {
			shieldCheckBox.setChecked(true);
		}
	}

	/**
	 * 提取上个页面传递过来的值
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			// Both names come from the same "toChatUsername" extra.
			this.friendUsername = intent.getStringExtra("toChatUsername");
			this.chatUsername = intent.getStringExtra("toChatUsername");
			this.uid = intent.getStringExtra("uid");
			this.nickname = intent.getStringExtra("nickname");
			this.headPortraitUrl = intent.getStringExtra("headPortraitAddress");
			this.gender = intent.getStringExtra("gender");
			isFriend = RunApplication.getInstance().getUsers()
					.containsKey(chatUsername);
			// Defaults to 0, not shielded, when the extra is missing.
			shielding = intent.getIntExtra("shielding", 0);
		}
	}

	/***
	 * 处理修改备注返回值
	 * 
	 * @param response
	 *            :返回的信息
	 */
	final void handleRemarkResult(String response, final String errorResponse) {
		if (resultCode == 1002) {// 超时
			Toast.makeText(context, "服务器响应超时", Toast.LENGTH_LONG).show();
		} else if (resultCode == 1003) {// 异常
			if (StringUtils.isEmpty(response)) {
				Toast.makeText(context, "服务器响应超时", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, response, Toast.LENGTH_LONG).show();
			}
		} else if (resultCode == 1001) {
			// The local copy and the database are updated only when the contact is in the users
			// map; the success toast shows either way.
			if (RunApplication.getInstance().getUsers().get(chatUsername) != null) {
				RunApplication.getInstance().getUsers().get(chatUsername)
						.setRemark(remark);
				new UserDao(context).updateRemarks(chatUsername, remark);
			}
			Toast.makeText(context, "修改备注成功！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		// The remark row is shown and clickable only for existing friends, and this is decided
		// once, at creation.
		if (isFriend) {
			findViewById(R.id.rl_modify_mark).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_modify_mark).setOnClickListener(this);
		} else {
			findViewById(R.id.rl_modify_mark).setVisibility(View.GONE);
		}
		findViewById(R.id.rl_title_bar).setOnClickListener(this);
		shieldCheckBox.setOnCheckedChangeListener(this);
		findViewById(R.id.rl_give_award).setOnClickListener(this);
		findViewById(R.id.rl_send_challenge).setOnClickListener(this);
		findViewById(R.id.tv_clean_chat_record).setOnClickListener(this);
		findViewById(R.id.rl_complaint).setOnClickListener(this);
		findViewById(R.id.bt_delete_friend).setOnClickListener(this);
	}

	public String getFriendUsername() {
		return friendUsername;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Inside this method resultCode is the parameter, which hides the field of the same name.
		// Request code 2 is the clear-record confirmation from onClick; an OK answer clears the
		// conversation.
		if (resultCode == RESULT_OK && requestCode == 2) {
			EMChatManager.getInstance().clearConversation(friendUsername);
		}
		// The result code resultSign (1001) is treated as the remark editor's answer whatever the
		// request code, and data must carry a "sign" extra.
		if (resultCode == resultSign) {
			remark = data.getExtras().getString("sign");
			if (ServerApi.isNetworkAvailable(context)) {
				remarkTask = new UpdateRequestTask(MoreActivity.this);
				requestUrl = ServerApi.buildUpdateRemarksUrl(myUid, uid, remark);
				System.out.println(requestUrl);
				remarkTask.execute(requestUrl);
			} else {
				DialogUtils.showMessageDialog(context, "请检查您的网络");
			}
		}
	}

	/**
	 * 当前用户ID
	 */
	private String myUid = "";

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			shielding = 1;
		} else {
			shielding = 0;
		}

		if (ServerApi.isNetworkAvailable(context)) {
			shieldTask = new MoreRequestTask(MoreActivity.this);
			requestUrl = ServerApi.buildUpdateShieldingUrl(myUid, uid,
					shielding + "");
			shieldTask.execute(requestUrl);
			System.out.println(requestUrl);
		} else {
			DialogUtils.showMessageDialog(context, "请检查您的网络");
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.rl_title_bar:
			finish();
			break;

		case R.id.rl_modify_mark:// 修改备注
			// resultEdit (1000) is only the request code; onActivityResult checks the result code,
			// not this value.
			startActivityForResult(new Intent(context, SignActivity.class),
					resultEdit);
			break;

		// 赠送奖牌
		case R.id.rl_give_award:
			Intent details2 = new Intent(context, GiveAwardActivity.class);
			details2.putExtra("uid", uid);
			details2.putExtra("nickname", nickname);
			details2.putExtra("toChatUsername", friendUsername);
			details2.putExtra("headPortraitAddress", headPortraitUrl);
			details2.putExtra("gender", gender);
			startActivity(details2);
			break;

		// 挑战
		case R.id.rl_send_challenge:
			Intent details3 = new Intent(context, PKActivity.class);
			details3.putExtra("uid", uid);
			details3.putExtra("headPortraitAddress", headPortraitUrl);
			startActivity(details3);
			break;

		// 清除聊天记录
		case R.id.tv_clean_chat_record:

			if (EMChatManager.getInstance().getAllConversations()
					.containsKey(chatUsername)) {
				// Asks for confirmation with request code 2. The actual clearing happens in
				// onActivityResult.
				startActivityForResult(
						(new Intent(this, AlertDialog.class)).putExtra(
								"titleIsCancel", true).putExtra("msg",
								"是否清空所有聊天记录").putExtra("cancel", true), 2);
			} else {
				Toast.makeText(this, "无聊天记录！", Toast.LENGTH_LONG).show();
			}
			break;

		// 投诉
		case R.id.rl_complaint:
			Intent details4 = new Intent(this, ComplainActivity.class);
			details4.putExtra("uid", uid);
			// This is a complaint about a user, so the group and activity ids are sent empty.
			details4.putExtra("gid", "");
			details4.putExtra("aid", "");
			startActivity(details4);
			break;

		// 添加/删除好友
		case R.id.bt_delete_friend:

			// Re-read at tap time, because a delete or an add may have changed membership since
			// the screen was created.
			isFriend = RunApplication.getInstance().getUsers()
					.containsKey(chatUsername);
			if (isFriend) {
				if (ServerApi.isNetworkAvailable(context)) {
					deleteFriendTask = new DeleteRequestTask(MoreActivity.this);
					requestUrl = ServerApi.buildDeleteFriendUrl(myUid, uid);
					deleteFriendTask.execute(requestUrl);
					System.out.println(requestUrl);
				} else {
					DialogUtils.showMessageDialog(context, "请检查您的网络");
				}
			} else {
				addFriend();
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_more);
		instance = this;
		progressDialog = new Dialog(context, R.style.progress_dialog);

		// Order matters: readIntentExtras sets isFriend and shielding, which initViews and
		// bindListeners read, and initViews finds shieldCheckBox, which bindListeners uses.
		readIntentExtras();

		initViews();

		bindListeners();
	}
}
