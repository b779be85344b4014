/*
 * Opens a chat with the tapped stranger row unless that row belongs to the signed-in user. The
 * conversation comes from strangerAdapter. Its last message is then taken from the list given at
 * construction at the same position, so that list and the adapter must share order.
 * buildMessageInfo turns the last message into a map whose uid, runname, usernumber,
 * headPortraitAddress and gender values become ChatActivity extras.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.draberex.runninghome.app.RunApplication;

import java.util.List;
import java.util.Map;

class StrangerItemClickListener implements AdapterView.OnItemClickListener {
	
	final MessageListFrag listFrag;
	private final List conversations;
	
	StrangerItemClickListener(MessageListFrag listFrag, List conversations) {
		this.listFrag = listFrag;
		this.conversations = conversations;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EMConversation mConversation = (EMConversation) listFrag.strangerAdapter.getItem(position);
		String mUserName = mConversation.getUserName();
		// A conversation whose user name equals the session key is the current user's own, so a
		// toast is shown instead of a chat.
		if (mUserName.equals(RunApplication.getInstance().getSessionKey())) {
			Toast.makeText(listFrag.getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
		} else {
			EMMessage lastMessage = ((EMConversation) conversations.get(position)).getLastMessage();
			Map<String, String> messageinfo = listFrag.buildMessageInfo(lastMessage);
			Intent intent = new Intent(listFrag.getActivity(), ChatActivity.class);
			intent.putExtra("userId", mUserName);
			intent.putExtra("runuid", (String) messageinfo.get("uid"));
			intent.putExtra("runname", (String) messageinfo.get("runname"));
			intent.putExtra("usernumber", (String) messageinfo.get("usernumber"));
			intent.putExtra("headPortraitAddress", (String) messageinfo.get("headPortraitAddress"));
			// messageinfo is typed Map<String, String>, so gender is passed as a String extra like
			// the others without a cast.
			intent.putExtra("gender", messageinfo.get("gender"));
			listFrag.startActivity(intent);
		}
	}
}
