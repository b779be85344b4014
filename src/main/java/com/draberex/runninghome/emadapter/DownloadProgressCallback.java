/*
 * Bridges the chat library's download callbacks to the UI: progress values are written into the
 * row's name view on the UI thread, and both success and error send an empty message 0 to the
 * adapter's uiHandler.
 */
package com.draberex.runninghome.emadapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * A received picture or video still downloading: its percentage shows in the row, and the list
 * is redrawn when the download ends.
 */
class DownloadProgressCallback implements EMCallBack, Runnable {
	final MessageAdapter outer;
	private final MessageViewHolder holder;
	/**
	 * Written on the callback thread and read in run() on the UI thread; only the latest value is
	 * shown.
	 */
	private int progress;

	DownloadProgressCallback(MessageAdapter roote, EMMessage message, MessageViewHolder holder) {
		this.outer = roote;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		// Success and error send the same message, so the list is redrawn either way.
		outer.uiHandler.sendEmptyMessage(0);
	}

	@Override
	public void onError(int code, String error) {
		outer.uiHandler.sendEmptyMessage(0);
	}

	@Override
	public void onProgress(int progress, String status) {
		this.progress = progress;
		// The row's view may only be touched on the UI thread, so the update is posted there.
		outer.activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		holder.nameView.setText(progress + "%");
	}
}
