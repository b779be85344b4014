/*
 * Lists chat conversations that belong to the locally stored groups, newest ordering given by
 * ConversationTimeComparator. onCreateView builds the group list from GroupDao, minus blacklisted
 * ids and two special keys, and then loads conversations against it. A long press opens a dialog
 * for delete or mark-read actions, and the context menu deletes a conversation along with its
 * invite messages. onResume reloads the list each time the fragment is shown.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.draberex.runninghome.database.GroupDao;
import com.draberex.runninghome.database.InviteMessageDao;
import com.draberex.runninghome.emadapter.ConversationAdapter;
import com.draberex.runninghome.entity.GroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class GroupMessageFragment extends Fragment {

	private ListView listView;
	ConversationAdapter adapter;
	List<EMConversation> conversations;
	private View rootView;
	private Context context;
	private GroupDao contactDao;
	/**
	 * Filled once in onCreateView before the first loadConversations, which matches conversations
	 * only against these entries.
	 */
	List<GroupInfo> contacts;
	private Map<String, GroupInfo> contactMap;
	private List<String> blackList;

	private void sortConversations(
			List<EMConversation> conversationList) {
		Collections.sort(conversationList,
				new ConversationTimeComparator(this));
	}

	/**
	 * Keeps a conversation only if it has at least one message and its user name equals some
	 * group's easemob id; each kept conversation is added once because the inner loop breaks on
	 * the first match.
	 */
	private List<EMConversation> loadConversations() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		List<EMConversation> emconversations = new ArrayList<EMConversation>();
		// 过滤掉messages seize为0的conversation
		for (EMConversation conversation : conversations.values()) {
			// This if has no braces, so the whole group loop is its body.
			if (conversation.getAllMessages().size() != 0)
				for (GroupInfo group : contacts) {
					System.out.println(conversation.getUserName() + "群组");
					System.out.println(group.getEasemobId());
					if (group.getEasemobId().equals(conversation.getUserName())) {
						emconversations.add(conversation);
						break;
					}
				}
		}
		sortConversations(emconversations);
		return emconversations;
	}

	/**
	 * Refills the same list instance the adapter was built with, so notifyDataSetChanged sees the
	 * change; assigning a new list would detach it from the adapter.
	 */
	public void refreshConversations() {
		conversations.clear();
		conversations.addAll(loadConversations());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Exactly one of the two mark-read rows is shown, depending on whether the conversation has
	 * unread messages; b is only forwarded to the delete listener.
	 */
	protected void showConversationDialog(int positionInList,
			boolean b) {
		final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		View view = View.inflate(getActivity(),
				R.layout.item_conversation_alert, null);
		dialog.setContentView(view);

		RelativeLayout delete = (RelativeLayout) view
				.findViewById(R.id.rl_conversation_del);
		RelativeLayout markRead = (RelativeLayout) view
				.findViewById(R.id.rl_conversation_markread);
		RelativeLayout markReadAll = (RelativeLayout) view
				.findViewById(R.id.rl_conversation_markreadall);
		RelativeLayout cancel = (RelativeLayout) view
				.findViewById(R.id.rl_conversation_cancel);

		TextView groupName = (TextView) view.findViewById(R.id.tv_heart);

		EMConversation conversation = conversations.get(positionInList);
		if (conversation.getUnreadMsgCount() > 0) {
			markReadAll.setVisibility(View.VISIBLE);
			markRead.setVisibility(View.GONE);
		} else {
			markReadAll.setVisibility(View.GONE);
			markRead.setVisibility(View.VISIBLE);
		}
		String easemobId = conversation.getUserName();
		GroupInfo group = null;
		for (GroupInfo groupInfo : contacts) {
			if (groupInfo.getEasemobId().equals(easemobId)) {
				group = groupInfo;
				break;
			}
		}
		// The title is left at its layout default when no group matches, and falls back to the
		// easemob id when the group has no name.
		if (group != null) {
			groupName.setText(group.getName() != null ? group.getName()
					: easemobId);
		}
		delete.setOnClickListener(new ConversationDeleteListener(this,
				positionInList, b, dialog));
		markRead.setOnClickListener(new ConversationMarkReadListener(this,
				positionInList, dialog));
		markReadAll.setOnClickListener(new ConversationMarkReadAllListener(
				this, positionInList, dialog));
		cancel.setOnClickListener(new NoOpClickListener(this));

		dialog.show();
	}

	/**
	 * 删除会话
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {

		// The item is looked up by context-menu position three times; the adapter removal comes
		// last because a lookup after it would return the following row.
		switch (item.getItemId()) {
		case R.id.delete_message:
			EMChatManager.getInstance()
					.deleteConversation(
							adapter.getItem(
									((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position)
									.getUserName(), true);
			InviteMessageDao dao = new InviteMessageDao(getActivity());
			dao.deleteMessage(adapter
					.getItem(
							((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position)
					.getUserName());
			adapter.remove(adapter.getItem(((AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo()).position));
			adapter.notifyDataSetChanged();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.lisview_context_event,
				menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.group_message, null);
		context = getActivity().getApplicationContext();
		blackList = EMContactManager.getInstance().getBlackListUsernames();
		contacts = new ArrayList<GroupInfo>();
		contactDao = new GroupDao(getActivity().getApplicationContext());
		contactMap = contactDao.getAllGroups();
		for (Map.Entry<String, GroupInfo> entry : contactMap.entrySet()) {
			// Skips the two special keys the map can contain, then drops any id on the chat
			// blacklist.
			if (!entry.getKey().equals("item_new_friends")
					&& !entry.getKey().equals("item_groups")) {
				if (!blackList.contains(entry.getKey())) {
					contacts.add(entry.getValue());
				}
			}
		}

		listView = (ListView) rootView.findViewById(R.id.list);
		// Must follow the contacts loop, since loadConversations filters against contacts.
		conversations = loadConversations();
		adapter = new ConversationAdapter(getActivity(), 1, conversations);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new GroupMessageItemClickListener(this));
		listView.setOnItemLongClickListener(new GroupMessageItemLongClickListener(this));

		return rootView;
	}

	@Override
	public void onResume() {
		// Runs on the first resume too, so conversations are loaded once in onCreateView and again
		// here.
		refreshConversations();
		super.onResume();

	}
}
