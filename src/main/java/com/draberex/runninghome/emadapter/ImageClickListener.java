/*
 * Opens a video message's thumbnail in ShowBigImage, not the video itself.
 */
package com.draberex.runninghome.emadapter;

import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.draberex.runninghome.emactivity.ShowBigImage;

/**
 * A video message's picture: shows it full screen.
 */
public class ImageClickListener implements View.OnClickListener {
	final MessageAdapter outer;
	private final EMMessage message;

	public ImageClickListener(MessageAdapter roote, EMMessage message) {
		this.outer = roote;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// The cast requires a video body. A null local thumbnail lets ShowBigImage derive a local
		// path from the thumbnail url.
		VideoMessageBody body = (VideoMessageBody) message.getBody();
		outer.activity.startActivity(new Intent(outer.activity, ShowBigImage.class)
				.putExtra("localpath", body.getLocalThumb()).putExtra("remotepath", body.getThumbnailUrl()));
	}
}
