/*
 * Handles a tap on a row of the activity's member list. Tapping the current user only shows a
 * toast. Tapping anyone else sends that member a chat text message asking them to take over the
 * activity. The message body is the string form of the map from buildParams with a content entry
 * added, and the message is marked with a transfer attribute.
 */
package com.draberex.runninghome;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.draberex.runninghome.emutils.EncryptUtils;
import com.draberex.runninghome.entity.UserInfo;

import java.util.Map;


class ActiveMemberTransferListener implements android.widget.AdapterView.OnItemClickListener {
	final ActiveMemberActivity activity;

	ActiveMemberTransferListener(ActiveMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserInfo user = (UserInfo) activity.members.get(position);
		// Compares the tapped member's number with the session's "usernumber" entry. toString()
		// throws if that entry is missing.
		if (user.getUserNumber().equals(this.activity.userInfo.getUserMap().get("usernumber").toString())) {
			Toast.makeText(this.activity, "您已经是活动发起者！", Toast.LENGTH_LONG).show();
		}else{
			// The chat account name comes from the member's number through EncryptUtils with the
			// fixed arguments shown. The same name picks the conversation and is set as the
			// receipt.
			String emUserName = EncryptUtils.encrypt(user.getUserNumber(), 
					"running", "md5");
			activity.conversation = EMChatManager.getInstance().getConversation(emUserName);
			try {
				Map paramMap = this.activity.buildParams(user, emUserName);
				paramMap.put("content", "我想把活动["+this.activity.activeName+"]"+"转让给你");

				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
				TextMessageBody txtBody = new TextMessageBody(paramMap.toString());
				message.addBody(txtBody);
				message.setAttribute("active_zhuanrang", "zhuanrang");
				message.setReceipt(emUserName);
				// The message is added to the local conversation before the send call, so it is
				// stored there whatever the send outcome.
				activity.conversation.addMessage(message);
				EMChatManager.getInstance().sendMessage(message, new ChatCallBackListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
