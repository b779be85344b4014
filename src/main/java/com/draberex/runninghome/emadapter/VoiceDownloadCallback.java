/*
 * Download callback for a received voice row. Success and error both post this object's run to the
 * UI thread, which hides the row's spinner and redraws the list so the row rebinds.
 */
package com.draberex.runninghome.emadapter;

import android.view.View;

import com.easemob.EMCallBack;

/**
 * A received voice message still downloading: when the download ends its spinner goes and the
 * list is redrawn.
 */
class VoiceDownloadCallback implements EMCallBack, Runnable {
	final MessageAdapter outer;
	private final MessageViewHolder holder;

	VoiceDownloadCallback(MessageAdapter roote, MessageViewHolder holder) {
		this.outer = roote;
		this.holder = holder;
	}

	@Override
	public void onSuccess() {
		outer.activity.runOnUiThread(this);
	}

	@Override
	public void onError(int code, String error) {
		outer.activity.runOnUiThread(this);
	}

	@Override
	public void onProgress(int progress, String status) {
		// A voice row shows only its spinner while downloading.
	}

	@Override
	public void run() {
		// INVISIBLE keeps the spinner's space in the layout, unlike GONE.
		holder.progressBar.setVisibility(View.INVISIBLE);
		outer.notifyDataSetChanged();
	}
}
