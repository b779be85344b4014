/*
 * Inherits ImageProgressTimerTask's run() unchanged, so a file send is checked and finished the
 * same way a picture send is.
 */
package com.draberex.runninghome.emadapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;

/**
 * The send watch of ImageProgressTimerTask, for a file message.
 */
class FileProgressTimerTask extends ImageProgressTimerTask {
	FileProgressTimerTask(MessageAdapter roote, MessageViewHolder holder, EMMessage message, Timer timer) {
		super(roote, holder, message, timer);
	}
}
