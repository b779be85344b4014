/*
 * Routes a tap on a contact row to one of two screens, chosen by the username of the adapter's
 * user at the tapped position: the new-friends message screen for the special row, and a
 * one-to-one chat screen for everyone else.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draberex.runninghome.app.RunApplication;
import com.draberex.runninghome.emactivity.NewFriendsMsgActivity;
import com.draberex.runninghome.emdomain.EMUser;

class ContactItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final TXLFrag fragment;
	
	ContactItemClickListener(TXLFrag contactsFragment) {
		fragment = contactsFragment;
	}
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        //进入申请与通知页面
        EMUser user = fragment.contactAdapter.getUser(position);
        // The special "item_new_friends" row sets the system user's unread count to zero before
        // the message screen opens.
        if ("item_new_friends".equals(user.getUsername())) {
            RunApplication.getInstance().getSystemUser().setUnreadMsgCount(0);
			fragment.startActivity(new Intent(fragment.getActivity(), NewFriendsMsgActivity.class).putExtra("MsgType", "item_new_friends"));
        } else {//进入聊天页面
            Intent intent = new Intent(fragment.getActivity(), PersonalMsgActivity.class);
              // The chat screen receives the username, the uid and the "txl" source tag as extras.
              intent.putExtra("toChatUsername", fragment.contactAdapter.getUser(position).getUsername());

             intent.putExtra("uid", fragment.contactAdapter.getUser(position).getUid());
             intent.putExtra("from", "txl");
			fragment.startActivity(intent);
        }
	}
}
