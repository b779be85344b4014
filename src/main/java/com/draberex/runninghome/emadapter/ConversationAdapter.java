/*
 * Fills each group conversation row from the EMConversation and from RunApplication's friends map,
 * which supplies the group names. The message text comes from ChatOptions' message attributes when
 * present, otherwise from the body. The two lists are kept for a ConversationFilter to swap
 * between.
 */
package com.draberex.runninghome.emadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.draberex.runninghome.R;
import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.chat.ChatOptions;
import com.draberex.runninghome.entity.GroupInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Group conversations: the group's name, the last message with its time and the unread count.
 */
public class ConversationAdapter extends ArrayAdapter<EMConversation> {
	/** The shown list, and the full list a ConversationFilter restores. */
	List<EMConversation> conversationList;
	/**
	 * A snapshot taken at construction; later changes to the passed list do not reach it.
	 */
	List<EMConversation> copyConversationList;

	public ConversationAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		// conversationList is the very list handed to the ArrayAdapter, so changes to it change
		// the rows shown.
		conversationList = objects;
		copyConversationList = new ArrayList<EMConversation>(objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.groupmsg_listitem, null);
		}
		EMConversation conversation = getItem(position);
		String name = conversation.getUserName();
		// Scans every group to map the conversation's id to a group name without stopping at the
		// first match, so the last matching group wins; with no match the raw conversation id is
		// shown.
		for (GroupInfo group : RunApplication.getInstance().getFriends().values()) {
			if (name.equals(group.getEasemobId())) {
				name = group.getName();
			}
		}
		((ImageView) convertView.findViewById(R.id.msg_group_img)).setImageResource(R.drawable.group_default_icon);
		((TextView) convertView.findViewById(R.id.msg_group_name)).setText(name);
		TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
		unread.setText(String.valueOf(conversation.getUnreadMsgCount()));
		// INVISIBLE rather than GONE keeps the badge's space in the layout when the count is 0.
		unread.setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.INVISIBLE);
		EMMessage last = conversation.getLastMessage();
		// With no last message, the text and time views are not set here.
		if (last != null) {
			// A text message shows its URL-decoded "content" attribute when there is one,
			// otherwise the body text; other types show their enum name in brackets, such as
			// "[IMAGE]".
			String content = ChatOptions.getMessageAttributes(last).get("content");
			((TextView) convertView.findViewById(R.id.msg_group_last)).setText(last.getBody() instanceof TextMessageBody
					? content == null ? ((TextMessageBody) last.getBody()).getMessage() : URLDecoder.decode(content) : "[" + last.getType() + "]");
			((TextView) convertView.findViewById(R.id.msg_group_time)).setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
		}
		return convertView;
	}
}
