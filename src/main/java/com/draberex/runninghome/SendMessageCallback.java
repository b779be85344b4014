/*
 * Receives the chat SDK's send result for GiveAwardActivity. It posts a success or failure toast
 * runnable through runOnUiThread. The error code and text are not shown, and progress reports are
 * ignored.
 */
package com.draberex.runninghome;

import com.easemob.EMCallBack;

class SendMessageCallback implements EMCallBack {
	final GiveAwardActivity activity;

	SendMessageCallback(GiveAwardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String error) {
		this.activity.runOnUiThread(new SendFailToast(this));
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onSuccess() {
		this.activity.runOnUiThread(new SendSuccessToast(this));
	}
}
