/*
 * Opens a chat with the user selected on the map. It passes the map's targetUserId along with
 * values captured when the listener was built.
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draberex.runninghome.entity.UserLevel;
import com.draberex.runninghome.utils.StringUtils;

import java.util.ArrayList;

/**
 * 打开聊天界面的点击事件监听器。
 */
class NearByMapChatClickListener implements View.OnClickListener {
	final NearByMap map;
	/**
	 * Only the first element is read, as a UserLevel, so the list must hold at least one entry by
	 * the time of the click.
	 */
	private final ArrayList users;
	private final String headUrl;
	private final String gender;
	private final String phoneNumber;
	private final TextView nameView;
	
	NearByMapChatClickListener(NearByMap map, TextView nameView,
			String phoneNumber, ArrayList users, String headUrl,
			String gender) {
		this.map = map;
		this.nameView = nameView;
		this.phoneNumber = phoneNumber;
		this.users = users;
		this.headUrl = headUrl;
		this.gender = gender;
	}

	@Override
	public void onClick(View v) {
		// When StringUtils.isEmpty reports targetUserId as empty, the click does nothing.
		if (!StringUtils.isEmpty(map.targetUserId)) {
			Intent intent2 = new Intent();
			intent2.setClass(map, ChatActivity.class);
			intent2.putExtra("userId", map.targetUserId);
			// The name is read from the TextView at click time, so text set after construction is
			// what gets sent.
			intent2.putExtra("runname", nameView.getText().toString());
			intent2.putExtra("usernumber", phoneNumber);
			// "runuid" carries getExp() of the first user.
			intent2.putExtra("runuid", ((UserLevel) users.get(0)).getExp());
			intent2.putExtra("headPortraitAddress", headUrl);
			intent2.putExtra("gender", gender);
			map.startActivity(intent2);
		}

	}

}
