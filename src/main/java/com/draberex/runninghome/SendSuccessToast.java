/*
 * Posted by SendMessageCallback.onSuccess to show a long success toast. Its context is the
 * GiveAwardActivity's activity field, reached through the callback.
 */
package com.draberex.runninghome;

import android.widget.Toast;

class SendSuccessToast implements Runnable {
	final SendMessageCallback callback;

	SendSuccessToast(SendMessageCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Toast.makeText(this.callback.activity.activity, "消息发送成功！", Toast.LENGTH_LONG).show();
	}
}
