/*
 * Reports the progress of a picture or video send to its row. The end of the send goes through
 * SendProgressCallback. Each progress value is written to the row's name view on the UI thread.
 */
package com.draberex.runninghome.emadapter;

import com.easemob.chat.EMMessage;

/**
 * A picture or video send: besides the end, its percentage shows in the row.
 */
class MessageSendCallback extends SendProgressCallback implements Runnable {
	private int progress;

	MessageSendCallback(MessageAdapter roote, EMMessage message, long start, MessageViewHolder holder) {
		super(roote, message, start, holder);
	}

	@Override
	public void onProgress(int progress, String status) {
		// Only the latest value is kept. If two reports arrive before run executes, both posted
		// runs show the newer number.
		this.progress = progress;
		outer.activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		holder.nameView.setText(progress + "%");
	}
}
