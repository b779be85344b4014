/*
 * Handler that ContactListAdapter owns; AddFriendRunnable posts to it, and only what == 1 shows
 * the fixed request-sent confirmation dialog in the adapter's context.
 */
package com.draberex.runninghome;

import android.os.Handler;
import android.os.Message;

import com.draberex.runninghome.utils.DialogUtils;

class AddRequestHandler extends Handler {

	final ContactListAdapter adapter;

	AddRequestHandler(ContactListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			DialogUtils.showMessageDialog(adapter.context, "添加请求已发送，等待对方回应！");
		}
	}
}
