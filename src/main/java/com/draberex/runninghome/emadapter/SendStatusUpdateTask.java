/*
 * Runnable that finishes a send in its row: it hides the row's spinner, shows a toast when the
 * status is FAIL, then redraws the whole list so the row rebinds from its message.
 */
package com.draberex.runninghome.emadapter;

import android.view.View;
import android.widget.Toast;

import com.easemob.chat.EMMessage;

/**
 * Shows the end of a send in its row (a failure also as a toast). Run it on the UI thread.
 */
class SendStatusUpdateTask implements Runnable {
	final MessageAdapter outer;
	private final EMMessage message;
	private final MessageViewHolder holder;

	SendStatusUpdateTask(MessageAdapter roote, EMMessage message, MessageViewHolder holder) {
		this.outer = roote;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.progressBar.setVisibility(View.GONE);
		// Only FAIL shows a toast; any other status just hides the spinner.
		if (message.status == EMMessage.Status.FAIL) {
			Toast.makeText(outer.activity, "发送失败，请检查网络连接", Toast.LENGTH_SHORT).show();
		}
		outer.notifyDataSetChanged();
	}
}
