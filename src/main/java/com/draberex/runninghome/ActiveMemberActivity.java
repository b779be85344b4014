/*
 * Shows the members of one activity in a grid and lets a long press remove a member through a
 * server request. onCreate reads the activity id, name, ownership flag and type from the intent.
 * Every onResume reloads the list through ActiveMemberTask, and the result comes back to
 * handleLoadResponse, which rebuilds members and the adapter. A deletion goes through
 * ActiveMemberLoadTask to handleDeleteResponse, which posts message 1 to the handler. Both
 * handlers branch on the shared responseCode field, and requestUrl holds whichever request was
 * sent last.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.lidroid.xutils.a;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.entity.UserInfo;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ActiveMemberActivity extends Activity implements View.OnClickListener {
	public static ActiveMemberActivity instance = null;
	String activeId = "";
	boolean isMyActive;
	String activeName = "";
	private TextView titleView;
	private GridView gridView;
	Context context = this;
	private ActiveMemberTask loadTask;
	private ActiveMemberLoadTask deleteTask;
	List<UserInfo> members;
	a dbUtils;
	String ownerId;
	UserSession userInfo;
	private ActiveMemberAdapter memberAdapter;
	EMConversation conversation;
	Dialog progressDialog;
	private Map<String, EMUser> emUsers;
	private UserDao contactSync;
	private String requestUrl = "";
	/**
	 * The handlers treat 1001 as success, 1002 as a timeout, and 1003 as an error with an optional
	 * server message. The starting value 1000 matches none of these, so a handler called with it
	 * shows nothing.
	 */
	int responseCode = 1000;

	int type = 0;
	// 删除活动成员
	private Handler handler = new ActiveMemberHandler(this);

	private void initViews() {
		gridView = (GridView) findViewById(R.id.member_grid);
		members = new ArrayList<UserInfo>();
		registerForContextMenu(gridView);
		// The transfer click listener is used only when the current user owns the activity and
		// type is 1. Every other case gets the plain item listener.
		if (isMyActive && type == 1) {
			gridView.setOnItemClickListener(new ActiveMemberTransferListener(
					this));
		} else {
			gridView.setOnItemClickListener(new ActiveMemberItemClickListener(this));
		}
		titleView = (TextView) findViewById(R.id.header_title_text);
		titleView.setText("活动成员");
		findViewById(R.id.header_back_img).setOnClickListener(this);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			int position = info.position;
			// The context-menu position indexes members directly, so the adapter must list users
			// in the same order as members.
			UserInfo target = members.get(position);
			String targetId = target.getUserId();
			// ownerId is the signed-in user's id. An owner may remove anyone except himself, while
			// a non-owner may only remove his own entry. Example: an owner long-pressing his own
			// cell gets the "you are the launcher" dialog.
			if (isMyActive) {
				if (ownerId.equals(targetId)) {
					DialogUtils.showMessageDialog(this, "您是活动发起者!");
				} else {
					deleteMember(targetId);
				}
			} else {
				if (ownerId.equals(targetId)) {
					deleteMember(targetId);
					// 删除
				} else {
					Toast.makeText(this, "无权限删除!", Toast.LENGTH_LONG).show();
				}
			}
		}
		return super.onContextItemSelected(item);
	}

	private void deleteMember(String targetId) {
		if (ServerApi.isNetworkAvailable(this)) {
			// Each deletion creates a new task, since an AsyncTask-style task can run only once.
			deleteTask = new ActiveMemberLoadTask(this);
			requestUrl = ServerApi.buildDeleteActivityMemberUrl(activeId,
					targetId);
			deleteTask.execute(requestUrl);
		} else {
			DialogUtils.showMessageDialog(this, getString(R.string.server_no));
		}
	}

	void handleLoadResponse(String message, String result) {
		if (responseCode == 1002) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (responseCode == 1003) {
			if (StringUtils.isEmpty(message)) {
				DialogUtils.showMessageDialog(this, "服务器响应超时");
			} else {
				DialogUtils.showMessageDialog(this, message);
			}
		} else if (responseCode == 1001) {
			// Clearing first matters because loadMembers runs on every resume, and without it each
			// reload would append duplicates. If parsing fails partway, members keeps only the
			// entries parsed so far and the grid is not refreshed.
			members.clear();
			try {
				JSONArray array = new JSONArray(result);
				UserInfo user = null;
				// Each JSON object in the array becomes one UserInfo. For example, a result of two
				// objects gives members two entries in server order.
				for (int i = 0; i < array.length(); i++) {
					user = UserInfo.parseUserInfo(array.getJSONObject(i));
					members.add(user);
				}
				refreshMembers();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	final void loadMembers() {
		if (ServerApi.isNetworkAvailable(this)) {
			loadTask = new ActiveMemberTask(this);
			requestUrl = ServerApi.buildActivityAllMembersUrl(activeId);
			loadTask.execute(requestUrl);
			System.out.println(requestUrl);
		} else {
			DialogUtils.showMessageDialog(this, getString(R.string.server_no));
		}
	}

	final void handleDeleteResponse(String message, String result) {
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
			// Message code 1 tells ActiveMemberHandler that the deletion succeeded.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

	private void refreshMembers() {
		// A fresh adapter is built on each refresh and not notified, so it reads members as it
		// stands at that moment.
		memberAdapter = new ActiveMemberAdapter(this, this);
		gridView.setAdapter(memberAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_img: {
			finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_member);
		instance = this;
		isMyActive = getIntent().getBooleanExtra("isMyactive", false);
		activeId = getIntent().getStringExtra("aid");
		activeName = getIntent().getStringExtra("name");
		// The "type" extra must be a decimal string. A missing or non-numeric value makes parseInt
		// throw and stops onCreate.
		type = Integer.parseInt(getIntent().getStringExtra("type"));
		dbUtils = new a(context);
		userInfo = new UserSession(context);
		progressDialog = new Dialog(this, R.style.loading_dialog);
		// The session map must hold "id", or toString() throws a NullPointerException here.
		ownerId = userInfo.getUserMap().get("id").toString();
		emUsers = RunApplication.getInstance().getUsers();
		contactSync = new UserDao(this);
		contactSync.loadUsersById();
		initViews();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.active_member_longclick, menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the grid each time the user returns to
		// the screen.
		loadMembers();
	}

	/**
	 * Builds the invitation fields for one recipient. Sender fields come from the session.
	 * Recipient fields come from the chat user cache when userId is found there, and from the
	 * given UserInfo otherwise.
	 */
	public Map<String, String> buildParams(UserInfo information, String userId) {
		String aid = activeId;
		String activename = activeName;
		String fromuid = userInfo.getUserMap().get("id").toString();
		String fromrunname = userInfo.getUserMap().get("nickname").toString();
		String fromUserNumeber = userInfo.getUserMap().get("usernumber").toString();
		String headurl = userInfo.getUserMap().get("headurl").toString();

		Map<String, String> params = new HashMap<String, String>();
		params.put("aid", aid);
		params.put("activename", activename);
		params.put("fromuid", fromuid);
		params.put("fromheadPortraitAddress", headurl);
		if (fromrunname == null) {
			params.put("fromrunname", fromUserNumeber);
		} else {
			params.put("fromrunname", fromrunname);
		}
		if (emUsers.containsKey(userId)) {

			EMUser user = emUsers.get(userId);
			params.put("touid", user.getUid());
			params.put("torunname", user.getRunName());
			params.put("toheadPortraitAddress", user.getUserDetail().getAvatarUrl());
			params.put("togender", user.getUserDetail().getGender());
		} else {

			params.put("touid", information.getUserId());
			String name = information.getNickname();
			// An empty nickname falls back to the user number. Gender is unknown on this path, so
			// it is sent as an empty string.
			if (name.equals("")) {
				name = information.getUserNumber();
			}
			params.put("torunname", name);
			params.put("tousernumber", information.getUserNumber());
			params.put("toheadPortraitAddress", information.getPicAddr());
			params.put("togender", "");
		}
		return params;
	}

}
