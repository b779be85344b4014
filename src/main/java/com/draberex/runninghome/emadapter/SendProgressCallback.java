/*
 * Send callback for a message row. Success and error both report the time since start through
 * postMessageUpdate, then refresh the row through updateSendStatus. The row reads the outcome from
 * the message itself.
 */
package com.draberex.runninghome.emadapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * The end of a send: the time it took is reported and the row shows the outcome.
 */
class SendProgressCallback implements EMCallBack {
	final MessageAdapter outer;
	final EMMessage message;
	private final long start;
	final MessageViewHolder holder;

	SendProgressCallback(MessageAdapter roote, EMMessage message, long start, MessageViewHolder holder) {
		this.outer = roote;
		this.message = message;
		this.start = start;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		outer.postMessageUpdate(message, start);
		outer.updateSendStatus(message, holder);
	}

	@Override
	public void onError(int code, String error) {
		outer.postMessageUpdate(message, start);
		outer.updateSendStatus(message, holder);
	}

	@Override
	public void onProgress(int progress, String status) {
		// Rows sent this way show no percentage.
	}
}
