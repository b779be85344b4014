/*
 * Receives the outcome of sending the "addfriend" command and only logs it: success as debug,
 * failure with its message as an error.
 */
package com.draberex.runninghome.emadapter;

import com.easemob.EMCallBack;
import com.easemob.util.EMLog;

/**
 * Result of the "addfriend" command sent to the inviter after an invitation was accepted.
 */
class AcceptSendCallback implements EMCallBack {
	final AcceptSuccessRunnable runnable;

	AcceptSendCallback(AcceptSuccessRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onSuccess() {
		EMLog.d("InviteAdapter", "addfriend sent");
	}

	@Override
	public void onError(int code, String message) {
		EMLog.e("InviteAdapter", "addfriend not sent: " + message);
	}

	/**
	 * Progress reports are ignored; the send is tracked only by its outcome.
	 */
	@Override
	public void onProgress(int progress, String status) {
	}
}
