/*
 * Lists the chat contacts with checkboxes and sends each chosen friend an activity invitation as a
 * chat text message. onCreate filters and sorts the cached users into PickContactsAdapter. confirm
 * first copies the checked rows' user numbers into selectedUsers, then sendInvites sends one
 * message per chosen friend and closes the screen. Conversations and receipts are addressed by the
 * MD5-style hash that EncryptUtils computes from a user number with the key "running".
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.emactivity.EmBaseActivity;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.emwidget.Sidebar;
import com.draberex.runninghome.session.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivePickContactsActivity extends EmBaseActivity {
	public static ActivePickContactsActivity instance = null;
	private ListView listView;
	List<String> pendingNames;
	private String activeId;
	private String activeName;
	private Dialog progressDialog;
	private UserSession userInfo;
	private PickContactsAdapter contactAdapter;
	private final int timeoutCode = 1003;
	private int successCode = 1000;
	int index = 0;

	List<String> selectedUsers = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_invite_contact);
		instance = this;
		activeId = getIntent().getStringExtra("aid");
		activeName = getIntent().getStringExtra("name");
		userInfo = new UserSession(this);
		progressDialog = new Dialog(this, R.style.loading_dialog);
		pendingNames = new ArrayList<String>();
		Map<String, EMUser> users = RunApplication.getInstance().getUsers();
		List<EMUser> friends = new ArrayList<EMUser>();
		for (EMUser user : users.values()) {
			// The user map also holds placeholder entries for new friends and groups, and these
			// must not appear as pickable contacts.
			boolean notNewFriends = !user.getUsername().equals("item_new_friends");
			boolean notGroups = !user.getUsername().equals("item_groups");
			if (notNewFriends & notGroups) {
				friends.add(user);
			}
		}
		// 排序
		Collections.sort(friends, new ActivePickContactsComparator(this));
		listView = (ListView) findViewById(R.id.list);
		contactAdapter = new PickContactsAdapter(this, this, R.layout.em_row_contact_with_checkbox, friends);
		listView.setAdapter(contactAdapter);
		Sidebar sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		listView.setOnItemClickListener(new ActivePickItemListener(this));
	}

	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * Collection must come first, because sendInvites only reads selectedUsers.
	 */
	public void confirm(View view) {
		collectSelected();
		sendInvites();
	}

	private void sendInvites() {
		for (int i = 0; i < selectedUsers.size(); i++) {
			// index is set to the recipient currently being sent to, so it holds the last position
			// once the loop ends.
			index = i;
			String encryUserId = EncryptUtils.encrypt(userInfo.getUserMap().get("usernumber").toString(), "running", "md5");
			// Comparing hashes skips the signed-in user, so nobody gets an invitation from
			// himself.
			if (encryUserId.equals(EncryptUtils.encrypt(selectedUsers.get(i), "running", "md5"))) {
			} else {
				// 插入新的数据
				EMConversation conversation = EMChatManager.getInstance().getConversation(EncryptUtils.encrypt(selectedUsers.get(i), "running", "md5"));
				// The message is added to the recipient's conversation and addressed through
				// setReceipt to the recipient's hash. The body is the map's toString output.
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				TextMessageBody txtBody = new TextMessageBody(buildInviteParams().toString());
				// 设置消息body
				message.addBody(txtBody);
				message.setAttribute("active_zhaomu", "zhaomu");
				message.setReceipt(EncryptUtils.encrypt(selectedUsers.get(i), "running", "md5"));
				conversation.addMessage(message);
				EMChatManager.getInstance().sendMessage(message, new ActivePickContactsCallback(this));
			}
		}
		// The screen closes right after sendMessage is queued for each recipient, without waiting
		// for ActivePickContactsCallback results.
		finish();
	}

	private Map<String, String> buildInviteParams() {
		String fromuid = userInfo.getUserMap().get("id").toString();
		String fromrunname = userInfo.getUserMap().get("nickname").toString();
		String fromUserName = userInfo.getUserMap().get("usernumber").toString();
		String headurl = userInfo.getUserMap().get("headurl").toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("fromuid", fromuid);
		params.put("fromheadPortraitAddress", headurl);
		// The has_active_zhaomu resource is a format string that takes the activity name as its
		// only argument.
		params.put("content", String.format(getStringRes(this, R.string.has_active_zhaomu), activeName));
		System.out.println(String.format(getStringRes(this, R.string.has_active_zhaomu), activeName) + "____----");
		params.put("aid", activeId);
		params.put("activename", activeName);
		if (fromrunname == null) {
			params.put("fromrunname", fromUserName);
		} else {
			params.put("fromrunname", fromrunname);
		}
		return params;
	}

	String getStringRes(Context context, int sourceId) {
		return context.getResources().getString(sourceId);
	}

	Handler handler = new ContactInviteHandler(this);

	private void collectSelected() {
		// The checked array is taken to run parallel to the adapter's rows, so index i in both
		// refers to the same contact.
		int length = contactAdapter.checked.length;

		for (int i = 0; i < length; i++) {
			String username = contactAdapter.getUser(i).getUserDetail().getUserNumber();
			if (contactAdapter.checked[i]) {
				selectedUsers.add(username);
			}
		}
	}
}
