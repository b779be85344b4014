/*
 * Polls a message's status from its Timer; while the send is still running each tick does nothing.
 */
package com.draberex.runninghome.emadapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs every 500 ms while a file message is being sent. Once the send has ended (sent or failed)
 * it stops its timer, frees the message id for a new timer and has the row show the outcome.
 */
class ImageProgressTimerTask extends TimerTask {
	final MessageAdapter outer;
	private final MessageViewHolder holder;
	private final EMMessage message;
	private final Timer timer;

	ImageProgressTimerTask(MessageAdapter roote, MessageViewHolder holder, EMMessage message, Timer timer) {
		this.outer = roote;
		this.holder = holder;
		this.message = message;
		this.timer = timer;
	}

	@Override
	public void run() {
		// Only the two final states end the watch; any other status leaves the timer running to
		// check again on the next tick.
		if (message.status == EMMessage.Status.SUCCESS || message.status == EMMessage.Status.FAIL) {
			timer.cancel();
			// The message id is removed from progressTimers after the timer is cancelled, so a
			// later send of this message can register a new timer.
			outer.progressTimers.remove(message.getMsgId());
			outer.updateSendStatus(message, holder);
		}
	}
}
