/*
 * Turns a tap on the failed-send mark into a confirm dialog. The row position is stored in the
 * chat screen's static resendPosition. The AlertDialog activity is then started for a result, and
 * its request code tells ChatActivity which kind of message to resend.
 */
package com.draberex.runninghome.emadapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.draberex.runninghome.ChatActivity;
import com.draberex.runninghome.emactivity.AlertDialog;

/**
 * The failed-send mark of an own message: asks whether to send it again. The chat screen resends
 * the message at resendPosition on the answer, under a request code by message kind (text 5,
 * voice 6, picture 7, location 8, file 10, video 14).
 */
class ResendClickListener implements View.OnClickListener {
	final MessageAdapter outer;
	private final int position;
	private final EMMessage message;

	ResendClickListener(MessageAdapter roote, int position, EMMessage message) {
		this.outer = roote;
		this.position = position;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// This field is static and shared, so a second tap before the dialog returns overwrites
		// the position that the answer will resend.
		ChatActivity.resendPosition = position;
		int requestCode;
		switch (message.getType()) {
		case VOICE:
			requestCode = 6;
			break;
		case IMAGE:
			requestCode = 7;
			break;
		case LOCATION:
			requestCode = 8;
			break;
		case FILE:
			requestCode = 10;
			break;
		case VIDEO:
			requestCode = 14;
			break;
		// TXT, and any type not listed above, falls back to code 5.
		default:
			requestCode = 5;
		}
		outer.activity.startActivityForResult(new Intent(outer.activity, AlertDialog.class)
				.putExtra("msg", "确认重发该消息？").putExtra("cancel", true), requestCode);
	}
}
