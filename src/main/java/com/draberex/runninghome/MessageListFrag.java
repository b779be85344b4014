/*
 * Lists recent chats from the chat service in two lists, one for groups and known users and one
 * for everyone else, and lets the user search the lists and act on each row. onResume registers
 * with EventBus and refreshes, and each MessageHolder event refreshes again. refresh runs
 * MessageRefreshTask on the UI thread. reloadConversations sorts all chats, skips empty and
 * blacklisted ones, and places each in recentConversations or the static strangerConversations,
 * keeping pinned chats (ext field "1") at the head. ConversationRowAdapter draws each row, reading
 * names, text and avatars from the key=value maps carried in message bodies.
 */
package com.draberex.runninghome;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.lidroid.xutils.BitmapUtils;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.emdomain.EMUser;
import com.draberex.runninghome.entity.GroupInfo;
import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.StringUtils;
import com.draberex.runninghome.utils.holder.MessageHolder;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息: the recent chats, split into friends (and groups) and strangers, newest first with pinned
 * chats on top; long-press pins, deletes or marks read.
 */
public class MessageListFrag extends Fragment {
	/**
	 * Preview text for non-text message types. TXT is absent because text rows show the decoded
	 * content instead, and any type not in the map previews as null.
	 */
	private static final Map<EMMessage.Type, String> LABELS = new HashMap<EMMessage.Type, String>();
	static {
		LABELS.put(EMMessage.Type.IMAGE, "[图片]");
		LABELS.put(EMMessage.Type.VOICE, "[语音]");
		LABELS.put(EMMessage.Type.LOCATION, "[位置]");
		LABELS.put(EMMessage.Type.VIDEO, "[视频]");
		LABELS.put(EMMessage.Type.FILE, "[文件]");
	}
	/**
	 * Mode 0 list of groups and known users, holding EMConversation through a raw List.
	 */
	List recentConversations = new ArrayList<EMConversation>();
	/**
	 * Mode 1 list. Being static, it is shared by every instance and outlives the fragment.
	 */
	public static List<EMConversation> strangerConversations = new ArrayList<EMConversation>();
	ConversationRowAdapter friendAdapter;
	ConversationRowAdapter strangerAdapter;
	List<String> blackList;
	EditText searchBox;
	private ListView friendList;
	private ListView strangerList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message_list, container, false);
		searchBox = (EditText) view.findViewById(R.id.et_search);
		searchBox.setOnEditorActionListener(new MessageListSearchListener(this));
		friendList = (ListView) view.findViewById(R.id.list_friend);
		strangerList = (ListView) view.findViewById(R.id.list_stranger);
		// Read once per view creation, so blacklist changes are seen only when the view is built
		// again.
		blackList = EMContactManager.getInstance().getBlackListUsernames();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume runs many times, and registering the same subscriber twice is an error in
		// EventBus, hence the check.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		refresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered only in onDestroy, so events still trigger refreshes while the fragment is
		// paused.
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(MessageHolder holder) {
		refresh();
	}

	public void refresh() {
		// Does nothing when detached (no activity) or before onCreateView has set friendList.
		if (getActivity() != null && friendList != null)
			getActivity().runOnUiThread(new MessageRefreshTask(this));
	}

	/** Fills both lists from the chat service; blacklisted and empty chats are left out. */
	void reloadConversations() {
		Map<String, EMUser> users = RunApplication.getInstance().getUsers();
		List<EMConversation> all = new ArrayList<EMConversation>(EMChatManager.getInstance().getAllConversations().values());
		// Chats are sorted first so that insertion order follows the comparator. With sorted chats
		// A, B(pinned), C and D(pinned), A goes to 0. B is inserted at index 0, giving [B,A]. C is
		// appended, giving [B,A,C]. D is inserted at index 1, giving [B,D,A,C].
		Collections.sort(all, new ConversationComparator(this));
		for (EMConversation conversation : all) {
			if (conversation.getMsgCount() == 0 || blackList.contains(conversation.getUserName()))
				continue;
			// Groups and users found in the app's user map are friends (mode 0); all others are
			// strangers (mode 1).
			int mode = conversation.isGroup() || users.containsKey(conversation.getUserName()) ? 0 : 1;
			List list = mode == 0 ? recentConversations : strangerConversations;
			list.add("1".equals(conversation.getExtField()) ? getInsertIndex(mode) : list.size(), conversation);
		}
	}

	/** The number of pinned chats at the head of the list (mode 0 friends, 1 strangers). */
	int getInsertIndex(int mode) {
		List list = mode == 0 ? recentConversations : strangerConversations;
		int index = 0;
		// Counting stops at the first unpinned chat, so only the leading run of pinned chats
		// counts.
		while (index < list.size() && "1".equals(((EMConversation) list.get(index)).getExtField()))
			index++;
		return index;
	}

	/**
	 * Fresh adapters are built on every call. Only the stranger click listener is given the
	 * filtered list it shows.
	 */
	void bindSearchResults(List friends, List strangers) {
		friendAdapter = new ConversationRowAdapter(getActivity(), friends);
		friendList.setAdapter(friendAdapter);
		friendList.setOnItemClickListener(new ConversationItemClickListener(this));
		friendList.setOnItemLongClickListener(new FriendItemLongClickListener(this));
		strangerAdapter = new ConversationRowAdapter(getActivity(), strangers);
		strangerList.setAdapter(strangerAdapter);
		strangerList.setOnItemClickListener(new StrangerItemClickListener(this, strangers));
		strangerList.setOnItemLongClickListener(new StrangerItemLongClickListener(this));
	}

	void filterConversations(String text) {
		List<EMConversation> friends = new ArrayList<EMConversation>();
		List<EMConversation> strangers = new ArrayList<EMConversation>();
		// contains is case-sensitive, and an empty query matches every chat.
		for (Object conversation : recentConversations)
			if (displayName((EMConversation) conversation).contains(text))
				friends.add((EMConversation) conversation);
		for (EMConversation conversation : strangerConversations)
			if (displayName(conversation).contains(text))
				strangers.add(conversation);
		bindSearchResults(friends, strangers);
	}

	void showConversationMenu(int position, int mode) {
		// The position is used as an index into the full recentConversations or
		// strangerConversations list.
		EMConversation conversation = (EMConversation) (mode == 0 ? recentConversations : strangerConversations).get(position);
		Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		View view = View.inflate(getActivity(), R.layout.dialog_conversation_menu, null);
		dialog.setContentView(view);
		TextView pinText = (TextView) view.findViewById(R.id.tv_pin);
		// The label switches between pin and unpin according to the chat's current ext field.
		pinText.setText("1".equals(conversation.getExtField()) ? "取消置顶" : "置顶");
		pinText.setOnClickListener(new DeleteClickListener(this, pinText, mode, position, dialog));
		view.findViewById(R.id.tv_delete).setOnClickListener(new PinClickListener(this, mode, position, dialog));
		view.findViewById(R.id.tv_mark_read).setOnClickListener(new UnreadClickListener(this, mode, position, dialog));
		dialog.show();
	}

	/** The other side of a one-to-one chat, from the sender/recipient map the chat puts in each message. */
	Map<String, String> buildMessageInfo(EMMessage message) {
		// Received messages use keys that start with "from", and sent ones use keys that start
		// with "to". The prefix is cut off, so "fromrunname=Tom" becomes runname → Tom.
		String side = message.direct == EMMessage.Direct.RECEIVE ? "from" : "to";
		Map<String, String> info = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : parseBody(message).entrySet())
			if (entry.getKey().startsWith(side))
				info.put(entry.getKey().substring(side.length()), entry.getValue());
		return info;
	}

	/** The "{key=value, ...}" map a chat message carries as its text, file name or address. */
	private Map<String, String> parseBody(EMMessage message) {
		MessageBody body = message.getBody();
		// Only text, file and location bodies carry a map; any other body parses as an empty
		// string.
		String text = body instanceof TextMessageBody ? ((TextMessageBody) body).getMessage()
				: body instanceof FileMessageBody ? ((FileMessageBody) body).getFileName()
				: body instanceof LocationMessageBody ? ((LocationMessageBody) body).getAddress() : "";
		Map<String, String> map = new HashMap<String, String>();
		// The braces are removed, then the text is split on "," and each pair on "=".
		// "{fromrunname=Tom, content=hi}" becomes fromrunname → Tom and content → hi. A pair whose
		// value holds "=" is dropped, and a value holding "," is cut short.
		for (String pair : String.valueOf(text).replace("{", "").replace("}", "").split(",")) {
			String[] keyValue = pair.split("=");
			if (keyValue.length == 2)
				map.put(keyValue[0].trim(), keyValue[1].trim());
		}
		return map;
	}

	String displayName(EMConversation conversation) {
		String name = conversation.getUserName();
		// For a group, the name comes from a matching GroupInfo in the app's friends map first,
		// then from the chat service's group, and finally from the raw id.
		if (conversation.isGroup()) {
			for (GroupInfo group : RunApplication.getInstance().getFriends().values())
				if (name.equals(group.getEasemobId()))
					return group.getName();
			EMGroup group = EMGroupManager.getInstance().getGroup(name);
			return group == null ? name : group.getGroupName();
		}
		// For a known user, the run name, nick and remark are combined. A stranger's name is read
		// from the last message's runname, falling back to the chat user name.
		EMUser user = RunApplication.getInstance().getUsers().get(name);
		if (user != null)
			return StringUtils.displayName(user.getRunUsername(), user.getNick(), user.getRemark());
		String runName = buildMessageInfo(conversation.getLastMessage()).get("runname");
		return StringUtils.isEmpty(runName) ? name : runName;
	}

	/** One row a chat: avatar, name, last message, time and unread count. */
	class ConversationRowAdapter extends ArrayAdapter<EMConversation> {
		private final BitmapUtils bitmapUtils;

		ConversationRowAdapter(Context context, List<EMConversation> conversations) {
			super(context, R.layout.row_conversation, conversations);
			bitmapUtils = new BitmapUtils(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field below, including the background, is set on each
			// call.
			if (convertView == null)
				convertView = View.inflate(getContext(), R.layout.row_conversation, null);
			EMConversation conversation = getItem(position);
			EMMessage last = conversation.getLastMessage();
			((TextView) convertView.findViewById(R.id.name)).setText(displayName(conversation));
			((TextView) convertView.findViewById(R.id.time)).setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
			String content = LABELS.get(last.getType());
			if (last.getType() == EMMessage.Type.TXT) {
				content = parseBody(last).get("content");
				// Text found under a "content" key is URL-decoded, so "a%20b" shows as "a b".
				// Without that key, the raw message text is shown.
				content = content == null ? ((TextMessageBody) last.getBody()).getMessage() : URLDecoder.decode(content);
			}
			((TextView) convertView.findViewById(R.id.message)).setText(content);
			TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
			unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
			// The unread badge is hidden when the count is zero.
			unread.setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			EMUser user = RunApplication.getInstance().getUsers().get(conversation.getUserName());
			// Groups never get a URL and always show the group image. Users with a profile use its
			// avatar URL, and all others use headPortraitAddress from the last message.
			String url = conversation.isGroup() ? null : user != null && user.getProfile() != null
					? user.getProfile().getAvatarUrl() : buildMessageInfo(last).get("headPortraitAddress");
			// The literal text "null" counts as no URL. A URL without the http scheme is a
			// relative path and is prefixed with uploadBaseUrl.
			if (StringUtils.isEmpty(url) || url.equals("null"))
				avatar.setImageResource(conversation.isGroup() ? R.drawable.group_header_image : R.drawable.default_avatar);
			else
				bitmapUtils.display(avatar, url.contains(ServerApi.httpScheme) ? url : ServerApi.uploadBaseUrl + url);
			// Pinned chats get a light grey row background.
			convertView.setBackgroundColor("1".equals(conversation.getExtField()) ? 0xFFF2F2F2 : 0xFFFFFFFF);
			return convertView;
		}
	}
}
