/*
 * Opens the personal message screen for the first user in the list, passing that user's getExp()
 * value as "uid".
 */
package com.draberex.runninghome;

import android.content.Intent;
import android.view.View;

import com.draberex.runninghome.entity.UserLevel;

import java.util.ArrayList;

/**
 * 查看好友详情事件监听器。
 *
 */
class NearByMapProfileClickListener implements View.OnClickListener {
	final NearByMap map;
	private final ArrayList users;
	NearByMapProfileClickListener(NearByMap map, ArrayList users) {
		this.map = map;
		this.users = users;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(map,
				PersonalMsgActivity.class);
		// get(0) is read on every click, so an empty users list throws here.
		intent.putExtra("uid", ((UserLevel) users.get(0)).getExp());
		map.startActivity(intent);
	}

}
