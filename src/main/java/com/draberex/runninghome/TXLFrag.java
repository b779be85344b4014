/*
 * Shows contacts as a letter-indexed list with a search box and a delete action. loadContacts
 * copies the application's user map, drops two fixed keys and blacklisted names, gives each user a
 * header through assignSortLetter, sorts, then pins the system user at index 0. setupList wraps a
 * list in a new adapter tied to the sidebar. filterContacts rebuilds filteredContacts from
 * contacts and swaps the adapter, so contacts stays the unfiltered source. Refreshes are posted to
 * the UI thread from resume, visibility changes and EventBus events; the EventBus subscription is
 * made in onResume and dropped in onDestroy.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMContactManager;
import com.easemob.util.HanziToPinyin;
import com.draberex.runninghome.session.UserSession;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.database.ChatDao;
import com.draberex.runninghome.database.InviteMessageDao;
import com.draberex.runninghome.database.UserDao;
import com.draberex.runninghome.emadapter.UserListAdapter;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.emwidget.Sidebar;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.holder.EmptyStringHolder;
import com.draberex.runninghome.view.MyEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TXLFrag extends Fragment {
	private static final String TAG = TXLFrag.class.getName();
	private View rootView;
	private ListView listView;// 好友列表
	UserListAdapter contactAdapter;// 好友列表适配器
	InputMethodManager inputMethodManager;
	MyEditText searchEditText;// 搜索框
	/**
	 * 搜索框下方字母表
	 */
	private Sidebar sidebar;
	List<EMUser> contacts;// 好友列表
	private Dialog progressDialog;

	private List<EMUser> filteredContacts;// 搜索出来的好友列表
	private UserSession userInfo;
	private UserDao contactHelper;

	/**
	 * Last value passed to onHiddenChanged; onResume refreshes only while this is false.
	 */
	private boolean hidden;
	/**
	 * Usernames from the chat SDK's black list, fetched in onCreateView; loadContacts reads it, so
	 * it must be set before any load.
	 */
	private List<String> blackList;
	/**
	 * 查询结果
	 */
	private int resultState = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userInfo = new UserSession(getActivity());
		progressDialog = new Dialog(getActivity(), R.style.loading_dialog);
		contactHelper= new UserDao(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_run_team, container,
				false);
		// When the saved state carries the conflict flag written by onSaveInstanceState, the bare
		// layout is returned and the list, sidebar, search box and contact lists stay unset.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return rootView;
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) rootView.findViewById(R.id.list);
		sidebar = (Sidebar) rootView.findViewById(R.id.sidebar);
		// The same sidebar is also passed to every adapter built in setupList.
		sidebar.setListView(listView);
		// 连接数据库
		ChatDao db = new ChatDao(getActivity());
		// 黑名单列表
		blackList = EMContactManager.getInstance().getBlackListUsernames();
		// Created before loadContacts, which clears and fills this list in place.
		contacts = new ArrayList<EMUser>();
		//加载联系人名单
		loadContacts();
		// 设置adapter
		setupList(contacts);
		rootView.findViewById(R.id.search).setOnClickListener(
				new ContactsSearchClickListener(TXLFrag.this));
		filteredContacts = new ArrayList<EMUser>();
		searchEditText = (MyEditText) rootView.findViewById(R.id.query);

		searchEditText.addTextChangedListener(new ContactsFilterWatcher(this));
		searchEditText.setOnEditorActionListener(new ContactsSearchActionListener(TXLFrag.this));
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		return rootView;
	}


	/**
	 * Builds a fresh adapter on each call and re-attaches the click and touch listeners, so
	 * switching between contacts and filteredContacts means calling this again with the other
	 * list.
	 */
	private void setupList(List<EMUser> contactList) {
		contactAdapter = new UserListAdapter(getActivity(),
				R.layout.item_view_contact_friend, contactList, sidebar);
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(new ContactItemClickListener(TXLFrag.this));
		listView.setOnTouchListener(new HideKeyboardTouchListener(TXLFrag.this));
	}

	/**
	 * 加载联系人列表
	 */
	final void loadContacts() {
		// Clearing first lets repeated loads reuse the same list without duplicates.
		contacts.clear();
		Map<String, EMUser> allContacts = RunApplication
				.getInstance().getUsers();
		
		for (Map.Entry<String, EMUser> entry : allContacts.entrySet()) {
			// The two fixed keys and any blacklisted username are skipped.
			if (!entry.getKey().equals("item_new_friends")
					&& !entry.getKey().equals("item_groups")
					&& !blackList.contains(entry.getKey()))
				contacts.add(entry.getValue());
		}

		for (int i = 0; i < contacts.size(); i++) {
			
			EMUser user = contacts.get(i);
			// Sets each user's header in place before the sort.
			assignSortLetter(user.getUsername(),user);
			contacts.remove(i);
			contacts.add(i, user);
		}

		// 对list进行排序
		Collections.sort(contacts, new ContactComparator(this));

		// Added after sorting so the system entry sits at index 0, which onCreateContextMenu
		// relies on to skip it; a null system user leaves the list without it.
		EMUser newFriends = RunApplication
				.getInstance().getSystemUser();
		if (newFriends != null) {
			// 添加"申请与通知"
			contacts.add(0, newFriends);
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The first row is "申请与通知", not a contact.
		if (((AdapterView.AdapterContextMenuInfo) menuInfo).position > 0)
			getActivity().getMenuInflater().inflate(R.menu.context_contact_list, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_contact) {
			// The menu position indexes the adapter, which may be showing filteredContacts rather
			// than contacts.
			EMUser tobeDeleteUser = contactAdapter
					.getUser(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
			// 删除此联系人
			deleteContact(tobeDeleteUser);
			// 删除相关的邀请消息
			InviteMessageDao dao = new InviteMessageDao(getActivity());
			// Invite messages are removed right away on the calling thread, while the contact
			// deletion itself runs in the background.
			dao.deleteMessage(tobeDeleteUser.getUsername());
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		Log.i(TAG, "refresh()");
		try {
			// When the fragment is detached getActivity() is null, and the resulting exception is
			// caught and printed below.
			getActivity().runOnUiThread(new RefreshContactsRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播接收者
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked first because EventBus throws when the same subscriber registers twice.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		if (!hidden) {
			refresh();
		}
	}

	/**
	 * Called by EventBus on the main thread for each posted EmptyStringHolder.
	 */
	public void onEventMainThread(EmptyStringHolder emptyStringHolder) {
		refresh();
		refresh();
	}

	/**
	 * 删除联系人
	 * 
	 * @param tobeDeleteUser
	 */
	public void deleteContact(final EMUser tobeDeleteUser) {
		// The dialog is handed to DeleteContactTask along with the user;
		// setCanceledOnTouchOutside(false) keeps outside taps from closing it while the thread
		// runs.
		ProgressDialog d = new ProgressDialog(getActivity());
		d.setMessage("正在删除...");
		d.setCanceledOnTouchOutside(false);
		d.show();
		new Thread(new DeleteContactTask(TXLFrag.this,tobeDeleteUser,d)).start();
	}

	protected void filterContacts(String searchString) {
		filteredContacts.clear();
		// Scans the full list, so each search starts from all entries. Matching is a
		// case-sensitive substring test on user number, nickname and remark, all of which must be
		// non-null; an empty search string matches every contact.
		for (EMUser contact : contacts) {
			// 把申请与通知也就是NEW_FRIENDS放进搜索结果，但是不支持搜索
			if ("申请与通知".equals(contact.getNick())) {
				filteredContacts.add(contact);
				continue;
			}
			// 根据用户名，昵称，备注名进行刷选
			if (contact.getProfile().getUserNumber().contains(searchString)
					|| contact.getProfile().getNickname().contains(searchString)
					|| contact.getRemark().contains(searchString)) {
				filteredContacts.add(contact);
			}

		}
		// Swaps the list's adapter to the results; setupList(contacts) shows the full list again.
		setupList(filteredContacts);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			refresh();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The static conflict flag is copied into the bundle so onCreateView can skip building the
		// list after recreation.
		if (RunFriendActivity.isConflict)
			outState.putBoolean("isConflict", true);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Remark name wins over nickname when non-empty; the chosen name must be non-empty, since its
	 * first char is read. Key item_new_friends gets an empty header and a leading digit gives #.
	 * Other names take the uppercased first letter of the pinyin of their first char, e.g. 张三
	 * gives Z; a letter outside a–z becomes #.
	 */
	protected void assignSortLetter(String key,EMUser user) {
		String username=null;
		if(!StringUtils.isEmpty(user.getRemarkName())){
			username=user.getRemarkName();
		}else{
			username=user.getNickName();
		}
		if (key.equals("item_new_friends")) {
			user.setHeader("");
		} else {
			if(Character.isDigit(username.charAt(0)))
				user.setHeader("#");
			else{
				user.setHeader((HanziToPinyin
						.getInstance()
						.get(username.substring(0, 1))
						.get(0).target.substring(0, 1).toUpperCase()));
				char header = user.getHeader().toLowerCase().charAt(0);
				if (header < 'a' || header > 'z') {
					user.setHeader("#");
				}
			}
		}
	}
}
