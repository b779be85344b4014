/*
 * Click handler whose only action is to call the map screen's addFriend.
 */
package com.draberex.runninghome;

import android.view.View;

/**
 * 点击后发起添加好友的事件监听器。
 */
class NearByMapRefreshListener implements View.OnClickListener {
	final NearByMap map;
	NearByMapRefreshListener(NearByMap map) {
		this.map = map;
	}

	@Override
	public void onClick(View arg0) {
		map.addFriend();
	}
}
