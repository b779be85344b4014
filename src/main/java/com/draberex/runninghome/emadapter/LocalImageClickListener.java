/*
 * Opens the tapped picture message in ShowBigImage, passing its local path and remote url.
 */
package com.draberex.runninghome.emadapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.draberex.runninghome.emactivity.ShowBigImage;

/**
 * A picture message: shows it full screen, from its local file or else downloaded from remote.
 */
public class LocalImageClickListener implements View.OnClickListener {
	final MessageAdapter outer;
	private final String localPath;
	private final String remote;

	public LocalImageClickListener(MessageAdapter roote, String localPath, EMMessage message, String remote) {
		this.outer = roote;
		this.localPath = localPath;
		this.remote = remote;
	}

	@Override
	public void onClick(View v) {
		// Both paths are passed, so ShowBigImage can use the local file and fall back to
		// downloading the remote one.
		outer.activity.startActivity(new Intent(outer.activity, ShowBigImage.class)
				.putExtra("localpath", localPath).putExtra("remotepath", remote));
	}
}
