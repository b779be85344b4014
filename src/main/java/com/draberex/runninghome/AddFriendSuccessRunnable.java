/*
 * Closes the map screen's progress dialog, then shows a long toast saying the friend request was
 * sent and waits for the other side to accept it.
 */
package com.draberex.runninghome;

import android.widget.Toast;

import com.draberex.runninghome.utils.DialogUtils;

/**
 * 添加好友成功后 在主线程中弹出Toast的线程。
 */
class AddFriendSuccessRunnable implements Runnable {
	final NearByMapAddFriendRunnable addFriendTask;
	AddFriendSuccessRunnable(NearByMapAddFriendRunnable addFriendTask) {
		this.addFriendTask = addFriendTask;
	}

	@Override
	public void run() {
		DialogUtils.dismissDialog(addFriendTask.map.progressDialog);
		Toast.makeText(addFriendTask.map.getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
	}
}
