/*
 * Shows one group's members in a grid and lets the group owner add or remove them through server
 * calls. onCreate reads the group id, name and owner id from the intent, sets isOwner by comparing
 * the owner id with the session user, and starts loadMembers. Fetch replies reach
 * handleMemberResponse, which refills the members list that the adapter shows. Add and remove
 * requests go through change, and their replies reach handleDeleteResponse, which posts message 1
 * to MemberHandler. Both reply paths judge success only by requestType, so it must be set before
 * either handle method is called.
 */
package com.draberex.runninghome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.entity.Member;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The members of one group in a grid. The owner adds members through the last tile and removes
 * one by a long press; the grid is reloaded from the server after each change.
 */
public class MemberActivity extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so outside code sees either a live screen or null.
	 */
	public static MemberActivity instance = null;
	String groupId = "";
	String userId = "";
	boolean isOwner;
	/**
	 * The adapter was built over this exact list, so it is cleared and refilled in place and never
	 * replaced; a new list object would not reach the grid.
	 */
	List<Member> members = new ArrayList<Member>();
	String extraText;
	int iconWidth, iconHeight;
	BitmapUtils bitmapUtils;
	Dialog loadingDialog;
	// 1001 success, 1002 timeout, 1003 server message
	int requestType = 1000;
	private MemberAdapter adapter;
	private Handler handler = new MemberHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groupmember);
		instance = this;
		groupId = getIntent().getStringExtra("groupid");
		// Requires the session map to hold an "id" entry, since toString is called on it directly.
		userId = new UserSession(this).getUserInfo().get("id").toString();
		// The comparison is made on userId, so a missing "groupownerId" extra just leaves isOwner
		// false.
		isOwner = userId.equals(getIntent().getStringExtra("groupownerId"));
		iconWidth = iconHeight = StringUtils.dip2px(this, 60);
		bitmapUtils = new BitmapUtils(this);
		loadingDialog = new Dialog(this, R.style.loading_dialog);
		((TextView) findViewById(R.id.header_title_text)).setText(getIntent().getStringExtra("groupname"));
		findViewById(R.id.header_back_img).setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.member_list);
		adapter = new MemberAdapter(this, this, R.layout.member_grid_item, members);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GroupMemberItemClickListener(this));
		// Every long press is registered, but onCreateContextMenu only fills the menu for the
		// owner.
		registerForContextMenu(gridView);
		loadMembers();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * With no network, only a dialog is shown and no request is sent.
	 */
	final void loadMembers() {
		if (ServerApi.isNetworkAvailable(this)) {
			new MemberRequestTask(this).execute(ServerApi.buildAllMembersUrl(groupId));
		} else {
			DialogUtils.showMessageDialog(this, "您的网络没连接好，请检查后重试！");
		}
	}

	/**
	 * Add and delete URLs go through MemberLoadTask, whose replies come back through
	 * handleDeleteResponse.
	 */
	private void change(String url) {
		if (ServerApi.isNetworkAvailable(this)) {
			new MemberLoadTask(this).execute(url);
		} else {
			DialogUtils.showMessageDialog(this, "您的网络没连接好，请检查后重试！");
		}
	}

	/**
	 * Returns true when the caller must stop. 1002 gives the timeout dialog; 1003 with an empty
	 * message also gives the timeout dialog; 1003 with text shows that text; 1001 shows nothing
	 * and returns false; any other code, such as the starting 1000, shows nothing but still
	 * returns true.
	 */
	private boolean showError(String message) {
		if (requestType == 1002 || (requestType == 1003 && StringUtils.isEmpty(message))) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (requestType == 1003) {
			DialogUtils.showMessageDialog(this, message);
		}
		return requestType != 1001;
	}

	final void handleMemberResponse(String message, String result) {
		if (showError(message)) {
			return;
		}
		// The list is cleared before parsing, so a reply that fails to parse leaves only the
		// members read before the error, or an empty grid. The adapter is notified either way.
		members.clear();
		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				members.add(Member.getMemberFromJson(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	/** The reply to adding or removing members: on success the grid is reloaded. */
	final void handleDeleteResponse(String message, String result) {
		if (showError(message)) {
			return;
		}
		// On success the server's message text is the toast.
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (isOwner) {
			getMenuInflater().inflate(R.menu.lisview_context_event, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// A position at or past members.size() has no member behind it and falls through to the
		// default handling.
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		if (item.getItemId() == R.id.delete_message && position < members.size()) {
			// The URL carries the group, the acting user and the uid of the member to remove.
			change(ServerApi.buildDeleteGroupMemberUrl(groupId, userId, members.get(position).getUid()));
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// GroupPickContactsActivity answers 1003 with the ids of the newly picked members.
		if (requestCode == 1011 && resultCode == 1003 && data != null) {
			// The ids are joined with commas, e.g. ["7","9"] becomes "7,9". A null or empty list
			// sends nothing.
			List<String> ids = data.getStringArrayListExtra("memberidlist");
			if (ids != null && !ids.isEmpty()) {
				change(ServerApi.buildAddGroupMembersUrl(groupId, TextUtils.join(",", ids)));
			}
		}
	}
}
