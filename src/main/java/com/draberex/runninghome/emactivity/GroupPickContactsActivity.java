/*
 * Builds a sorted, checkable list of all friends, then, when a group id and a network are
 * available, runs GroupPickContactsTask to fetch that group's members. handleResponse turns the
 * fetched members into chat usernames in checkedUsernames and redraws the list. On save, onClick
 * walks the adapter's checkedStates side by side with contacts and returns only users checked now
 * who were not already members.
 */
package com.draberex.runninghome.emactivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.draberex.runninghome.R;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.entity.Member;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Picks friends for a group. With extra "groupid" the group's members are loaded first and stay
 * checked. Saving answers result code 1003 with the newly picked "memberidlist" and
 * "memberheadpiclist".
 */
public class GroupPickContactsActivity extends EmBaseActivity implements View.OnClickListener {
	Context context = this;
	/** Chat names of the group's members: shown checked and cannot be unchecked. */
	List<String> checkedUsernames = new ArrayList<String>();
	boolean singleChoice;
	PickContactsCheckAdapter adapter;
	Dialog waitDialog;
	// 1001 success, 1002 timeout, 1003 server message
	int responseState = 1000;
	private List<EMUser> contacts = new ArrayList<EMUser>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_pick_contacts);
		waitDialog = new Dialog(this, R.style.loading_dialog);
		// The two entries keyed "item_new_friends" and "item_groups" are left out so that only
		// real users can be picked; every other value of the users map becomes a row.
		for (Map.Entry<String, EMUser> entry : RunApplication.getInstance().getUsers().entrySet()) {
			if (!entry.getKey().equals("item_new_friends") && !entry.getKey().equals("item_groups")) {
				contacts.add(entry.getValue());
			}
		}
		// contacts is sorted before the adapter is built, and checkedStates in onClick is indexed
		// in this same order, so the list must not be re-sorted afterwards.
		Collections.sort(contacts, new PickContactsUsernameComparator(this));
		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new PickContactsCheckAdapter(this, this, R.layout.row_contact_with_checkbox, contacts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PickContactsItemClickListener(this));
		findViewById(R.id.btn_save).setOnClickListener(this);
		String groupId = getIntent().getStringExtra("groupid");
		// Without a group id, or without a network, no members are fetched and checkedUsernames
		// stays empty, so every checked friend counts as newly picked.
		if (groupId != null && ServerApi.isNetworkAvailable(this)) {
			new GroupPickContactsTask(this).execute(ServerApi.buildAllMembersUrl(groupId));
		}
	}

	final void handleResponse(String message, String data) {
		// A 1003 response with an empty message is shown as the same timeout text as 1002, so the
		// user never sees a blank dialog.
		if (responseState == 1002 || (responseState == 1003 && StringUtils.isEmpty(message))) {
			DialogUtils.showMessageDialog(this, "服务器响应超时");
		} else if (responseState == 1003) {
			DialogUtils.showMessageDialog(this, message);
		} else if (responseState == 1001) {
			try {
				JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					Member member = Member.getMemberFromJson(array.getJSONObject(i));
					// Each member's user number is passed through EncryptUtils.encrypt so it can
					// be compared with EMUser.getUsername() values in onClick.
					checkedUsernames.add(EncryptUtils.encrypt(member.getUserNumber(), "running", "md5"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> ids = new ArrayList<String>(), heads = new ArrayList<String>();
		for (int i = 0; i < contacts.size(); i++) {
			EMUser user = contacts.get(i);
			// Position i of checkedStates belongs to contacts.get(i) because the adapter was built
			// on this list. Example: contacts A, B, C with A and C checked and A already a member
			// gives ids [C's uid].
			if (adapter.checkedStates[i] && !checkedUsernames.contains(user.getUsername())) {
				ids.add(user.getUid());
				// An empty string stands in for a missing user detail so that heads stays aligned
				// with ids index by index.
				heads.add(user.getUserDetail() == null ? "" : user.getUserDetail().getAvatarUrl());
			}
		}
		// Result code 1003 is set even when nothing new was picked; both lists are then empty.
		setResult(1003, new Intent().putStringArrayListExtra("memberidlist", ids)
				.putStringArrayListExtra("memberheadpiclist", heads));
		finish();
	}
}
