/*
 * Shows the signed-in user's groups in a searchable list. loadContacts starts a MyGroupLoadTask
 * with a URL built from the session user id, and handleResponse then acts on the state field. On a
 * parsed reply it replaces the stored groups and members and the app-wide group map. refreshList
 * rebuilds contacts from that app-wide map, leaving out two fixed keys and blacklisted names, and
 * binds a fresh adapter; filterContacts narrows the list by the search text. A load starts both
 * when the page becomes visible and on each resume while online.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.database.GroupDao;
import com.draberex.runninghome.database.GroupMemberDao;
import com.draberex.runninghome.emadapter.ContactAdapter;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.entity.Member;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.view.MyEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupFragment extends Fragment {

	/**
	 * Groups currently shown, rebuilt from RunApplication's map on each refresh.
	 */
	protected List<GroupInfo> contacts;
	private List<String> blackList;

	private ListView listView;
	private ContactAdapter adapter;
	Context context;
	private boolean initialized;
	/**
	 * Search results, cleared and refilled on each filter call.
	 */
	protected List<GroupInfo> filteredContacts;
	private UserSession userSession;
	MyEditText searchBox;
	private String myId;
	/**
	 * handleResponse picks its branch from this value; the starting value 1000 matches no branch,
	 * so a reply handled before it changes does nothing.
	 */
	int state = 1000;
	/**
	 * Holds the request URL built in loadContacts, not a user id.
	 */
	private String uid;

	private MyGroupLoadTask loadTask;
	Dialog loadingDialog;
	private View rootView;
	InputMethodManager inputMethodManager;

	/**
	 * Builds the all-groups URL from the session's user id and runs a new MyGroupLoadTask with it;
	 * the task is given this fragment.
	 */
	private void loadContacts() {
		UserSession session = new UserSession(context);
		loadTask = new MyGroupLoadTask(MyGroupFragment.this);
		uid = ServerApi.buildAllGroupsUrl(session.getUserInfo().get("id")
				.toString());
		loadTask.execute(uid);
		System.out.println(uid);
	}

	@SuppressWarnings("unchecked")
	final void handleResponse(String status,String response) {
		// 1002 shows a timeout message, 1003 shows the status text (or the timeout message when it
		// is empty), and 1001 parses the reply; both error branches still refresh from the cached
		// map, so the list shows the groups already held.
		if (state == 1002) {
			DialogUtils.showMessageDialog(getActivity(), "服务器响应超时");
			refreshList();
		} else if (state == 1003) {
			if(StringUtils.isEmpty(status)){
			DialogUtils.showMessageDialog(getActivity(), "服务器响应超时");
			}else{
				DialogUtils.showMessageDialog(getActivity(),
						status);
			}
			refreshList();
		} else if (state == 1001) {
			GroupInfo info = new GroupInfo();
			Member member = new Member();
			
			try {
				// The response must be a JSON array of group objects; an empty or non-array string
				// throws JSONException and lands in the catch, which shows the cached list and a
				// parse-error toast.
				JSONArray jsarray = new JSONArray(response);
				Map<String, GroupInfo> map = new HashMap<String, GroupInfo>();
				Map<String, Member> members = new HashMap<String, Member>();
				List<GroupInfo> lists = new ArrayList<GroupInfo>();
				List<Member> member_lists = new ArrayList<Member>();//成员列表

				for (int i = 0; i < jsarray.length(); i++) {
					JSONObject js = jsarray.getJSONObject(i);
					info = GroupInfo.fromJson(js);
					
					// userGroup holds the members as a JSON array inside a string; a missing key
					// gives "", which new JSONArray rejects, so one group without it aborts the
					// whole update before anything is saved.
					String group = js.optString("userGroup", "");
					JSONArray members_json = new JSONArray(group);
					for(int j=0;j<members_json.length();j++){		
						member = Member.getMemberFromJson(members_json.getJSONObject(j));
						if(member!=null){
							member_lists.add(member);
						}
					}
					
					if (info != null) {
						lists.add(info);
					}
					// member_lists is not cleared between groups, so each pass re-puts every
					// member seen so far; the uid key keeps one entry per user, the last one read,
					// e.g. user 7 in groups A and B ends up once with B's data.
					for(Member mem : member_lists){
						members.put(mem.getUid(), mem);
					}
				}
				// Groups are keyed by gid, like the rest of the app's group map.
				for (GroupInfo info2 : lists) {
					map.put(info2.getGid(), info2);
				}
				// 数据库保存群组信息
				GroupDao dao = new GroupDao(context);
				// Delete-then-save makes the table match this reply; groups absent from the reply
				// are dropped.
				dao.deleteAllGroups();
				dao.saveGroups(map);
				
				//保存成员列表
				GroupMemberDao groupMemberDao = new GroupMemberDao(context);
				// The member table is likewise emptied and refilled from the merged uid map.
				groupMemberDao.clearGroupUsers();
				groupMemberDao.saveGroupMembers(members);
				
				// Must run before refreshList, which reads RunApplication's map rather than the
				// database.
				RunApplication.getInstance().saveFriends(map);
				refreshList();
			} catch (JSONException e) {
				refreshList();
				Toast.makeText(context, "解析错误", Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// context is the application context, used for sessions, DAOs and adapters; dialogs
			// use getActivity() instead.
			loadingDialog = new Dialog(getActivity(), R.style.progress_dialog);
			rootView = inflater.inflate(R.layout.fragment_contact_list, null);
			context = getActivity().getApplication();
			userSession = new UserSession(context);
			myId = userSession.getUserInfo().get("id").toString();
			inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			contacts = new ArrayList<GroupInfo>();
			filteredContacts = new ArrayList<GroupInfo>();
			initialized = true;
			// The blacklist is read once here; later changes show only after the view is
			// recreated.
			blackList = EMContactManager.getInstance().getBlackListUsernames();
			listView = (ListView) rootView.findViewById(R.id.list_recent);
			searchBox = (MyEditText) rootView.findViewById(R.id.et_search);
		searchBox.addTextChangedListener(new MyGroupSearchWatcher(this));
		searchBox
		.setOnEditorActionListener(new MyGroupSearchEditorListener(this));
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Offline, a message is shown and the list is filled from the cached map instead of
		// loading.
		if (isVisibleToUser) {
					if (ServerApi.isNetworkAvailable(context)) {
				loadContacts();
			} else {
				DialogUtils.showMessageDialog(getActivity(), getString(R.string.error_network_not_connected));
				refreshList();
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
				// Unlike setUserVisibleHint, resuming while offline neither warns nor refreshes.
				if (ServerApi.isNetworkAvailable(context)) {
			loadContacts();
		}
	}
	private void showContacts(List<GroupInfo> list) {
		// Each call makes a new adapter and click listener over the given list, so clicks map to
		// the list currently shown, full or filtered.
		adapter = new ContactAdapter(context, 1, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this,list));
		listView
				.setOnTouchListener(new GroupTouchHideKeyboardListener(this));
	
	}
	private void reloadContactsFromCache() {
		// Cleared first so repeated refreshes do not duplicate groups.
		contacts.clear();
		GroupDao dao = new GroupDao(context);
		Map<String, GroupInfo> infos = RunApplication.getInstance().getFriends();
		for (Entry<String, GroupInfo> entry : infos.entrySet()) {
			// Map keys are group ids. The two fixed item keys and any blacklisted name are left
			// out.
			if (!entry.getKey().equals(
					"item_new_friends")
					&& !entry.getKey().equals("item_groups")
					&& !blackList.contains(entry.getKey())) {
				contacts.add(entry.getValue());
			}
		}
	}
	private void refreshList() {
		reloadContactsFromCache();
		showContacts(contacts);
	}
	protected void filterContacts(String str) {
		filteredContacts.clear();
		for (GroupInfo info : contacts) {
			// Case-sensitive substring match on slogan or name. An empty string
			// matches every group.
			if (info.getCatchword().contains(
					str)
					|| info.getName().contains(str)) {
				filteredContacts.add(info);
			}
		}
		// Only the shown list changes; contacts stays whole, so a later refresh shows every group
		// again.
		showContacts(filteredContacts);
	}



	
}
